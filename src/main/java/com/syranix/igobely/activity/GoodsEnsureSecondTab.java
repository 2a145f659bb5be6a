/*
 * Drives an order-confirmation screen: initData starts three background requests that fill the
 * waybill list, the pickup-address list and the delivery-address list, and initViewController
 * binds those same lists to adapters and sets up two choice dialogs. Each load task appends to its
 * list on the UI thread and then calls notifyDataSetChanged, so the lists must exist before the
 * adapters wrap them, and the adapters must exist before a task finishes. Tapping the choice rows
 * sets payWay and isZiqu. A pickup-address pick arrives as a "sel" broadcast into reciveId, and a
 * delivery pick is stored in sendAddress. The send button takes those fields plus the contact
 * fields of the dialog that matches isZiqu and posts them through OrderSend.
 */
package com.syranix.igobely.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syranix.igobely.R;
import com.syranix.igobely.SongAdapter;
import com.syranix.igobely.util.AppManager;
import com.syranix.igobely.util.HttpUtil;
import com.syranix.igobely.util.StrUtil;
import com.syranix.igobely.widget.AddressAdapter;
import com.syranix.igobely.widget.GoodsEnsureAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsEnsureSecondTab extends BaseActivity {
	private ListView addressList;
	private ListView list;
	/**
	 * Waybill rows shown by goodsAdpter; LoadYundan adds only entries whose status is "1" or "2".
	 */
	private ArrayList<HashMap<String, String>> yundanList;
	/**
	 * Pickup addresses for the self-pickup dialog; each row holds address, type, id and a fixed
	 * "data" value of "this".
	 */
	private ArrayList<HashMap<String, String>> addressList0;
	/**
	 * Delivery entries (name, phone, address, money) shown in the delivery dialog's list.
	 */
	private ArrayList<HashMap<String, String>> songaddressList;
	private ListView songList;
	private SongAdapter songAdapter;
	private AddressAdapter addressAdapter;
	private GoodsEnsureAdapter goodsAdpter;
	private View sendView;
	private View reciveView;
	private Dialog sendDialog;
	private Dialog reciveDialog;
	/**
	 * Shared by LoadAddress and LoadYundan; each overwrites it with the array it parses and reads
	 * it only inside its own loop.
	 */
	private JSONArray dataArray;
	private TextView cho1;
	private TextView cho2;
	private TextView cho3;
	private TextView cho4;
	private TextView cho5;
	private EditText edTname;
	private EditText edTphone;
	private EditText edTAddress1, edTAddress2, edTAddress3;
	private EditText edTname0;
	private EditText edTphone0;
	private Button okBtn0;
	private Button okBtn;
	private Button sendBtn;
	/**
	 * Sent as the address parameter in self-pickup mode; starts at "3" and is replaced by the
	 * "delId" extra of each "sel" broadcast.
	 */
	private String reciveId = "3";
	/**
	 * Receive mode: "1" for self-pickup, "2" for delivery; it starts as delivery and is switched
	 * by the choose4 and choose5 rows.
	 */
	private String isZiqu = "2";
	/**
	 * Pay type "1", "2" or "3", matching the choose1 to choose3 rows; stays "1" until another row
	 * is tapped.
	 */
	private String payWay = "1";
	/**
	 * Text of the tapped delivery-address row; it stays null until a row is picked, and the send
	 * button treats null as incomplete in delivery mode.
	 */
	public String sendAddress = null;
	/**
	 * Raw user_address array from the last SongAddress response.
	 */
	private JSONArray add_array;
	private MyBroadcastReciver reciver;

	@Override
	public void initLayout() {
		super.initLayout();
		setContentView(R.layout.firstframe_goods);
	}

	@Override
	public void initData() {
		super.initData();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("sel");
		System.out.println("开始执行123");
		reciver = new MyBroadcastReciver();
		// RECEIVER_NOT_EXPORTED limits "sel" delivery to broadcasts from this app.
		registerReceiver(reciver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		System.out.println("开始执行456");
		yundanList = new ArrayList<HashMap<String, String>>();
		addressList0 = new ArrayList<HashMap<String, String>>();
		songaddressList = new ArrayList<HashMap<String, String>>();
		new LoadYundan().execute();
		new LoadAddress().execute();
		new SongAddress().execute();
		System.out.println("开始执行！！！！！！！！！！！！！！！！");
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initData; without it the receiver would outlive the
		// activity.
		unregisterReceiver(reciver);
		super.onDestroy();
	}

	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only "sel" is in the filter, but the action is still checked before reciveId is
			// overwritten with the delId extra.
			if (intent.getAction().equals("sel")) {
				reciveId = StrUtil.nullToStr(intent.getStringExtra("delId"));
			}
			System.out.println("reciveId ==" + StrUtil.nullToStr(intent.getStringExtra("delId")));
		}

	}

	/*
	 * 页面初始化
	 */
	@Override
	public void initViewController() {
		// Builds the waybill list, the two mode dialogs and the payment and mode rows. It fills
		// both dialogs' contact fields from the saved "us_name" and "phone_num" preferences and
		// sets the send handler that checks the input and submits it.
		super.initViewController();
		// 运单号
		list = (ListView) findViewById(R.id.orders_no);
		goodsAdpter = new GoodsEnsureAdapter(this, yundanList);
		list.setAdapter(goodsAdpter);
		System.out.println("yundanList ===============" + String.valueOf(yundanList));
		// 配送方式
		sendView = LayoutInflater.from(this).inflate(R.layout.dialog_way_sent, null);
		// Both dialogs are created on getParent(), the activity hosting this one, rather than on
		// this activity.
		sendDialog = new Dialog(getParent(), R.style.dialog_style);
		sendDialog.setContentView(sendView);
		songList = (ListView) sendView.findViewById(R.id.address_song);
		songAdapter = new SongAdapter(this, songaddressList);
		songList.setAdapter(songAdapter);
		songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				// 取出所点条目的地址文本
				TextView addressView = (TextView) view.findViewById(R.id.textView_addr);
				// Reads the row's displayed text rather than a field of songaddressList, so
				// sendAddress holds whatever textView_addr shows for that row.
				sendAddress = addressView.getText().toString();

				System.out.println("sendAddress==" + sendAddress);
				showDialog("您选择了", sendAddress);
				// Echoes the choice briefly; the message dialog is closed 2000 ms later on the
				// main thread.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showDialogOff();
					}
				}, 2000);
				System.out.println("我我我我我我我我我我我我我！！！" + sendAddress);
			}
		});
		// n1 is looked up inside each dialog's own view, so this button and okBtn are different
		// views that share an id.
		okBtn0 = (Button) sendView.findViewById(R.id.n1);
		okBtn0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendDialog.dismiss();
			}
		});

		// 自取地址
		reciveView = LayoutInflater.from(this).inflate(R.layout.dialog_way_recive, null);
		reciveDialog = new Dialog(getParent(), R.style.dialog_style);
		reciveDialog.setContentView(reciveView);
		okBtn = (Button) reciveView.findViewById(R.id.n1);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reciveDialog.dismiss();
			}
		});
		// LoadAddress later calls notifyDataSetChanged on addressAdapter, which fails if this
		// runnable has not yet set it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				addressList = (ListView) reciveView.findViewById(R.id.address_no);
				addressAdapter = new AddressAdapter(GoodsEnsureSecondTab.this, addressList0);
				addressList.setAdapter(addressAdapter);
				System.out.println("addressList ===============" + String.valueOf(addressList0));
			}
		});

		cho1 = (TextView) findViewById(R.id.choose1);
		cho2 = (TextView) findViewById(R.id.choose2);
		cho3 = (TextView) findViewById(R.id.choose3);
		cho4 = (TextView) findViewById(R.id.choose4);
		cho5 = (TextView) findViewById(R.id.choose5);
		// Each row gets a listener holding its number from 1 to 5; rows 1-3 choose payment and
		// rows 4-5 choose the receive mode.
		cho1.setOnClickListener(new myOncLickListener(1));
		cho2.setOnClickListener(new myOncLickListener(2));
		cho3.setOnClickListener(new myOncLickListener(3));
		cho4.setOnClickListener(new myOncLickListener(4));
		cho5.setOnClickListener(new myOncLickListener(5));
		edTname = (EditText) sendView.findViewById(R.id.userName1);
		edTphone = (EditText) sendView.findViewById(R.id.userPhone1);

		edTname.setText(getPreferences("us_name"));
		edTphone.setText(getPreferences("phone_num"));
		edTname0 = (EditText) reciveView.findViewById(R.id.userName);
		edTphone0 = (EditText) reciveView.findViewById(R.id.userPhone);
		edTname0.setText(getPreferences("us_name"));
		edTphone0.setText(getPreferences("phone_num"));

		// 发送订单
		sendBtn = (Button) findViewById(R.id.send);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both dialogs' fields are read every time, but only the pair that matches isZiqu
				// is checked and sent.
				String connPeo1 = edTname.getText().toString();
				String connPhone1 = edTphone.getText().toString();
				String connPeo = edTname0.getText().toString();
				String connPhone = edTphone0.getText().toString();
				String connAddress = sendAddress;
				String payWayT = payWay;
				// Self-pickup needs only a name and phone; the request's address slot carries
				// reciveId instead of typed text. Example: tap choose4, keep the prefilled name
				// and phone and press send, and the request posts shff "1" with address "3",
				// unless a "sel" broadcast changed it.
				if (isZiqu.equals("1")) {
					String uid = getPreferences("uid");
					String num = getPreferences("num");
					if (connPeo.equals("") || connPhone.equals("")) {
						showDialog("提示", "请填写完整收货信息...");
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								showDialogOff();
							}
						}, 2000);
						// Ends the click here; the delivery branch below would not run anyway,
						// since isZiqu is "1".
						return;
					} else {
						new OrderSend().execute(num, uid, isZiqu, connPeo, connPhone, reciveId, payWayT);
					}
				}
				if (isZiqu.equals("2")) {
					String uid = getPreferences("uid");
					String num = getPreferences("num");
					// Delivery also needs a chosen address; a null sendAddress means no row in the
					// delivery list was tapped.
					if (connPeo1.equals("") || connPhone1.equals("") || connAddress == null) {
						showDialog("提示", "请填写完整收货信息...");
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								showDialogOff();
							}
						}, 2000);
					} else {
						new OrderSend().execute(num, uid, isZiqu, connPeo1, connPhone1, connAddress, payWayT);
					}
				}
			}
		});
	}

	/*
	 * 加载收发货地址
	 */
	public class LoadAddress extends AsyncTask<String, Object, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Asks for the address list of the stored uid, passed in the query string, with no body
		 * parameters; a null result means there was no usable response.
		 */
		@Override
		protected Object doInBackground(String... params) {
			String uid = getPreferences("uid");
			String address_url = getString(R.string.server_url) + "address" + "?UID=" + uid;
			JSONObject json = HttpUtil.doPostJson(address_url, null);
			return json;
		}

		/**
		 * Parses data.address into addressList0. getString throws if a key is missing, and the
		 * catch then stops the loop but keeps the rows added so far. The adapter is still
		 * notified, except when json is null, because that case returns first.
		 */
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			JSONObject json = (JSONObject) result;
			try {
				if (json == null)
					return;
				JSONObject datas = json.getJSONObject("data");
				dataArray = datas.getJSONArray("address");
				if (dataArray == null)
					return;

				for (int index = 0; index < dataArray.length(); index++) {
					JSONObject obj = dataArray.getJSONObject(index);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("address", StrUtil.nullToStr(obj.getString("address")));
					map.put("type", StrUtil.nullToStr(obj.getString("type")));
					map.put("id", StrUtil.nullToStr(obj.getString("id")));
					map.put("data", "this");
					addressList0.add(map);
					System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^");
					System.out.println("addressList =" + String.valueOf(addressList0));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			addressAdapter.notifyDataSetChanged();
		}
	}

	/*
	 * 支付方式与收货方式选择
	 */
	public class myOncLickListener implements View.OnClickListener {
		/**
		 * Row number from 1 to 5 that picks which branch of onClick runs.
		 */
		int index;

		public myOncLickListener(int no) {
			this.index = no;
		}

		@Override
		public void onClick(View v) {
			switch (index) {
			case 1:
				cho1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.choosed, 0);
				cho2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unchoosed, 0);
				cho3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unchoosed, 0);

				payWay = "1";
				break;
			case 2:
				cho1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unchoosed, 0);
				cho2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.choosed, 0);
				cho3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unchoosed, 0);

				payWay = "2";
				break;
			case 3:
				cho1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unchoosed, 0);
				cho2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unchoosed, 0);
				cho3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.choosed, 0);

				payWay = "3";
				break;
			case 4:
				cho4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.choosed, 0);
				cho5.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unchoosed, 0);

				isZiqu = "1";
				reciveDialog.show();
				break;
			case 5:
				cho4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unchoosed, 0);
				cho5.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.choosed, 0);

				isZiqu = "2";
				sendDialog.show();
				break;
			}
		}
	}

	public void sendGoods() {
	}

	/*
	 * 发送订单
	 */
	private class OrderSend extends AsyncTask<String, Object, Object> {
		@Override
		protected void onPreExecute() {
			showDialog("提示", "正在提交，请稍后...");
		}

		@Override
		protected Object doInBackground(String... params) {
			JSONObject json;
			String url = getString(R.string.server_url) + "send_dingdan";
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("num", params[0]));
			param.add(new BasicNameValuePair("uid", params[1]));
			param.add(new BasicNameValuePair("shff", params[2]));
			param.add(new BasicNameValuePair("lxr", params[3]));
			param.add(new BasicNameValuePair("phone", params[4]));
			param.add(new BasicNameValuePair("address", params[5]));
			param.add(new BasicNameValuePair("pay_type", params[6]));
			json = HttpUtil.doPostJson(url, param);
			System.out.println("发送的param ==" + param);
			showDialogOff();
			return json;
		}

		@Override
		protected void onPostExecute(Object object) {
			JSONObject json = (JSONObject) object;
			if (null != json) {
				try {
					String result = json.getString("code");
					Log.i("d", "result數據" + result);
					if (result.equals("1")) {
						AppManager.showToastMessage(StrUtil.nullToStr(json.getString("msg")));
						// 销毁当前Activity并打开MianifestActivity
						GoodsEnsureSecondTab.this.finish();
						startActivity(new Intent(GoodsEnsureSecondTab.this, MianifestActivity.class));
					} else {
						AppManager.showToastMessage(StrUtil.nullToStr(json.getString("msg")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				AppManager.showToastMessage("服务器错误！");
			}
		}
	}

	/*
	 * 加载运单号
	 */
	public class LoadYundan extends AsyncTask<String, Object, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Object doInBackground(String... params) {
			String uid = getPreferences("uid");
			String yundan_url = getString(R.string.server_url) + "yundan" + "?UID=" + uid;
			JSONObject json = HttpUtil.doPostJson(yundan_url, null);
			return json;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			JSONObject json = (JSONObject) result;
			try {
				if (json == null)
					return;
				dataArray = json.getJSONArray("data");
				if (dataArray == null)
					return;

				for (int index = 0; index < dataArray.length(); index++) {
					JSONObject obj = dataArray.getJSONObject(index);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("jcompany", StrUtil.nullToStr(obj.optString("jcompany")));
					map.put("jexno", StrUtil.nullToStr(obj.optString("jexno")));
					map.put("status", StrUtil.nullToStr(obj.optString("status")));
					map.put("jid", StrUtil.nullToStr(obj.optString("jid")));
					map.put("weight", StrUtil.nullToStr(obj.optString("weight")));
					map.put("long_high_width", StrUtil.nullToStr(obj.optString("long_high_width")));
					map.put("type", "data");
					String status = StrUtil.nullToStr(obj.optString("status"));
					if (status.equals("1") || status.equals("2")) {
						yundanList.add(map);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			goodsAdpter.notifyDataSetChanged();
		}
	}

	/*
	 * 运单配送信息加载
	 */
	public class SongAddress extends AsyncTask<String, Object, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog("提示", "正在加載數據...");
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showDialogOff();
				}
			}, 2000);
		}

		@Override
		protected Object doInBackground(String... params) {
			String uid = getPreferences("uid");
			System.out.println("uid =" + uid);
			String yundan_url = getString(R.string.server_url) + "address" + "?UID=" + uid;
			JSONObject json = HttpUtil.doPostJson(yundan_url, null);
			showDialogOff();
			return json;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			JSONObject json = (JSONObject) result;
			System.out.println("收货地址######################");
			System.out.println("json =" + json);
			try {
				if (json != null) {
					JSONObject datas = json.getJSONObject("data");
					System.out.println("json123 =" + datas.toString());
					add_array = datas.getJSONArray("user_address");
					String panduan = StrUtil.nullToStr(datas.optString("user_address"));
					System.out.println("panduan =" + panduan);
					if (panduan != null) {
						System.out.println("add_array =" + add_array.toString());
						for (int i = 0; i < add_array.length(); i++) {
							JSONObject ajson = add_array.optJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("name", StrUtil.nullToStr(ajson.optString("name")));
							System.out.println("name =" + StrUtil.nullToStr(ajson.optString("name")));
							map.put("phone", StrUtil.nullToStr(ajson.optString("phone")));
							System.out.println("phone =" + StrUtil.nullToStr(ajson.optString("phone")));
							map.put("address", StrUtil.nullToStr(ajson.optString("address")));
							System.out.println("address =" + StrUtil.nullToStr(ajson.optString("address")));
							map.put("money", StrUtil.nullToStr(ajson.optString("money")));
							System.out.println("money =" + StrUtil.nullToStr(ajson.optString("money")));
							map.put("type", "data");
							songaddressList.add(map);
						}
						songAdapter.notifyDataSetChanged();
					}
				} else {
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
