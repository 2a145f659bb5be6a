/*
 * Shows the signed-in user's spending records in a list. initData creates the empty costList and
 * starts getRecoredinfo before initViewController builds the adapter. The task's onPostExecute
 * runs later on the main thread, so the adapter exists when it fills costList from the server's
 * "data" array and calls notifyDataSetChanged. The user id comes from the "uid" preference and is
 * sent as the UID query parameter. A back press exits the app only if it comes within three
 * seconds of the previous one.
 */
package com.syranix.igobely.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syranix.igobely.R;
import com.syranix.igobely.util.AppManager;
import com.syranix.igobely.util.HttpUtil;
import com.syranix.igobely.util.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BelyActivity extends BaseActivity {
	private ListView costRecored;
	private TextView teNo, teInfo;
	private JSONArray dataArray;
	/**
	 * Rows keyed by id, trends, money, datetime and balance; getRecoredinfo fills them and
	 * RecoredAdapter reads them.
	 */
	private List<HashMap<String, String>> costList;
	private RecoredAdapter recoredAdapter;
	private String reNo, reInfo;

	@Override
	public void initLayout() {
		setContentView(R.layout.index_infos_activity);
		// setContentView runs here, before initViewController looks up the list inside this
		// layout.
		super.initLayout();
	}

	@Override
	public void initData() {
		super.initData();
		costList = new ArrayList<HashMap<String, String>>();
		// costList must exist before the task starts and before the adapter reads its size.
		new getRecoredinfo().execute();
	}

	@Override
	public void initViewController() {
		super.initViewController();
		costRecored = (ListView) findViewById(R.id.xiaofeiRecored);
		recoredAdapter = new RecoredAdapter();
		costRecored.setAdapter(recoredAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			long currentClickTime = System.currentTimeMillis();
			// Example: presses at 10000 ms and 12500 ms differ by 2500, under 3000, so the app
			// exits. A second press at 13500 ms would instead reset the timer and show the toast
			// again.
			if (currentClickTime - lastClickTime < 3000) {
				finish();
				System.exit(0);
				return super.onKeyDown(keyCode, event);
			} else {
				lastClickTime = currentClickTime;
				AppManager.showToastMessageShort("再按一次返回键退出");
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts at 0, so the first back press shows the toast rather than exiting.
	 */
	private long lastClickTime = 0l;

	private class RecoredAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return costList.size();
		}

		@Override
		public Object getItem(int position) {
			return costList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(BelyActivity.this).inflate(
					R.layout.xiaofei_item, null);
			HashMap<String, String> map = costList.get(position);
			// teNo and teInfo are activity fields overwritten for each row; they hold the views of
			// the most recent row built.
			teNo = (TextView) view.findViewById(R.id.bianhao);
			teInfo = (TextView) view.findViewById(R.id.info_datail);
			teNo.setText(map.get("id"));
			teInfo.setText("您在" + map.get("datetime") + "支出了"
					+ map.get("money") + " RMB用於集運訂單。當前餘額爲:"
					+ map.get("balance") + "RMB");

			return view;
		}

	}

	private class getRecoredinfo extends AsyncTask<String, Object, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog("提示", "正在加載數據...");
		}

		@Override
		protected Object doInBackground(String... params) {
			String uid = getPreferences("uid");
			// The request body is null and the UID travels only in the query string. A null result
			// reaches onPostExecute, which then adds no rows.
			JSONObject jsonObj = HttpUtil.doPostJson(getString(R.string.server_url)
					+ "trends" + "?UID=" + uid, null);
			showDialogOff();
			return jsonObj;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			JSONObject jsonObject = (JSONObject) result;
			if (jsonObject != null) {
				try {
					// A missing "data" throws here. A record's missing field reads as "".
					dataArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject obj = dataArray.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", StrUtil.nullToStr(obj.opt("id")));
						map.put("trends", StrUtil.nullToStr(obj.opt("trends")));
						map.put("money", StrUtil.nullToStr(obj.opt("money")));
						map.put("datetime",
								StrUtil.nullToStr(obj.opt("datetime")));
						map.put("balance",
								StrUtil.nullToStr(obj.opt("balance")));
						Log.i("shu11111111", StrUtil.nullToStr(obj
								.opt("datetime")));
						costList.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Runs even when the request or parsing failed, so the list redraws with whatever rows
			// were added before any error.
			recoredAdapter.notifyDataSetChanged();
		}

	}
}
