/*
 * Lists recharge records held as string maps. Rows whose "type" equals "data" show a status label,
 * the amount, the bank and the time. Tapping such a row opens CheckRecharge with the row's id.
 * Status codes "2", "3" and "4" are replaced by text labels, and any other code is shown as it is.
 * Row views are reused through a ViewHolder stored as the view's tag.
 */
package com.syranix.igobely.widget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.syranix.igobely.R;
import com.syranix.igobely.activity.CheckRecharge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChargeRecoredAdapter extends BaseAdapter {


	private LayoutInflater myInflater;
    private Context context;
    private List<HashMap<String, String>> ordersList;
    /**
     * Overwritten on each bind; each ShowDetail keeps its own copy, so later binds do not change
     * earlier listeners.
     */
    private String infoId;

    public ChargeRecoredAdapter(Context context,ArrayList<HashMap<String,String>>ordList) {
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
			convertView = myInflater.inflate(R.layout.charge_recored_item,null);
			viewHolder.isSucceed= (TextView) convertView.findViewById(R.id.charge_status);
			viewHolder.money = (TextView) convertView.findViewById(R.id.how_recharge);
			viewHolder.bank = (TextView) convertView.findViewById(R.id.toBank);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time_charge);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//判斷訊息加載
		
			if(mdata.get("type").equals("data")){

				// The three checks run one after another on the reassigned value. No label equals
				// a later code, so at most one applies. For example, "3" becomes 充值成功 and "5"
				// stays "5".
				String stateRE = mdata.get("status");
				//待後台處理
				if(stateRE.equals("2"))
				{
					stateRE="等待後台處理";
				}
				if(stateRE.equals("3"))
				{
					stateRE="充值成功";
				}
				if(stateRE.equals("4"))
				{
					stateRE="充值失敗";
				}
				String yinhang = mdata.get("bank");
				String qian = mdata.get("money");
				// The time comes from the map's "data" key, which is separate from the "type"
				// entry that must equal "data" to reach this branch.
				String shijian = mdata.get("data");
				infoId = mdata.get("id");
				
				viewHolder.isSucceed.setText(stateRE);
				viewHolder.money.setText("充值金額:"+qian);
				viewHolder.bank.setText("充值銀行:"+yinhang);
				viewHolder.time.setText(shijian);
				// A fresh listener with this row's id replaces the one the recycled view carried.
				convertView.setOnClickListener(new ShowDetail(infoId));
				
			}
			
			
			
    	

   
    	 return convertView;
    }
    
	/**
	 * Opens CheckRecharge with action "check" and the row id as "infoId".
	 */
	public class ShowDetail implements View.OnClickListener{
		/**
		 * The row id passed as the "infoId" extra.
		 */
		String id=null;
		public ShowDetail(String id)
		{
			this.id=id;
		}
		@Override
		public void onClick(View v) {
			
			Intent intent=new Intent();
			intent.setAction("check");
			intent.putExtra("infoId", id);
			Log.i("衝只記錄id", id);
			intent.setClass(context, CheckRecharge.class);
			context.startActivity(intent);
			
		}
		
	}
    
    /**
     * Holds the row's views so they are looked up only once, at inflation.
     */
    static class ViewHolder{
    	private TextView isSucceed;
        private TextView money;
        private TextView bank;
        private TextView time;
        private Button checkBtn;
    }
    
    
}
