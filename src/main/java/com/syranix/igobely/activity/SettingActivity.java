/*
 * Settings menu: shows the kkey layout and routes each tapped entry, identified by its view tag,
 * to another screen; the right button closes it.
 */
package com.syranix.igobely.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.syranix.igobely.Guanyu_Activity;
import com.syranix.igobely.History_addressActivity;
import com.syranix.igobely.R;
import com.syranix.igobely.util.StrUtil;

public class SettingActivity extends BaseActivity{

	private Button enterBtn;
	
	@Override
	public void initLayout() {
		// Here the content view is set before the base initLayout runs, the reverse order of the
		// other settings screens.
		setContentView(R.layout.kkey);
		super.initLayout();
	}
	
	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initViewController() {
		super.initViewController();
		
	}
	
	public void onRightListener(View v) {
		finish();
	}

	public void onSelectListener(View v) {
		// The tag is converted with StrUtil.nullToInt: 1 opens SetMyselfInfo, 2
		// History_addressActivity and 3 Guanyu_Activity. Any other value does nothing.
		int tag = StrUtil.nullToInt(v.getTag());
		switch (tag) {
		
		case 1:
			startActivity(new Intent(this, SetMyselfInfo.class));
			break;
		case 2:
			startActivity(new Intent(this, History_addressActivity.class));
			break;
		case 3:
			startActivity(new Intent(this, Guanyu_Activity.class));
			break;
			
		default:
			break;
		}
	}
	
	
	
}
