/*
 * Serves drop-down rows from the list that refreshData hands it. Each row shows the item's
 * String.valueOf text and is marked selected when its index equals the selected index. The list is
 * kept by reference, so changes the caller makes to it show on the next notifyDataSetChanged.
 */
package com.syranix.igobely.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syranix.igobely.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a drop-down, over the caller's list (held by reference).
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	public static interface IOnItemSelectListener {
		public void onItemClick(int pos);
	}

	private LayoutInflater mInflater;
	private List<T> mObjects = new ArrayList<T>();
	/**
	 * The index of the highlighted row; it starts at 0, so the first row is marked until
	 * refreshData says otherwise, and an index outside the list marks no row.
	 */
	private int mSelectItem = 0;

	public AbstractSpinerAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void refreshData(List<T> objects, int selIndex) {
		mObjects = objects;
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A layout is inflated only when no recycled view is given; a recycled view keeps its
			// TextView and just gets new text and state.
			convertView = mInflater.inflate(R.layout.spiner_item_layout, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.textView);
		text.setText(String.valueOf(mObjects.get(pos)));
		// The selected state is set on every call, true or false, because a recycled view may
		// still carry the state of the row it showed before.
		text.setSelected(pos == mSelectItem);
		return convertView;
	}
}
