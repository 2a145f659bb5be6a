/*
 * Lists waybills from string maps, each row with a company, a number, a status and a cancel
 * button. Only rows whose "type" equals "data" are filled. Status "1" and "2" become labels, and
 * other values are shown as they are. Pressing a row's cancel button sends a broadcast with action
 * "del" and the row's "jid" as "delId". Row views are reused through a ViewHolder stored as the
 * view's tag.
 */
package com.syranix.igobely.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.syranix.igobely.R;
import com.syranix.igobely.util.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransportOrders extends BaseAdapter{
	private LayoutInflater myInflater;
    private Context context;
    private List<HashMap<String, String>> ordersList;
    /**
     * Rewritten on each bind; each SendBroadcast keeps its own copy of the value it was given.
     */
    private String jID=null;

    public TransportOrders(Context context,ArrayList<HashMap<String,String>>ordList) {
        this.context = context;
        this.myInflater = LayoutInflater.from(context);
        this.ordersList = ordList;
    }

    @Override
    public int getCount() {
        return ordersList.size();
    }

    @Override
    //每个条目
    public Object getItem(int position) {
        return ordersList.get(position);
    }

    @Override
    //获得条目ID
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
		HashMap<String, String> mdata = ordersList.get(position);
		
		if(convertView == null){
			viewHolder = new ViewHolder();
			// Inflation and view lookups run only when no recycled view is supplied.
			convertView = myInflater.inflate(R.layout.do_yundan_item,null);
			viewHolder.te_company= (TextView) convertView.findViewById(R.id.company_name);
			viewHolder.oreder_no = (TextView) convertView.findViewById(R.id.order_num);
			viewHolder.is_fahuo = (TextView) convertView.findViewById(R.id.is_send);
			viewHolder.cancelBtn = (Button) convertView.findViewById(R.id.quxiao);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//判斷訊息加載
		
			if(mdata.get("type").equals("data")){
				String companyName = StrUtil.nullToStr(mdata.get("jcompany"));
				String ordersNo = StrUtil.nullToStr(mdata.get("jexno"));
				String isFahuo = StrUtil.nullToStr(mdata.get("status"));
				jID = StrUtil.nullToStr(mdata.get("jid"));
				// For example, "1" shows 未入倉, "2" shows 已入倉 and "3" shows "3". The first label
				// never equals "2", so the second check cannot fire after the first.
				if( isFahuo.equals("1"))
				{
					isFahuo="未入倉";
				}
				if( isFahuo.equals("2"))
				{
					isFahuo="已入倉";
				}
				
				
				
				viewHolder.te_company.setText(companyName);
				viewHolder.oreder_no.setText("編號："+ordersNo);
				viewHolder.is_fahuo.setText(isFahuo);
				// The listener takes jID's value now, so later binds that overwrite the field do
				// not change this button, and a recycled button gets the new row's id.
				viewHolder.cancelBtn.setOnClickListener(new SendBroadcast(jID));
				
			}
			
   
    	 return convertView;
    }
    
 /**
  * Sends the "del" broadcast carrying the id it was built with.
  */
 public class SendBroadcast implements View.OnClickListener{
	 String id=null;
	 public SendBroadcast(String id)
	 {
		 this.id=id;
	 }
	@Override
	public void onClick(View v) {
		// The intent has no target class, so it reaches whichever receivers are registered for the
		// "del" action.
		Intent intent=new Intent();
		intent.setAction("del");
		intent.putExtra("delId", id);
		context.sendBroadcast(intent);
		
		
		
	}
	 
 }
    
    
    /**
     * Caches the three texts and the cancel button of do_yundan_item.
     */
    static class ViewHolder{
    	private TextView te_company;
        private TextView oreder_no;
        private TextView is_fahuo;
        private Button cancelBtn;
    }
    
    
}
