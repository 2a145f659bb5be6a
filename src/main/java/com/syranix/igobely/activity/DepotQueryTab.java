/*
 * Screen for looking up a waybill number. Tapping the search image swaps it for the text field.
 * The button opens Sear_ku_Activity with the entered number as the "num" extra. When the field is
 * empty, it shows a prompt dialog instead, which closes itself after two seconds. Tapping the
 * background layout hides the soft keyboard.
 */
package com.syranix.igobely.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syranix.igobely.R;
import com.syranix.igobely.Sear_ku_Activity;

public class DepotQueryTab extends BaseActivity {
	private RelativeLayout layout;
	private ImageView queryImg;
	private EditText queryEdit;
	private String number;
	private Button queryBtn;

	@Override
	public void initLayout() {
		super.initLayout();
		setContentView(R.layout.query_deport);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initViewController() {
		super.initViewController();
		layout = (RelativeLayout) findViewById(R.id.touch_dismiss);
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				View focus = getCurrentFocus();
				// getCurrentFocus can return null when no view has focus; then there is no window
				// token and nothing is hidden.
				if (focus != null) {
					imm.hideSoftInputFromWindow(focus.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		queryEdit = (EditText) findViewById(R.id.query_ed);
		queryImg = (ImageView) findViewById(R.id.query_img);
		queryImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image and the field swap once; nothing here shows the image again.
				queryImg.setVisibility(View.GONE);
				queryEdit.setVisibility(View.VISIBLE);
			}
		});
		queryBtn = (Button) findViewById(R.id.add_order);
		queryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				number = queryEdit.getText().toString();
				// Only an exactly empty string counts as missing; input of spaces is passed on as
				// a number.
				if ("".equals(number)) {
					showDialog("提示", "请输入运单编号...");
					// This Handler is created on the main thread in onClick, so showDialogOff runs
					// on the main thread 2000 ms later.
					Handler handler = new Handler();
					Runnable r = new Runnable() {
						public void run() {
							showDialogOff();
						}
					};
					handler.postDelayed(r, 2000);
				} else {
					Intent it=new Intent(DepotQueryTab.this, Sear_ku_Activity.class);
					it.putExtra("num", number);
					startActivity(it);
				}
			}
		});
	}
}
