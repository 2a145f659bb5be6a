/*
 * Binds a list of string maps to address rows, each showing a type, an address and a selectable
 * image. A row view is inflated once and reused through a ViewHolder kept as the view's tag. Only
 * rows whose "data" entry equals "this" get their text set, so every map needs a non-null "data"
 * entry. Each row's choice lives in its map under "sel". Clicking the image flips that value and
 * the image, and sends broadcasts with action "sel"; the row's id is added as "delId" only when
 * the row becomes selected.
 */
package com.syranix.igobely.widget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syranix.igobely.R;
import com.syranix.igobely.util.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressAdapter extends BaseAdapter {
	
	String typeId=null;

	private LayoutInflater myInflater;
    private Context context;
    private ArrayList<HashMap<String, String>> list;

    /**
     * The list is kept as given, not copied, so later changes to it show up once the adapter is
     * told its data changed.
     */
    public AddressAdapter(Context context, ArrayList<HashMap<String,String>>list) {
        this.context = context;
        this.list = list;
        System.out.println("list ===================================="+list);
        this.myInflater = LayoutInflater.from(context);
        System.out.println("000000000000000000000000");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    //每个条目
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    //获得条目ID
    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay with an entry when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	System.out.println("2222222222222222222222222");
        ViewHolder viewholder = null;
		HashMap<String, String> mdata = list.get(position);
		System.out.println("111111111111111111111111111111");
		
		if(convertView == null){
			viewholder = new ViewHolder();
			System.out.println("3333333333333333333333");
			// The view is inflated without a parent, so the root layout parameters from
			// address_item are not applied here.
			convertView = myInflater.inflate(R.layout.address_item,null);
			System.out.println("4444444444444444444444444");
			
			viewholder.text1 = (TextView) convertView.findViewById(R.id.tx2);
			viewholder.text2 = (TextView) convertView.findViewById(R.id.tx3);
			viewholder.selType=(ImageView) convertView.findViewById(R.id.tx1);
			
			System.out.println("555555555555555555555555555");
			convertView.setTag(viewholder);
			
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		}
		//判斷訊息加載
		
			if(mdata.get("data").equals("this")){
				// Address, type and id are read only for rows whose "data" entry equals "this".
				String address = StrUtil.nullToStr(mdata.get("address"));
				String type = StrUtil.nullToStr(mdata.get("type"));
				// typeId is one field shared by all rows; each listener takes its own row's id.
				typeId= StrUtil.nullToStr(mdata.get("id"));
				System.out.println("qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq");
				System.out.println("typeId =="+typeId);
				System.out.println("address =="+address);
				System.out.println("address =="+address);
				Log.i("wwwwwwwww", ""+address);
				viewholder.text1.setText(type);
				viewholder.text2.setText(address);
			}
			
			// A final copy of the holder lets the anonymous listener below reach this row's views.
			final ViewHolder holder = viewholder;
			// id of this row, kept for the click listener
			final String selId = StrUtil.nullToStr(mdata.get("id"));
			// The row's choice is kept in its map as "sel", so a rebound (or recycled) view shows
			// it and its new listener goes on from it.
			viewholder.selType.setImageResource("1".equals(mdata.get("sel")) ? R.drawable.choosed : R.drawable.unchoosed);
			// A new listener is set on every bind and replaces the one the recycled view had, so
			// it always acts on the current row's map.
			viewholder.selType.setOnClickListener(new View.OnClickListener() {
				// Starts as the opposite of the stored choice, so the first click flips it. For
				// example, "sel" "1" gives false, and a click then shows unchoosed and stores "0".
				boolean isselected=!"1".equals(mdata.get("sel"));
				String isOk=null;
				@Override
				public void onClick(View arg0) {
					// The first broadcast carries only the action. When the row becomes selected,
					// "delId" is added and the same intent is sent again, so a select click sends
					// two broadcasts and a deselect click sends one.
					Intent intent=new Intent();
					intent.setAction("sel");
					context.sendBroadcast(intent);
					if(isselected)
					{
						holder.selType.setImageResource(R.drawable.choosed);
						isselected=false;
						mdata.put("sel", "1");
						intent.putExtra("delId", selId);
						context.sendBroadcast(intent);
						
					}
					else
					{
					holder.selType.setImageResource(R.drawable.unchoosed);
						isselected=true;
						mdata.put("sel", "0");
					}
					
				}
			});
    	

   
    	 return convertView;
    }
    
    /**
     * Caches the row's two texts and its selection image, so findViewById runs only when a view is
     * inflated.
     */
    static class ViewHolder{
    	private TextView text1;
        private TextView text2;
        private ImageView selType;
    }
    
    
}
