/*
 * Builds the home grid of four service tiles. Five parallel arrays describe the tiles, and a tap
 * starts the screen class at the tapped position. initViewController looks the grid up in the
 * layout that initLayout set, so it works only after initLayout has run.
 */
package com.syranix.igobely.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syranix.igobely.JiyunActivity;
import com.syranix.igobely.R;
import com.syranix.igobely.widget.PictureAdapter;

/**
 * 首页: one tile a service screen.
 */
public class FirstFrameActivity extends BaseActivity {
	/**
	 * Entry i of titles, icons, bgs, shades and screens all belong to tile i, so adding or moving
	 * a tile means changing all five arrays at the same index.
	 */
	private int[] titles = { R.string.goods_confirm, R.string.check_warehouse, R.string.zhuizong, R.string.recharge };
	private int[] icons = { R.drawable.icon1, R.drawable.icon2, R.drawable.icon3, R.drawable.icon4 };
	private int[] bgs = { R.drawable.first, R.drawable.second, R.drawable.thired, R.drawable.fourth };
	private int[] shades = { R.drawable.first_shade, R.drawable.second_shade, R.drawable.thired_shade,
			R.drawable.fourth_shade };
	private Class<?>[] screens = { GoodsEnsureGroupTab.class, DepotQueryTab.class, JiyunActivity.class,
			RechargeActivity.class };

	@Override
	public void initLayout() {
		super.initLayout();
		setContentView(R.layout.index_firstframe_activity);
	}

	@Override
	public void initViewController() {
		super.initViewController();
		GridView grid = (GridView) findViewById(R.id.listview);
		grid.setAdapter(new PictureAdapter(this, titles, icons, bgs, shades));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes screens directly; for example, the third tile (position 2)
				// starts JiyunActivity.
				startActivity(new Intent(FirstFrameActivity.this, screens[position]));
			}
		});
	}
}
