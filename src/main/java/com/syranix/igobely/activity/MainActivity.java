/*
 * Hosts the app's five bottom tabs on top of AbstractMyActivityGroup. Each radio button,
 * registered in initRadioBtns, swaps a child activity into the container view through
 * setContainerView. onCheckedChanged records the chosen index in selected, then restyles every
 * button from three parallel arrays. The back key needs two presses within three seconds to exit.
 */
package com.syranix.igobely.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.syranix.igobely.R;
import com.syranix.igobely.interfaces.AbstractMyActivityGroup;
import com.syranix.igobely.util.AppManager;

@SuppressLint("ResourceAsColor")
public class MainActivity extends AbstractMyActivityGroup {
    /**
     * Names passed to setContainerView alongside each tab's activity class; each tab uses a
     * distinct name.
     */
    private static final String CONTENT_ACTIVITY_NAME_0 = "Activity1";
    private static final String CONTENT_ACTIVITY_NAME_1 = "Activity2";
    private static final String CONTENT_ACTIVITY_NAME_2 = "Activity3";
    private static final String CONTENT_ACTIVITY_NAME_3 = "Activity4";
    private static final String CONTENT_ACTIVITY_NAME_4 = "Activity5";
    private long lastClickTime=0;
    /**
     * ids, imgs and imgsw are parallel arrays: position i must describe the same tab in all three,
     * and it must equal the selected value set for that button in onCheckedChanged.
     */
    int[] ids = new int[] { R.id.bely_firstFrame, R.id.bely_mainifest,
            R.id.bely_information, R.id.bely_recharge, R.id.bely_setting };
    int[] imgs = new int[] {R.drawable.icon_fitst_frame_top_pressed, R.drawable.icon_mainifest_top_pre,
                    R.drawable.icon_information_top_pre,
                    R.drawable.icon_recharge_top_pre,
                    R.drawable.icon_setting_top_pre };
    int[] imgsw = new int[] {R.drawable.icon_fitst_frame_top, R.drawable.icon_mainifest_top,
                    R.drawable.icon_information_top,
                    R.drawable.icon_recharge_top, R.drawable.icon_setting_top };
    /**
     * Index of the tab that is currently highlighted, from 0 to 4; it starts on the first tab.
     */
    int selected = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        RadioButton first=(RadioButton) findViewById(R.id.bely_firstFrame);
        // Checking the first button at start-up selects the first tab and gives it the pressed
        // style.
        first.setChecked(true);
    }

    @Override
    protected ViewGroup getContainer() {
        return (ViewGroup) findViewById(R.id.container);
    }

    @Override
    protected void initRadioBtns() {
        initRadioBtn(R.id.bely_firstFrame);
        initRadioBtn(R.id.bely_mainifest);
        initRadioBtn(R.id.bely_information);
        initRadioBtn(R.id.bely_recharge);
        initRadioBtn(R.id.bely_setting);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checked event acts. The unchecked event that the previously selected button
        // also receives is ignored.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.bely_firstFrame:
                    setContainerView(CONTENT_ACTIVITY_NAME_0,
                            FirstFrameActivity.class);
                    selected = 0;
                    break;
                case R.id.bely_mainifest:
                    setContainerView(CONTENT_ACTIVITY_NAME_1,
                            MianifestActivity.class);
                    selected = 1;
                    break;
                case R.id.bely_information:
                    setContainerView(CONTENT_ACTIVITY_NAME_2,
                            BelyActivity.class);
                    selected = 2;
                    break;
                case R.id.bely_recharge:
                    setContainerView(CONTENT_ACTIVITY_NAME_3,
                            LastNewsActivity.class);
                    selected = 3;
                    break;
                case R.id.bely_setting:
                    setContainerView(CONTENT_ACTIVITY_NAME_4,
                            SettingActivity.class);
                    selected = 4;
                    break;
            }
            // Example: choosing bely_recharge sets selected to 3. ids[3] then gets the pressed
            // background and imgs[3], while the other four get no background and their imgsw icon.
            // An id not in the switch leaves selected unchanged, so the previous tab keeps the
            // highlight.
            for (int i = 0; i < ids.length; i++) {
                if (i == selected) {
                    findViewById(ids[i]).setBackgroundResource(R.drawable.buttom_button_pressed);
                    ((RadioButton) findViewById(ids[i])).setCompoundDrawablesWithIntrinsicBounds(0, imgs[selected], 0, 0);
                } else {
                    findViewById(ids[i])
                            .setBackgroundResource(0);
                    ((RadioButton) findViewById(ids[i]))
                            .setCompoundDrawablesWithIntrinsicBounds(0,
                                    imgsw[i],
                                    0, 0);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            long currentTime = System.currentTimeMillis();
            // Same double-press rule as the news screen: presses 2500 ms apart exit, while 4000 ms
            // apart only restarts the timer.
            if ((currentTime-lastClickTime)<3000){
                this.finish();
                System.exit(0);
                return super.onKeyDown(keyCode, event);
            }
            lastClickTime = currentTime;
            AppManager.showToastMessageShort("再按一次返回键退出");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
