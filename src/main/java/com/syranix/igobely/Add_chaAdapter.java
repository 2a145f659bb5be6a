/*
 * Adapts a list of string maps into ListView rows, each inflated from add_cha_item with one text
 * view for the "time" value and one for the "context" value. Rows are recycled through a
 * ViewHolder kept in the view's tag, so the two text views are looked up only when a row is first
 * inflated. The list is kept by reference, so a caller that adds maps and then calls
 * notifyDataSetChanged sees them on the next redraw.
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

public class Add_chaAdapter extends BaseAdapter{
	private LayoutInflater myInflater;
	private List<HashMap<String, String>> hisList;
	private Context context;
	/**
	 * Caches the two text views of an inflated row so that recycled rows skip findViewById.
	 */
	static class ViewHolder {					//自定义控件集合
		private TextView tT1;
		private TextView tT2;
	}
	public  Add_chaAdapter(Context context,List<HashMap<String, String>> hashList){
		this.context = context;
		myInflater = LayoutInflater.from(context);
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
		// The position doubles as the id, so ids shift when entries are inserted before a row.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String ,String> hisMap = hisList.get(position);
		ViewHolder holder = null;
		if(convertView == null){								//如果没初始化
			holder = new ViewHolder();
			convertView = myInflater.inflate(R.layout.add_cha_item, null);
			holder.tT1 = (TextView)convertView.findViewById(R.id.textView_time);
			holder.tT2 = (TextView)convertView.findViewById(R.id.textView_cnt);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Only maps whose "type" is "data" set the text; a recycled row for any other map keeps
		// what it showed before, and a map with no "type" throws a NullPointerException here.
		if(hisMap.get("type").equals("data")){
			String inTime = StrUtil.nullToStr(hisMap.get("time"));
			String inContext = StrUtil.nullToStr(hisMap.get("context"));
			holder.tT1.setText(inTime);
			holder.tT2.setText(inContext);
		}
		return convertView;
	}
}
