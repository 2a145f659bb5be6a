/*
 * Static about screen: shows the setabout_about_bely layout, adds nothing to the base hooks, and
 * closes when the right button handler is called.
 */
package com.syranix.igobely.activity;

import android.view.View;

import com.syranix.igobely.R;

public class SetAboutBely extends BaseActivity {

	@Override
	public void initLayout() {
		super.initLayout();
		setContentView(R.layout.setabout_about_bely);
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

}
