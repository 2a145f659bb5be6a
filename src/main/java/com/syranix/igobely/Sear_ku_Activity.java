/*
 * Shows the warehouse tracking events for one waybill number passed in the "num" intent extra.
 * initData reads the number and creates the list, and initViewController binds it to
 * Add_chaAdapter and starts add_shu_ju, which posts to the server's "HKcheck" path with the
 * encoded number. In onPostExecute, a top-level code of "0" means there is no record and closes
 * the screen. Otherwise, when data.status is "1", each entry of data.data becomes a time and
 * context map for the adapter; any other status also closes the screen.
 */
package com.syranix.igobely;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.syranix.igobely.activity.BaseActivity;
import com.syranix.igobely.util.AppManager;
import com.syranix.igobely.util.HttpUtil;
import com.syranix.igobely.util.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sear_ku_Activity extends BaseActivity {
	
	public String num ;
	private List<HashMap<String, String>> add_hashList;
	private ListView add_chaList;
	private Add_chaAdapter add_chaAdapter;
	private JSONArray add_array;

	@Override
	public void initLayout()
	{
		setContentView(R.layout.activity_sear_ku_);
		super.initLayout();
	}

	@Override
	public void initData()
	{
		super.initData();
		num = getIntent().getStringExtra("num");
		add_hashList = new ArrayList<HashMap<String, String>>();
		
	}

	public void initViewController()
	{
		super.initViewController();
		add_chaList = (ListView) findViewById(R.id.listView_cha);
		add_chaAdapter = new Add_chaAdapter(this, add_hashList);
		add_chaList.setAdapter(add_chaAdapter);
		new add_shu_ju().execute();
	}
	
	public void onRightListener(View v)
	{
		finish();
		
	}
	public class add_shu_ju extends AsyncTask<String, Object, Object>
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
			// Uri.encode escapes the number; for example, "A1 2" becomes "A1%202", giving
			// server_url + "HKcheck?exno=A1%202".
			String str = getString(R.string.server_url) + "HKcheck" + "?exno=" + Uri.encode(num);
			System.out.println("str ==" + str);
			JSONObject json = HttpUtil.doPostJson(str, null);
			showDialogOff();		
				return json;			
		}
		@Override
		protected void onPostExecute(Object result) 
		{
			super.onPostExecute(result);
			
			JSONObject json = (JSONObject)result;
			System.out.println("查仓库######################");
			System.out.println("json =" +json);
			// The no-record dialog is posted to close after 2000 ms, but finish is called right
			// away.
			if(json != null && json.optString("code").equals("0")){
				showDialog("无此单号的记录", "请重新输入");
				new Handler().postDelayed(new Runnable(){
		            public void run() {
		            	showDialogOff();
		            }
		        }, 2000);
				finish();
			}else{
				// A null reply shows the no-record dialog but, unlike the other failure branches,
				// leaves the screen open.
				if(json == null)
				{
					showDialog("无此单号的记录", "请重新输入");
				}
				else
				{
					try 
					{		
						JSONObject jsonObject = json.getJSONObject("data");				
							System.out.println("json123 =" +jsonObject.toString());
							String status = StrUtil.nullToStr(jsonObject.optString("status"));
							System.out.println("status ==" +status);
							// optString turns a numeric status into text, so both 1 and "1" in the
							// reply match here.
							if(status.equals("1")){
								add_array = jsonObject.getJSONArray("data");
								for(int i = 0;i<add_array.length();i++){
									
									JSONObject obj = add_array.optJSONObject(i);
									HashMap<String, String> hashMap = new HashMap<String, String>();
									
									hashMap.put("time", StrUtil.nullToStr(obj.optString("time")));									
									System.out.println("time =" + StrUtil.nullToStr(obj.optString("time")));
									
									hashMap.put("context", StrUtil.nullToStr(obj.optString("context")));
									System.out.println("context =" +StrUtil.nullToStr(obj.optString("context")));
																
									// The "data" tag is what makes Add_chaAdapter fill the row's
									// two text views.
									hashMap.put("type", "data");
									add_hashList.add(hashMap);
								}									
								add_chaAdapter.notifyDataSetChanged();
							}else{
								showDialog("无此单号的记录", "请重新输入");
								new Handler().postDelayed(new Runnable(){
						            public void run() {
						            	showDialogOff();
						            }
						        }, 2000);
								finish();
							}

					} catch (JSONException e) 
					{
						e.printStackTrace();
						// A JSONException, for example when "data" is missing, shows the
						// server_error string as a toast.
						AppManager.showToastMessage(getString(R.string.server_error));
					}
				}
			}	
			
		}		
	}
}
