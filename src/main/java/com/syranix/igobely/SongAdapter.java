/*
 * Adapts a list of string maps into single-line rows inflated from song_add_item, each showing the
 * map's "address" value. Rows reuse a ViewHolder kept in the view's tag, so findViewById runs only
 * when a row is first inflated. The list is kept by reference, so callers change it and then call
 * notifyDataSetChanged.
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

public class SongAdapter extends BaseAdapter{
	
	private LayoutInflater myInflater;
	private List<HashMap<String, String>> hisList;
	private Context context;
	static class ViewHolder {					//自定义控件集合
		private TextView tT1;
	}
	public  SongAdapter(Context context,List<HashMap<String, String>> hashList){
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
			convertView = myInflater.inflate(R.layout.song_add_item, null);
			holder.tT1 = (TextView)convertView.findViewById(R.id.textView_addr);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Only maps whose "type" is "data" set the text; a recycled row for any other map keeps
		// its previous address, and a map with no "type" throws a NullPointerException.
		if(hisMap.get("type").equals("data")){
			
			String address = StrUtil.nullToStr(hisMap.get("address"));
			holder.tT1.setText(address);
		}
		return convertView;
	}

}
