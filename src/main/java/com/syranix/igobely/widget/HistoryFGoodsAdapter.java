/*
 * Shows past shipments from string maps, one manifest_infos_item view per row, reused through a
 * ViewHolder tag. Rows whose "type" equals "data" fill four header fields and five detail fields.
 * The header holds company, number, status and time. The details hold contact, phone, pickup
 * method, weight/cost and address. Each map value goes through StrUtil.nullToStr, and most fields
 * get a label prefix. Status codes "1" to "3" are shown as labels.
 */
package com.syranix.igobely.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syranix.igobely.R;
import com.syranix.igobely.util.StrUtil;

import java.util.HashMap;
import java.util.List;

public class HistoryFGoodsAdapter extends BaseAdapter{

	private LayoutInflater myInflater;
    private Context context;
    private List<HashMap<String, String>> hisList;

    /**
     * The list is stored as given, so the adapter reflects later changes to it after a
     * data-changed notification.
     */
    public HistoryFGoodsAdapter(Context context,List<HashMap<String,String>>sort) {
        this.context = context;
        this.myInflater = LayoutInflater.from(context);
        this.hisList=sort;
    }

    @Override
    public int getCount() {
        return hisList.size();
    }

    @Override
    //每个条目
    public Object getItem(int position) {
        return hisList.get(position);
    }

    @Override
    //获得条目ID
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
		HashMap<String, String> mdata = hisList.get(position);
		
		if(convertView == null){
			viewHolder = new ViewHolder();
			// tt1 to tt4 form the header line and info1 to info5 the details; the lookups run only
			// when a new view is inflated.
			convertView = myInflater.inflate(R.layout.manifest_infos_item,null);
			viewHolder.tT1 = (TextView) convertView.findViewById(R.id.tt1);
			viewHolder.tT2 = (TextView) convertView.findViewById(R.id.tt2);
			viewHolder.tT3 = (TextView) convertView.findViewById(R.id.tt3);
			viewHolder.tT4= (TextView) convertView.findViewById(R.id.tt4);
			viewHolder.tContact = (TextView) convertView.findViewById(R.id.info1);
			viewHolder.tPhone = (TextView) convertView.findViewById(R.id.info2);
			viewHolder.tWay = (TextView) convertView.findViewById(R.id.info3);
			viewHolder.tCost = (TextView) convertView.findViewById(R.id.info4);
			viewHolder.tAddress = (TextView) convertView.findViewById(R.id.info5);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//判斷訊息加載
		
			if(mdata.get("type").equals("data")){
				
				// Every value is read only for data rows.
				String phone = StrUtil.nullToStr(mdata.get("phone"));
				String lxr = StrUtil.nullToStr(mdata.get("lxr"));
				String shff = StrUtil.nullToStr(mdata.get("shff"));
				String address = StrUtil.nullToStr(mdata.get("address"));
				String weight = StrUtil.nullToStr(mdata.get("weight"));
				String time = StrUtil.nullToStr(mdata.get("time"));
				String jcompany =StrUtil.nullToStr(mdata.get("jcompany"));
				String jexno = StrUtil.nullToStr(mdata.get("jexno"));
				String status = StrUtil.nullToStr(mdata.get("status"));
				
				Log.i("訂單編號", "shuju ----------"+jexno);
				viewHolder.tT1.setText(jcompany);
				viewHolder.tT2.setText("编号:"+jexno);
				// Maps status 1, 2 and 3 to labels; any other value is shown as it is.
				viewHolder.tT3.setText(status);
				// Each check tests the reassigned status, but no label equals "2" or "3", so at
				// most one branch runs. For example, "2" skips the first, sets 已入倉, then fails the
				// third.
				if(status.equals("1"))
				{
					status="未入倉";
					viewHolder.tT3.setText(status);
				}
				if(status.equals("2"))
				{
					status="已入倉";
					viewHolder.tT3.setText(status);
				}
				if(status.equals("3"))
				{
					status="已發貨";
					viewHolder.tT3.setText(status);
				}
				viewHolder.tT4.setText(time);
				viewHolder.tContact.setText("联系人:"+lxr);
				viewHolder.tPhone.setText("聯繫電話:"+phone);
				viewHolder.tWay.setText("取貨方式:"+shff);
				// The single "weight" entry fills the line labelled weight/cost.
				viewHolder.tCost.setText("重量/運费:"+weight);
				viewHolder.tAddress.setText("收件地址:"+address);
				
				
				
				
			}
			
			
   
    	 return convertView;
    }

	 /**
	  * Holds the four header and five detail text views of one row.
	  */
	 static class ViewHolder{
	    	private TextView tT1;
	        private TextView tT2;
	        private TextView tT3;
	        private TextView tT4;
	        private TextView tContact;
	        private TextView tPhone;
	        private TextView tWay;
	        private TextView tCost;
	        private TextView tAddress;
	        
	    }
	    
    
}
