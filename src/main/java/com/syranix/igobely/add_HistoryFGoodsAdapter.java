/*
 * Adapts a list of string maps to rows of the user_add layout, showing name, phone, address and
 * money in RMB. Rows are reused through convertView, with ViewHolder caching the four text views
 * in the row's tag. Only rows whose "type" is "data" get their text set.
 */
package com.syranix.igobely;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syranix.igobely.util.StrUtil;

import java.util.HashMap;
import java.util.List;

public class add_HistoryFGoodsAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, String>> hisList;
	private LayoutInflater myInflater;

	public add_HistoryFGoodsAdapter(Context context,
			List<HashMap<String, String>> hashList) {
		this.context = context;
		myInflater = LayoutInflater.from(context);
		// The list is kept by reference, so changes made to it show up after notifyDataSetChanged.
		hisList = hashList;
	}

	@Override
	public int getCount() {
		return hisList.size();
	}

	@Override
	public Object getItem(int position) {
		return hisList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String> map = hisList.get(position);
		ViewHolder tag = null;
		// A null convertView means a fresh row; otherwise the tag set at creation holds its views.
		if (convertView == null) {
			tag = new ViewHolder();
			convertView = myInflater.inflate(R.layout.user_add, null);
			tag.tT1 = (TextView) convertView.findViewById(R.id.ren);
			tag.tT2 = (TextView) convertView.findViewById(R.id.tel_ph);
			tag.tT3 = (TextView) convertView.findViewById(R.id.shou_add);
			tag.tT4 = (TextView) convertView.findViewById(R.id.shou_money);
			convertView.setTag(tag);
		} else {
			tag = (ViewHolder) convertView.getTag();
		}
		// Every map must contain "type", or equals throws.
		if (map.get("type").equals("data")) {
			String name = StrUtil.nullToStr(map.get("name"));
			String phone = StrUtil.nullToStr(map.get("phone"));
			String money = StrUtil.nullToStr(map.get("money"));
			String address = StrUtil.nullToStr(map.get("address"));
			tag.tT1.setText(name);
			tag.tT2.setText(phone);
			tag.tT3.setText(address);
			// Example: money "25" is shown as "25RMB".
			tag.tT4.setText(money + "RMB");
		}
		return convertView;
	}

	static class ViewHolder {
		private TextView tT1;
		private TextView tT2;
		private TextView tT3;
		private TextView tT4;
	}
}
