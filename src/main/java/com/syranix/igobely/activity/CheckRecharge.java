/*
 * Shows the details of one recharge, picked by the "infoId" extra, in thirteen text views.
 * initData reads that id and starts LoadDetailRecored, which queries the check_recharge endpoint
 * with the stored "uid" and the id. onPostExecute builds one labeled line per field from the
 * "data" object and sets all thirteen views together. Known account and status codes become
 * readable labels. A null response leaves the screen unchanged.
 */
package com.syranix.igobely.activity;

import android.os.AsyncTask;
import android.widget.TextView;

import com.syranix.igobely.R;
import com.syranix.igobely.util.AppManager;
import com.syranix.igobely.util.HttpUtil;
import com.syranix.igobely.util.StrUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值详情
 */

public class CheckRecharge extends BaseActivity {
	private JSONArray dataArray;
	private String inID;
	/**
	 * Each line starts as "-" and is fully replaced before any view is set, so the views keep
	 * their layout text until data arrives.
	 */
	private String str1 = "-", str2 = "-", str3 = "-", str4 = "-", str5 = "-",
			str6 = "-", str7 = "-", str8 = "-", str9 = "-", str10 = "-",
			str11 = "-", str12 = "-", str13 = "-";
	private TextView text1, text2, text3, text4, text5, text6, text7, text8,
			text9, text10, text11, text12, text13;

	@Override
	public void initLayout() {
		super.initLayout();
		setContentView(R.layout.recharge_detial);
	}

	@Override
	public void initData() {
		super.initData();
		// The extras bundle is required; getExtras() must not be null here.
		inID = getIntent().getExtras().getString("infoId");
		// The task's result is delivered on the main thread after onCreate returns, so
		// initViewController has bound text1 to text13 before onPostExecute uses them.
		new LoadDetailRecored().execute();
	}

	@Override
	public void initViewController() {
		super.initViewController();
		text1 = (TextView) findViewById(R.id.detail1);
		text2 = (TextView) findViewById(R.id.detail2);
		text3 = (TextView) findViewById(R.id.detail3);
		text4 = (TextView) findViewById(R.id.detail4);
		text5 = (TextView) findViewById(R.id.detail5);
		text6 = (TextView) findViewById(R.id.detail6);
		text7 = (TextView) findViewById(R.id.detail7);
		text8 = (TextView) findViewById(R.id.detail8);
		text9 = (TextView) findViewById(R.id.detail9);
		text10 = (TextView) findViewById(R.id.detail10);
		text11 = (TextView) findViewById(R.id.detail11);
		text12 = (TextView) findViewById(R.id.detail12);
		text13 = (TextView) findViewById(R.id.detail13);

	}

	private class LoadDetailRecored extends AsyncTask<String, Object, Object> {

		@Override
		protected Object doInBackground(String... params) {
			String uid = getPreferences("uid");
			JSONObject jsonObj = HttpUtil.doPostJson(getString(R.string.server_url)
					+ "check_recharge" + "?UID=" + uid + "&ID=" + inID , null);
			return jsonObj;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			JSONObject jsonObject = (JSONObject) result;
			if (jsonObject != null) {
				try {
					// A missing "data" throws JSONException: every text view keeps its layout text,
					// and a toast tells of the server error.
					JSONObject jdata = jsonObject.getJSONObject("data");
					if (jdata != null) {
						// pay_number feeds both this line and str11.
						str1 = "支付編號:"
								+ StrUtil.nullToStr(jdata
										.optString("pay_number"));
						// With hk_money 100 and money 88, the line reads "充值金額:100HKD （88RMB ）".
						str2 = "充值金額:"
								+ StrUtil.nullToStr(jdata.optString("hk_money"))
								+ "HKD （"
								+ StrUtil.nullToStr(jdata.optString("money"))
								+ "RMB ）";
						str3 = "KKEBUY收到金額:"
								+ StrUtil.nullToStr(jdata
										.optString("r_hk_money"))
								+ "HKD （"
								+ StrUtil.nullToStr(jdata.optString("r_money"))
								+ "RMB ）";
						str4 = "手續費:"
								+ StrUtil.nullToStr(jdata.optString("s_charge"));
						String account = StrUtil.nullToStr(jdata
								.optString("account"));
						String acc="到帳金額:";
						// Account codes "1" and "2" get their own labels. Any other code keeps the
						// plain label, and the raw code is shown as the account.
						if (account.equals("1")) {
							acc = "支付寶到帳金額:";
							account = "支付寶";
						}
						// This check runs after the "1" branch may already have replaced account,
						// so at most one of the two branches can match.
						if (account.equals("2")) {
							acc = "便利錢到帳金額:";
							account = "便利錢";
						}
						str5 = acc
								+ StrUtil.nullToStr(jdata.optString("rmb"))
								+ "RMB";

						String status = StrUtil.nullToStr(jdata
								.optString("status"));
						// Status codes 2, 3 and 4 map to labels; any other value is shown raw, so
						// "5" reads as "充值狀態:5".
						if (status.equals("2"))
							status = "受理中";
						if (status.equals("3"))
							status = "充值完成";
						if (status.equals("4"))
							status = "充值失敗";
						str6 = "充值狀態:" + status;

						// Uses account after the code mapping above, so code 1 shows as 支付寶.
						str7 = "到帳賬戶:" + account;
						str8 = "充值银行:"
								+ StrUtil.nullToStr(jdata.optString("bank"));
						str9 = "轉賬方式:"
								+ StrUtil.nullToStr(jdata
										.optString("transfer_type"));
						str10 = "充值時間:"
								+ StrUtil.nullToStr(jdata.optString("time"));
						str11 = "參考編號:"
								+ StrUtil.nullToStr(jdata
										.optString("pay_number"));

						str12 = "我的备注:"
								+ StrUtil.nullToStr(jdata.optString("remarks"));

						str13 = "詳細充值信息:"
								+ StrUtil.nullToStr(jdata.optString("admin_remarks"));

						// The thirteen views are only ever set together, inside the data branch.
						text1.setText(str1);
						text2.setText(str2);
						text3.setText(str3);
						text4.setText(str4);
						text5.setText(str5);
						text6.setText(str6);
						text7.setText(str7);
						text8.setText(str8);
						text9.setText(str9);
						text10.setText(str10);
						text11.setText(str11);
						text12.setText(str12);
						text13.setText(str13);

					}

				} catch (JSONException e) {
					e.printStackTrace();
					AppManager.showToastMessage(getString(R.string.server_error));
				}
			}

		}

	}
}
