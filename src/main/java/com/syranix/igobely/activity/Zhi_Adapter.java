/*
 * List adapter over a list of string maps. Each row inflates zhi_fu_item and shows the map's name
 * and account in two text views. Rows are reused through a ViewHolder stored in the view's tag,
 * and text is set only for maps whose type is "data".
 */
package com.syranix.igobely.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syranix.igobely.R;
import com.syranix.igobely.util.StrUtil;

import java.util.HashMap;
import java.util.List;

public class Zhi_Adapter extends BaseAdapter {

	private LayoutInflater myInflater;
	private Context context;
	private List<HashMap<String, String>> hisList;

	public Zhi_Adapter(Context context, List<HashMap<String,String>> hashList)
	{
		this.context = context;
		myInflater = LayoutInflater.from(context);
		// The list is held by reference, so it is read directly on each count or row request.
		this.hisList= hashList;
	}

	@Override
	public int getCount() {
		return hisList.size();

	}

	@Override
	public Object getItem(int arg0) {
		return hisList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		HashMap<String ,String> map = hisList.get(position);

		// A new holder is built only when there is no recycled view; otherwise it is taken back
		// from the tag set here.
		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = myInflater.inflate(R.layout.zhi_fu_item, null);
			viewHolder.tT1 = (TextView) convertView.findViewById(R.id.textView_nicheng);
			viewHolder.tT2 = (TextView) convertView.findViewById(R.id.textView_zhanghao);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
			// Every map needs a "type" key, because equals is called on the value. Name and
			// account pass through nullToStr before display.
			if(map.get("type").equals("data"))
			{ 
				String name = StrUtil.nullToStr(map.get("name"));
				String account = StrUtil.nullToStr(map.get("account"));
				viewHolder.tT1.setText(name);
				viewHolder.tT2.setText(account);
			}
		return convertView;
	}

	static class ViewHolder {
		private TextView tT1;
		private TextView tT2;
	}
}
