/*
 * Shows parcel rows from string maps in a seven-field layout. Rows whose "type" equals "data" show
 * the parcel id, the company, the tracking number, the weight and the size, each passed through
 * StrUtil.nullToStr. Two fields get fixed text: a count of " 1" and the status 待稱重. Row views are
 * reused through a ViewHolder stored as the view's tag.
 */
package com.syranix.igobely.widget;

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

public class GoodsEnsureAdapter extends BaseAdapter {
	private LayoutInflater myInflater;
    private Context context;
    private List<HashMap<String, String>> list;

    /**
     * The list is kept by reference, not copied.
     */
    public GoodsEnsureAdapter(Context context,List<HashMap<String,String>> list2) {
        this.context = context;
        this.list=list2;
        this.myInflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	System.out.println("不知道不知道不知道不知道不知道不知道不知道不知道11");
        ViewHolder viewholder = null;
		HashMap<String, String> mdata = list.get(position);
		
		// Inflation and the seven lookups happen only for a new view; recycled views reuse the
		// tagged holder.
		if(convertView == null){
			viewholder = new ViewHolder();
			convertView = myInflater.inflate(R.layout.goods_ensure_item,null);
			viewholder.text1 = (TextView) convertView.findViewById(R.id.tx1);
			viewholder.text2 = (TextView) convertView.findViewById(R.id.tx2);
			viewholder.text3 = (TextView) convertView.findViewById(R.id.tx3);
			viewholder.text4 = (TextView) convertView.findViewById(R.id.tx4);
			viewholder.text5 = (TextView) convertView.findViewById(R.id.tx5);
			viewholder.text6 = (TextView) convertView.findViewById(R.id.tx6);
			viewholder.text7 = (TextView) convertView.findViewById(R.id.tx7);
			
			convertView.setTag(viewholder);
			
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		}
		//判斷訊息加載
		
			if(mdata.get("type").equals("data")){
				
				// Field order on screen is tx1 = "jid", tx2 = "jcompany", tx3 = "jexno", tx6 =
				// "weight", tx7 = "long_high_width".
				String jexno = StrUtil.nullToStr(mdata.get("jexno"));
				String jcompany = StrUtil.nullToStr(mdata.get("jcompany"));
				String jid = StrUtil.nullToStr(mdata.get("jid"));
				String weight = StrUtil.nullToStr(mdata.get("weight"));
				String size = StrUtil.nullToStr(mdata.get("long_high_width"));
				
				
				viewholder.text1.setText(jid);
				viewholder.text2.setText(jcompany);
				viewholder.text3.setText(jexno);
				// These two fields never come from the map; every data row shows the same count
				// and status.
				viewholder.text4.setText(" 1");
				viewholder.text5.setText("待稱重");
				viewholder.text6.setText(weight);
				viewholder.text7.setText(size);
				
			}
			
			
   
    	 return convertView;
    }
    
    
    /**
     * Caches the seven text views of goods_ensure_item by their tx1 to tx7 ids.
     */
    static class ViewHolder{
    	private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView text4;
        private TextView text5;
        private TextView text6;
        private TextView text7;
    }
    
    
}
