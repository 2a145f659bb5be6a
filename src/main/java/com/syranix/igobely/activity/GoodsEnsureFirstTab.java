/*
 * Screen where the user picks a carrier company from a drop-down, enters a waybill number,
 * registers it with the server and sees their current waybills before moving to the second step
 * inside the group tab host. initData starts background loads of the companies and existing
 * waybills and registers a receiver for the "del" broadcast. initViewController wires the views
 * and builds the list adapter over yundanList. Adding and deleting each send a POST, then clear
 * yundanList and rerun LoadYundan so the list reflects the server. The pan_dan flag written by
 * LoadYundan decides whether the send button may go on when no new waybill was entered.
 */
package com.syranix.igobely.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syranix.igobely.R;
import com.syranix.igobely.util.AppManager;
import com.syranix.igobely.util.HttpUtil;
import com.syranix.igobely.util.StrUtil;
import com.syranix.igobely.widget.AbstractSpinerAdapter;
import com.syranix.igobely.widget.SpinerPopWindow;
import com.syranix.igobely.widget.TransportOrders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsEnsureFirstTab extends  BaseActivity implements View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {
	private RelativeLayout rela;
	private ImageButton mBtnDropDown;
	private TextView mTView;
	private LinearLayout myLinearout;
	private SpinerPopWindow mSpinerPopWindow;
	private List<String> companyList;
	private EditText edTetx;
	private ListView  orderListView;
	private Button queryBtn; 
	private JSONArray dataArray;
    private TransportOrders ordersAdapter;
    private Button sendBtn;
    private ArrayList<HashMap<String, String>> yundanList;
    private String uid;
    private String company;
    private String no;
    public int  numnum = 1;
	// 123 once existing waybills have been loaded, 0 otherwise
	public int pan_dan = 0;
	/**
	 * Registered in initData and unregistered in onDestroy, so it only receives broadcasts while
	 * this screen exists.
	 */
	private MyBroadcastReciver reciver;
   @Override
    public void initLayout() {
	   super.initLayout();
       setContentView(R.layout.firstframe_depot);
    }
    @Override
    public void initData() {
        super.initData();
        companyList = new ArrayList<String>();
        // Both loads run in the background; their onPostExecute runs later on the UI thread, after
        // initData returns, so yundanList is already assigned by the time LoadYundan adds rows to
        // it.
        new LoadCompany().execute();
        new LoadYundan().execute();
        yundanList = new ArrayList<HashMap<String,String>>();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("del");
        reciver = new MyBroadcastReciver();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, such as delete
        // requests sent from the list rows.
        registerReceiver(reciver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(reciver);
        super.onDestroy();
    }
    
    @Override
    public void initViewController() {
    	super.initViewController();
		rela = (RelativeLayout) findViewById(R.id.ll_lowwarn);
		rela.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Tapping anywhere on the row opens the same company drop-down as the arrow
				// button.
				showSpinWindow();
			}
		});
    	sendBtn = (Button) findViewById(R.id.add_send);
    	sendBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
                // company and no are only set by the query button, so both must be non-empty after
                // nullToStr before the user can go on with a freshly entered waybill.
                if(!StrUtil.nullToStr(company).equals("") && !StrUtil.nullToStr(no).equals("")){
                Intent intent = new Intent(GoodsEnsureFirstTab.this, GoodsEnsureSecondTab.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The second screen runs as a child of the group activity through its
                // LocalActivityManager, and its decor view replaces the current content instead of
                // starting a separate activity.
                Window window = GoodsEnsureGroupTab.group.getLocalActivityManager().startActivity("SecondActivity", intent);
                View view = window.getDecorView();
                GoodsEnsureGroupTab.group.replaceView(view);
                      }else{
                	   System.out.println("pan_danpan_dan ="+pan_dan);
                   // With no new waybill and no loaded ones, a prompt asking for complete
                   // information is shown and dismissed by the Handler two seconds later.
                   if(pan_dan == 0 ){
          			 
          			showDialog("提示", "请填写完整信息"); 
          			new Handler().postDelayed(new Runnable() {
              		  @Override
              		  public void run() {
              			  showDialogOff();
              			
              		  }
              	  }, 2 * 1000);
          		}
          		// When LoadYundan has found existing waybills, the user may continue without
          		// entering a new one.
          		if(pan_dan == 123){
          			Intent intent = new Intent(GoodsEnsureFirstTab.this, GoodsEnsureSecondTab.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Window window = GoodsEnsureGroupTab.group.getLocalActivityManager().startActivity("SecondActivity", intent);
                    View view = window.getDecorView();
                    GoodsEnsureGroupTab.group.replaceView(view);
                  }
                      }
			}
		});
   

        mBtnDropDown = (ImageButton) findViewById(R.id.bt_dropdown);
        mBtnDropDown.setOnClickListener(this);
         mSpinerPopWindow = new SpinerPopWindow(this);
        // Bound to companyList while it is still empty; LoadCompany appends the names once the
        // server replies.
        mSpinerPopWindow.refreshData(companyList, 0);
        mSpinerPopWindow.setItemListener(this);
        
        mTView = (TextView) findViewById(R.id.tv_value);
        edTetx = (EditText) findViewById(R.id.orederList_no);
        queryBtn = (Button) findViewById(R.id.add_order);
        
     queryBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
		          // Values are kept in fields so the send button can later check that both a
		          // company and a number were given.
		          uid = getPreferences("uid");
		           company = mTView.getText().toString();
		           no = edTetx.getText().toString();
		          // Parameter order (number, company, uid) matches the indexes Addorders reads as
		          // exno, company and UID.
		          new Addorders().execute(new String[]{no,company,uid});
		          		          
		          // The list is emptied at once, then refilled by LoadYundan; AsyncTask.execute
		          // queues tasks on a serial executor, so the add request is sent before the
		          // reload request.
		          yundanList.clear();
		          ordersAdapter.notifyDataSetChanged();
		          new LoadYundan().execute();
			}
		});
     orderListView = (ListView) findViewById(R.id.logistics_list);
     ordersAdapter = new TransportOrders(this, yundanList);
     orderListView.setAdapter(ordersAdapter);
    }
    

    private void showSpinWindow() {
        Log.e("", "showSpinWindow");
        // The popup takes the text view's width so it lines up under the selected value.
        mSpinerPopWindow.setWidth(mTView.getWidth());
        mSpinerPopWindow.showAsDropDown(mTView);
    }
    
    
    private void setCompany(int pos) {
        // Positions outside the list are ignored, leaving the current text unchanged.
        if (pos >= 0 && pos < companyList.size()) {
            String value = companyList.get(pos);
            mTView.setText(value);
        }
    }
    
    @Override
    public void onItemClick(int pos) {
        setCompany(pos);
        
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
		case R.id.bt_dropdown:
			showSpinWindow();
			break;
		}
    }
    
    //添加单号
    public class Addorders extends AsyncTask<String, Object, Object> {
	  
	  
	  @Override
	  protected void onPreExecute() {
		  super.onPreExecute();
	  }
	  
	  @Override
	  protected Object doInBackground(String... params) {
			String url = getString(R.string.server_url) + "add_yundan";
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("exno", params[0]));
			param.add(new BasicNameValuePair("company", params[1]));
			param.add(new BasicNameValuePair("UID", params[2]));
			JSONObject json = HttpUtil.doPostJson(url, param);
			return json;
	  }	  
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			JSONObject json = (JSONObject) result;
			if (json != null) {
				
				try {
					// Both branches toast the server's msg, so the user sees the server's message
					// whatever the code.
					if (json.getString("code").equals("1")) {
						AppManager.showToastMessage(StrUtil.nullToStr(json.getString("msg")));
					}else{
						AppManager.showToastMessage(StrUtil.nullToStr(json.getString("msg")));					
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}else{
				// A null result from doPostJson is treated as a server failure.
				AppManager.showToastMessage("服務器錯誤！");
			}
		}	  
  }
    
    //刪除单号
    public class DelAddorders extends AsyncTask<String, Object, Object> {
	  
	  
	  @Override
	  protected void onPreExecute() {
		  super.onPreExecute();
	  }
	  
	  @Override
	  protected Object doInBackground(String... params) {
			String url = getString(R.string.server_url) + "del_yundan";
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("UID", params[0]));
			param.add(new BasicNameValuePair("id", params[1]));
			JSONObject json = HttpUtil.doPostJson(url, param);
			return json;
	  }	  
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			JSONObject json = (JSONObject) result;
			if (json != null) {
				
				try {
					// Only a code of "1" produces a toast; other codes finish silently.
					if (json.getString("code").equals("1")) {
						AppManager.showToastMessage(StrUtil.nullToStr(json.getString("msg")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}else{
				AppManager.showToastMessage("服務器錯誤！");
			}
		}	  
  }
 
    
    //获取公司列表
    public class LoadCompany extends AsyncTask<String, Object, Object> {
	  
	  
	  @Override
	  protected void onPreExecute() {
		  super.onPreExecute();
	  }
	  
	  @Override
	  protected Object doInBackground(String... params) {
			String url = getString(R.string.server_url) + "company";
			// The company list is requested with no form parameters.
			JSONObject json = HttpUtil.doPostJson(url, null);
			return json;
	  }
	  
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			JSONObject json = (JSONObject) result;
			try {
				if (json != null) {
					// Each element's "company" string is appended in server order; if "data" or a
					// field is missing, the JSONException is logged and the names added so far are
					// kept.
					dataArray = json.getJSONArray("data");
					if (dataArray != null) {
						for (int i = 0; i < dataArray.length(); i++) {
							String companyName =  StrUtil.nullToStr((dataArray.getJSONObject(i).getString("company")));
							companyList.add(companyName);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}  
		}      
    }
    
    //获取已存在的运单列表
    public class LoadYundan extends AsyncTask<String, Object, Object> {
  	  
  	  
  	  @Override
  	  protected void onPreExecute() {
  		  super.onPreExecute();
  		  
  	  }
  	  
  	  @Override
  	  protected Object doInBackground(String... params) {
  		String uid = getPreferences("uid");
  			// The user id goes in the query string here, while the body parameter list is null.
  			String url = getString(R.string.server_url) + "yundan" + "?UID=" + uid;
  			JSONObject json = HttpUtil.doPostJson(url, null);
  			showDialogOff();
  			return json;
  						
  	  }	  
  		@Override
  		protected void onPostExecute(Object result) {
  			super.onPostExecute(result);
  			JSONObject json = (JSONObject) result;	
  			if (json == null) {
  				return;
  			}
  			System.out.println("json =="+json.toString());
  			System.out.println("data =="+json.optString("data"));
  			String dataText = StrUtil.nullToStr(json.optString("data"));
		// An empty or "[]" data field resets pan_dan to 0; otherwise the flag keeps its value
		// until the loop below sets it.
		if (dataText.equals("") || dataText.equals("[]")){
  				pan_dan = 0;
       			 		}
  			System.out.println("pan_danqqqqqqqq =="+pan_dan);
  			try {
  				if (json == null) {
  					return;
  					}
  				dataArray = json.getJSONArray("data");
  				System.out.println("dataArray =="+dataArray.toString());
  				if(dataArray == null){
  					System.out.println("进来了2 ==进来了2 ==进来了2 ==进来了2 ==");
  					return;
  				      }
  				
  				// pan_dan becomes 123 for any element, even one filtered out; for example three
  				// elements with statuses "1", "2" and "3" set the flag and add two rows.
  				for (int i = 0; i < dataArray.length(); i++) {		
  					JSONObject obj = dataArray.getJSONObject(i);
  					HashMap<String, String> objMap  = new HashMap<String, String>();
  					System.out.println("进来了 ==进来了 ==进来了 ==进来了 ==");					
  						pan_dan = 123;       						
  					                     objMap.put("jcompany", StrUtil.nullToStr(obj.optString("jcompany")));
  				                         objMap.put("jexno", StrUtil.nullToStr(obj.optString("jexno")));
                                              objMap.put("status", StrUtil.nullToStr(obj.optString("status")));
                                              objMap.put("jid", StrUtil.nullToStr(obj.optString("jid")));
  					                         // The "type" entry marks each map as a data row for
  					                         // the TransportOrders adapter.
  					                         objMap.put("type", "data");	
  					                  String status = StrUtil.nullToStr(obj.optString("status"));				    
  					                  // Only waybills with status "1" or "2" are shown.
  					                  if(status.equals("1") || status.equals("2")){
  					                    	yundanList.add(objMap);	
  					                         }			                          
  				}
  			} catch (JSONException e) {
  				e.printStackTrace();
  			} 
  			// Runs after the try block, so even when parsing stops partway the rows added so far
  			// are displayed.
  			ordersAdapter.notifyDataSetChanged();
  		}      
      }
    
    private class MyBroadcastReciver extends BroadcastReceiver {
            
          
          private String delid;

		@Override
          public void onReceive(Context context, Intent intent) {
                  String action = intent.getAction();
                  String uidq = getPreferences("uid");      
                  
                  if (action.equals("del")) {
                   // The row id comes from the "delId" extra; it is passed after the uid because
                   // DelAddorders reads UID from params[0] and id from params[1].
                   delid =  intent.getStringExtra("delId").toString();
                new DelAddorders().execute(new String[]{uidq, delid});		          		          
		          // As with adding, the list is cleared and reloaded after the delete request is
		          // queued, so the reload reflects the deletion.
		          yundanList.clear();
		          ordersAdapter.notifyDataSetChanged();
		          new LoadYundan().execute();
                  }
          }
  }
}
