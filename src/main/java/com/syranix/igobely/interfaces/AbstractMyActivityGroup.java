package com.syranix.igobely.interfaces;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * An ActivityGroup whose radio buttons swap the screen shown in its container.
 */
public abstract class AbstractMyActivityGroup extends ActivityGroup implements CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initRadioBtns();
	}

	protected abstract ViewGroup getContainer();

	protected abstract void initRadioBtns();

	protected void initRadioBtn(int id) {
		((RadioButton) findViewById(id)).setOnCheckedChangeListener(this);
	}

	/**
	 * Starts cls under name and shows its window in the container in place of the one before.
	 */
	protected void setContainerView(String name, Class<?> cls) {
		View view = getLocalActivityManager().startActivity(name, new Intent(this, cls)).getDecorView();
		getContainer().removeAllViews();
		getContainer().addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
