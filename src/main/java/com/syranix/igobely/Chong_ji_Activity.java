/*
 * Shows the user's recharge records in a list. initData creates the empty record list and starts
 * LoadRecharegeRecored. That task reads the stored uid and posts to the server's "recharge" path
 * with the uid in the query. Back on the UI thread, it copies each entry of the reply's "data"
 * array into a map in that same list, which ChargeRecoredAdapter displays. onPostExecute relies on
 * initViewController having already set chargeAdapter, because it notifies the adapter once after
 * parsing, so rows appear in one batch.
 */
package com.syranix.igobely;

import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ListView;

import com.syranix.igobely.activity.BaseActivity;
import com.syranix.igobely.util.HttpUtil;
import com.syranix.igobely.util.StrUtil;
import com.syranix.igobely.widget.ChargeRecoredAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chong_ji_Activity extends BaseActivity {
	private JSONArray dataArray;

	private ListView recoredList;
	private ArrayList<HashMap<String, String>> rechargeList;
	private ChargeRecoredAdapter chargeAdapter;
	private String uid = null;
	public String str;
	@Override
	public void initLayout()
	{
		super.initLayout();
		setContentView(R.layout.activity_chong_ji_);
	}

	@Override
	public void initData()
	{
		super.initData();
		rechargeList = new ArrayList<HashMap<String, String>>();
		new LoadRecharegeRecored().execute();
	}

	public void initViewController()
	{
		recoredList = (ListView) findViewById(R.id.chong_ji);	
		chargeAdapter = new ChargeRecoredAdapter(this, rechargeList);
		recoredList.setAdapter(chargeAdapter);	
	}
	
	private class LoadRecharegeRecored extends AsyncTask<String, Object, Object> 
	{
		@Override
		protected void onPreExecute() 
		{
			// 當第一次加載資料的時候，顯示等待Progress對話框 
			super.onPreExecute();
			// The dialog is closed on a 2000 ms timer whether or not the request has finished;
			// doInBackground also closes it once the request returns.
			showDialog("提示", "正在獲取數據...");
			//取消Dialog
			new Handler().postDelayed(new Runnable(){
	            public void run() {
	            	showDialogOff();
	            }
	        }, 2000);
		}
		
		@Override
		protected Object doInBackground(String... params) 
		{
			uid = getPreferences("uid");
			System.out.println("得到UID = " +uid);
			// For example, uid "42" gives server_url + "recharge?UID=42".
			str = getString(R.string.server_url) + "recharge" + "?UID=" +uid;
				System.out.println("str = "  +str);
				JSONObject json = HttpUtil.doPostJson(str , null);
				showDialogOff();
				return json;					
		}
	
		
		@Override
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
			JSONObject json = (JSONObject)result;
			try 
			{
				// A null reply returns here before the adapter is notified, so the list stays as
				// it was.
				if(json == null){
					return;
				}else{
					// getJSONArray throws JSONException if "data" is missing or is not an array;
					// the catch only logs it.
					dataArray = json.getJSONArray("data");
					if(dataArray == null){
						return;
					}else{
						for(int i = 0;i<dataArray.length();i++){
								
								JSONObject obj = dataArray.getJSONObject(i);
								HashMap<String, String> hashMap = new HashMap<String, String>();
								hashMap.put("id", StrUtil.nullToStr(obj.optString("id")));
								hashMap.put("money", StrUtil.nullToStr(obj.optString("money")));
								hashMap.put("bank", StrUtil.nullToStr(obj.optString("bank")));
								hashMap.put("status", StrUtil.nullToStr(obj.optString("status")));
								hashMap.put("data", StrUtil.nullToStr(obj.optString("data")));
								hashMap.put("type", "data");
								rechargeList.add(hashMap);
						}					
					}
				}
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
			// Reached after both a full parse and a JSONException, so entries added before a bad
			// element are still shown.
			chargeAdapter.notifyDataSetChanged();					
		}		
	}


}
