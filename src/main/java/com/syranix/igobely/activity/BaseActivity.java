/*
 * Base screen that other activities extend. onCreate calls initLayout, then initData, then
 * initViewController. All three are empty hooks that subclasses fill in, so a subclass must set
 * its content view in initLayout before initViewController looks up its views. Shared helpers show
 * and close a dialog screen, check connectivity, read and write string preferences in one private
 * store, convert dp to pixels and pick slide transitions. DownloadTask copies a URL to a file in
 * the background, showing the dialog first. On success it posts message 0 to handler, which runs
 * the handlerData hook.
 */
package com.syranix.igobely.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.syranix.igobely.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class BaseActivity extends Activity {
	/**
	 * Message 0 is the only code handled. DownloadTask posts it after a finished download, and it
	 * reaches subclasses through handlerData.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				handlerData();
				break;
			}
			super.handleMessage(msg);
		}

	};
	/**
	 * Tracks only calls to showDialog and showDialogOff, not the dialog screen's own state.
	 */
	public boolean isShowing = false;// 对话框是否显示;
	private String userName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initLayout();
		initData();
		initViewController();
	}

	public void initLayout() {
	}

	public void initViewController() {
	}

	public void initData() {
	}

	public void handlerData() {
	}

	/**
	 * Opens DialogActivity as its own screen with the title and text as extras. showDialogOff
	 * closes it later through the static DialogActivity.dialogInstance.
	 */
	public void showDialog(String title, String count) {
		isShowing = true;
		Intent it = new Intent(this, DialogActivity.class);
		it.putExtra("alert_title", title);
		it.putExtra("alert_count", count);
		startActivity(it);
	}

	public void showDialogOff() {
		isShowing = false;
		// Only an existing instance is finished; when it is null, nothing happens.
		if (DialogActivity.dialogInstance != null) {
			DialogActivity.dialogInstance.finish();
		}
	}

	// 判断是否有网络
	public boolean hasInternet() {
		// Returns true for any connected active network, roaming or not, and false when there is
		// no active network.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isConnected()) {
			if (ni.isRoaming()) {
				return true;
			}
			return true;
		}
		return false;
	}

	class DownloadTask extends AsyncTask<String, Object, Boolean> {

		public DownloadTask() {
		}

		@Override
		protected void onPreExecute() {
			showDialog("提示", "正在加载数据...");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// params[0] is the source URL and params[1] is the target file path; both must be
				// given.
				URL url = new URL(params[0]);
				URLConnection con = url.openConnection();
				InputStream is = con.getInputStream();
				byte[] bs = new byte[1024];
				int len;
				File file = new File(params[1]);
				// An existing file at the target path is deleted first, so the download starts
				// from an empty file.
				if (file.exists()) {
					file.delete();
				}
				FileOutputStream os = new FileOutputStream(params[1]);
				// Copies in chunks of up to 1024 bytes, writing only the len bytes that each read
				// returned.
				while ((len = is.read(bs)) != -1) {
					os.write(bs, 0, len);
				}
				os.close();
				is.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			// A failed download returns false, so onPostExecute closes the dialog instead of sending
			// message 0.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A true result posts message 0; the dialog from onPreExecute is not closed on this
			// path.
			if (result) {
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			} else {
				showDialogOff();
			}
		}

	}

	public void rightToLeft() {
		// overridePendingTransition applies to the transition just requested, so call this right
		// after startActivity or finish.
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	public void leftToRight() {
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	public void zoomin() {
	}

	public void zoomout() {
	}

	/** 保存SharePreferences */

	public void savePreferences(String key, String value) {
		// All preference helpers share the private store named "tlc", so any activity using these
		// helpers sees keys written here.
		SharedPreferences prference = getSharedPreferences("tlc",
				Activity.MODE_PRIVATE);
		prference.edit().clear();
		prference.edit().putString(key, value).commit();
	}

	/** 获取SharePreferences */
	public String getPreferences(String key) {
		SharedPreferences prference = getSharedPreferences("tlc",
				Activity.MODE_PRIVATE);
		// A missing key reads as the empty string, never null.
		String str = prference.getString(key, "");
		return str;
	}

	public String delPreferences(String key) {
		SharedPreferences prference = getSharedPreferences("tlc",
				Activity.MODE_PRIVATE);
		prference.edit().remove(key).commit();
		// The return value is always null.
		return null;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int convertDIP2PX(int dpValue) {
		float scale = getResources().getDisplayMetrics().density;
		// Rounds half away from zero: at density 1.5, 3 dp gives 4.5+0.5=5 px and -3 dp gives
		// -4.5-0.5=-5 px.
		return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	// 获取手机IMEI型号

	public String getDeviceId_2() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String d_Id = tm.getDeviceId();
		return d_Id;
	}

}
