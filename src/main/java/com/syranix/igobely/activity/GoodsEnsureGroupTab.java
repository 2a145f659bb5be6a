/*
 * Hosts the confirmation steps in one window. onCreate stores itself in the static group, where
 * other code can reach it. It then starts the first step under the id "FirstActivity" and shows
 * that step's window as its own content, and replaceView swaps in any other window the same way.
 */
package com.syranix.igobely.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Hosts the two steps of goods confirmation: GoodsEnsureFirstTab, then GoodsEnsureSecondTab.
 */
public class GoodsEnsureGroupTab extends ActivityGroup {
	public static GoodsEnsureGroupTab group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = this;
		Intent intent = new Intent(this, GoodsEnsureFirstTab.class);
		// "FirstActivity" is the key under which getLocalActivityManager().getActivity finds this
		// step again.
		replaceView(getLocalActivityManager().startActivity("FirstActivity", intent).getDecorView());
	}

	public void replaceView(View view) {
		setContentView(view);
	}
}
