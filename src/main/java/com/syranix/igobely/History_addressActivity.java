/*
 * Lists the user's saved delivery addresses. initData creates the shared list, and
 * initViewController binds it to add_HistoryFGoodsAdapter and starts addHistoryGoodsInfo. The
 * adapter is built on the list from initData, so that list must exist first. The task posts to the
 * server's "address" path with the stored uid. Back on the UI thread, it reads data.user_address,
 * copies the name, phone, address and money of each entry into a map, and notifies the adapter. A
 * null reply closes the screen.
 */
package com.syranix.igobely;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.syranix.igobely.activity.BaseActivity;
import com.syranix.igobely.util.HttpUtil;
import com.syranix.igobely.util.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class History_addressActivity extends BaseActivity {
	//地址栏
	private List<HashMap<String, String>> add_hashList;
	private ListView add_historyList;
	private add_HistoryFGoodsAdapter add_hisAdapter;
	private JSONArray add_array;
	private long add_lastClickTime = 0;
	@Override
	public void initLayout()
	{		
		setContentView(R.layout.activity_history_address);
		super.initLayout();
	}
	
	@Override
	public void initData()
	{
		super.initData();
		add_hashList = new ArrayList<HashMap<String, String>>();
	}
	
	@Override
	public void initViewController()
	{
		super.initViewController();
		//地址栏
		add_historyList = (ListView) findViewById(R.id.di_zhi);
		add_hisAdapter = new add_HistoryFGoodsAdapter(this,add_hashList);
		add_historyList.setAdapter(add_hisAdapter);
		
		new addHistoryGoodsInfo().execute();
	}
	public void onRightListener(View v)
	{
		finish();
		
	}
	public class addHistoryGoodsInfo extends AsyncTask<String, Object, Object>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showDialog("提示", "正在加載數據...");
		}

		@Override
		protected Object doInBackground(String... params)
		{
			String uid = getPreferences("uid");
			System.out.println("uid =" +uid);
			// For example, uid "42" gives server_url + "address?UID=42".
			String str = getString(R.string.server_url) + "address" + "?UID=" +uid;
			JSONObject json = HttpUtil.doPostJson(str, null);
			
			// Closes the loading dialog once the request has returned, before the reply is parsed.
			showDialogOff();
			
			return json;
			
				
		}
		@Override
		protected void onPostExecute(Object result) 
		{
			super.onPostExecute(result);
			JSONObject json = (JSONObject)result;
			System.out.println("收货地址######################");
			System.out.println("json =" +json);
			if(json == null)
			{
				// With no reply the screen closes without any message.
				finish();
			}
			else
			{
				try 
				{		
						// getJSONObject and getJSONArray throw JSONException when "data" or
						// "user_address" is missing or has another type; the catch only logs it,
						// so the list stays empty.
						JSONObject jsonObject = json.getJSONObject("data");
						
						System.out.println("json123 =" +jsonObject.toString());
						
						add_array = jsonObject.getJSONArray("user_address");
						
						String pand = StrUtil.nullToStr(jsonObject.optString("user_address"));
						if(pand == null)
						{
							showDialog("提示", "没有数据...");
							new Handler().postDelayed(new Runnable(){
					            public void run() {
					            	showDialogOff();
					            }
					        }, 2000);
							finish();
						}
						System.out.println("add_array =" +add_array.toString());
						//跑循環把Json表達式中的內容取出來
							for(int i = 0;i<add_array.length();i++){
								
								JSONObject obj = add_array.optJSONObject(i);
								HashMap<String, String> hashMap = new HashMap<String, String>();
								hashMap.put("name", StrUtil.nullToStr(obj.optString("name")));									
								System.out.println("name =" + StrUtil.nullToStr(obj.optString("name")));
								
								hashMap.put("phone", StrUtil.nullToStr(obj.optString("phone")));
								System.out.println("phone =" +StrUtil.nullToStr(obj.optString("phone")));
								
								hashMap.put("address", StrUtil.nullToStr(obj.optString("address")));
								System.out.println("address =" +StrUtil.nullToStr(obj.optString("address")));
								
								hashMap.put("money", StrUtil.nullToStr(obj.optString("money")));
								System.out.println("money =" +StrUtil.nullToStr(obj.optString("money")));
															
								// Each row is tagged "data", which is the value the row adapters
								// in this package check before filling text.
								hashMap.put("type", "data");
								add_hashList.add(hashMap);
							}					
						
						// Called once after all entries are added, so the list redraws in a single
						// pass.
						add_hisAdapter.notifyDataSetChanged();
				
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}				
		}		
	}	
}
