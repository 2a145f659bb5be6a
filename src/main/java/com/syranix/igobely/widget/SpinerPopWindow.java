/*
 * A focusable popup over a list of strings. refreshData passes the list and the selected index to
 * a NormalSpinerAdapter. showAsDropDown rereads the rows before opening under the anchor. A tap on
 * a row dismisses the popup and then reports the tapped position to the listener set by
 * setItemListener; with no listener the tap only dismisses.
 */
package com.syranix.igobely.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syranix.igobely.R;

import java.util.List;

/**
 * A drop-down list; picking a row dismisses it and reports the row's position.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private NormalSpinerAdapter mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		// The adapter lives as long as the popup, so each refreshData only swaps the list it
		// reads.
		mAdapter = new NormalSpinerAdapter(context);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void refreshData(List<String> list, int selIndex) {
		mAdapter.refreshData(list, selIndex);
	}

	/**
	 * The callers fill their lists after refreshData, so the rows are read again as it opens.
	 */
	@Override
	public void showAsDropDown(View anchor) {
		mAdapter.notifyDataSetChanged();
		super.showAsDropDown(anchor);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// dismiss runs before the listener, so the listener already sees the popup closed; for
		// example, tapping the second row closes it and reports 1.
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}
