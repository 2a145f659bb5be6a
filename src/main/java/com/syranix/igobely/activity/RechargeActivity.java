/*
 * Runs a two-page recharge screen. The first page is a form where the user builds an amount with
 * fixed-step buttons, picks a bank, a transfer way and a payment account, and submits an order;
 * the second page lists past recharge records. On start, three AsyncTasks fetch from server_url
 * endpoints: the bank list and rate, the user's saved accounts, and the records. Each task appends
 * to lists that back the spinner windows, the account dialog or the record adapter. Listeners
 * store the user's choices in fields such as toBank, transferWay, payWay and hkMoney, and the
 * confirm button passes them to Send_ChargeOrder, which posts them and on code "1" closes this
 * screen and opens Chong_ji_Activity.
 */
package com.syranix.igobely.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syranix.igobely.Chong_ji_Activity;
import com.syranix.igobely.R;
import com.syranix.igobely.util.AppManager;
import com.syranix.igobely.util.HttpUtil;
import com.syranix.igobely.util.StrUtil;
import com.syranix.igobely.widget.AbstractSpinerAdapter;
import com.syranix.igobely.widget.ChargeRecoredAdapter;
import com.syranix.igobely.widget.SpinerPopWindow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员充值界面
 * 
 * **/
@SuppressLint("NewApi")
public class RechargeActivity extends BaseActivity implements OnClickListener {
	/**
	 * Bank names filled by getBankAndRate and offered in mSpinerPopWindowA; setBank looks up the
	 * picked position here.
	 */
	private List<String> bankList ;
	/**
	 * Saved account numbers from getUserAccount, appended in the same order as ni_List and
	 * zhi_List, so one position refers to the same account in all three.
	 */
	private List<String> accountList ;
	private List<String> ni_List;
	private SpinerPopWindow mSpinerPopWindowA;
	private SpinerPopWindow mSpinerPopWindowB;
	private SpinerPopWindow mSpinerPopWindowC;
	private ChargeRecoredAdapter chargeAdapter;
	private ArrayList<HashMap<String, String>> rechargeList;
	/**
	 * Shared scratch holder: each of the three loading tasks overwrites it in onPostExecute, so it
	 * only ever holds the array from the most recent response.
	 */
	private JSONArray dataArray;
	private Zhi_Adapter zhi_Adapter;
	private ArrayList<HashMap<String, String>> zhi_List;
	private LinearLayout zhifu;
	private TextView rmb;
	private rechargeFrameViewPger mAdapter;
	private List<View> listViews;
	private View nichengView;
	private Dialog zhi_ni;
	private EditText selZhifu;
	private TextView mTView;
	private EditText moneyEdit;// 用户所充值金额
	public static RechargeActivity group;
	private TextView aTView;// 显示支付宝银行账号
	private TextView account1;
	private TextView account2;
	private EditText edTetx;
	private ImageButton mBtnDropDown;
	private ImageButton mBtnDropAcc;
	int money;
	int aMoney;
	private TextView chong;
	private TextView lu;
	private Button btnAdd1;
	private Button btnAdd2;
	private Button btnAdd3;
	private Button btnAdd4;
	private Button btnAdd5;
	private Button btnOk;
	private LinearLayout layout;
	private LinearLayout lab1;
	private LinearLayout lab2;
	/**
	 * Check-mark views for the five transfer ways, indexed by the same 0–4 number that
	 * TransferWayListener receives.
	 */
	int ids[] = { R.id.imgs1, R.id.imgs2, R.id.imgs3, R.id.imgs4, R.id.imgs5 }; 
	private RelativeLayout cway1;
	private RelativeLayout cway2;
	private RelativeLayout cway3;
	private RelativeLayout cway4;
	private RelativeLayout cway5;
	/**
	 * Position "0" to "4" of the chosen transfer way, as text; null until a way is tapped.
	 */
	private String transferWay;
	/**
	 * "1" or "2" from PayWay, sent as the order's account parameter.
	 */
	private String payWay = null;
	private EditText markEdit;
	private String remark = null;
	private EditText bankNo = null;
	private String copy_no = null;
	private String zhifubaoAcc = null;
	private String nickName = null;
	/**
	 * Converted amount, one decimal place, as text; recomputed from the amount field on confirm.
	 */
	private String rmbMon;
	/**
	 * Amount field text; non-null only after a step button has been pressed at least once.
	 */
	private String hkMoney;
	private String uid = null;
	private LinearLayout numtoCopy;
	private RelativeLayout Realayout;
	/**
	 * Divisor read from data.rate.number of the bank_rate response; 0 until getBankAndRate
	 * finishes.
	 */
	private double bank_rate;
	public String str;
	private ListView recoredList;
	/**
	 * Bank picked in mSpinerPopWindowA; setBank is its only writer in this class, so it stays null
	 * until a bank is picked.
	 */
	public String toBank;
	private TextView handleT;
	private ViewPager myChargeViewPager;
	private Button okBtn0;
	private ListView zhifu_List;

	@Override
	public void initLayout() {
		super.initLayout();
		setContentView(R.layout.index_recharge_activity);
	}

	@Override
	public void initData() {
		super.initData();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("sel");
		bankList = new ArrayList<String>();
		accountList = new ArrayList<String>();
		ni_List = new ArrayList<String>();
		zhi_List = new ArrayList<HashMap<String, String>>();
		// Each task returns to the UI thread in onPostExecute. rechargeList is assigned after the
		// third task starts, and that is enough: its onPostExecute, which fills the list, is
		// queued on this same thread and so runs after this method returns.
		new getBankAndRate().execute();
		new getUserAccount().execute();
		new LoadRecharegeRecored().execute();
		rechargeList = new ArrayList<HashMap<String, String>>();
	}

	@SuppressLint("CutPasteId")
	@Override
	public void initViewController() {
		/**
		 * 装支付呢称的布局
		 * */

			nichengView = LayoutInflater.from(RechargeActivity.this).inflate(
					R.layout.zhifu_nicheng, null);
			// Dialog listing saved accounts with nickname and number; PayWay option 1 opens it,
			// and its confirm button only dismisses it.
			zhi_ni = new Dialog(RechargeActivity.this, R.style.dialog_style);
			zhi_ni.setContentView(nichengView);
			zhifu_List = (ListView) nichengView.findViewById(R.id.zhifu_nicheng);
			zhi_Adapter = new Zhi_Adapter(RechargeActivity.this, zhi_List);
			zhifu_List.setAdapter(zhi_Adapter);

			zhifu_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A tapped row copies its nickname into selZhifu and its account into aTView,
					// filling both fields at once, where the two spinners fill them one at a time.
					TextView nicknameView = (TextView) view
							.findViewById(R.id.textView_nicheng);
					TextView accountView = (TextView) view
							.findViewById(R.id.textView_zhanghao);
					selZhifu.setText(nicknameView.getText().toString());
					aTView.setText(accountView.getText().toString());
					System.out.println("我我我我我我我我我我我我我！！！");
				}
			});
			okBtn0 = (Button) nichengView.findViewById(R.id.que);
			okBtn0.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					zhi_ni.dismiss();
				}
			});
		
		lab1 = (LinearLayout) findViewById(R.id.btn_left);
		lab2 = (LinearLayout) findViewById(R.id.btn_right);
		chong = (TextView) findViewById(R.id.zuo_1);
		chong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		lu = (TextView) findViewById(R.id.you_1);
		lu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RechargeActivity.this,
						Chong_ji_Activity.class);
				startActivity(intent);
			}
		});
		// Highlights the first tab so it matches page 0, which the pager shows first.
		lab1.setBackgroundResource(R.drawable.bgtwo);
		listViews = new ArrayList<View>();
		LayoutInflater myinflater = LayoutInflater.from(this);
		listViews.add(myinflater.inflate(R.layout.money_go_recharge, null));
		listViews.add(myinflater.inflate(R.layout.money_go_recharge_state,
				null));
		mAdapter = new rechargeFrameViewPger();
		myChargeViewPager = (ViewPager) this.findViewById(R.id.v1_pager);
		myChargeViewPager.setAdapter(mAdapter);
		myChargeViewPager.setCurrentItem(0);
		myChargeViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int index) {
						// Swaps the two tab backgrounds so the highlighted one follows the page
						// shown; no other page indexes exist because listViews holds two views.
						switch (index) {
						case 0:
							lab1.setBackgroundResource(R.drawable.bgtwo);
							lab2.setBackgroundResource(R.drawable.bgone);
							break;
						case 1:
							lab1.setBackgroundResource(R.drawable.bgone);
							lab2.setBackgroundResource(R.drawable.bgtwo);
							break;
						}
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});

		// 充值的整个布局
		layout = (LinearLayout) listViews.get(0).findViewById(R.id.chong_zhi);
		// Tapping empty space on the form hides the soft keyboard, if some view currently holds
		// focus.
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				View focused = getCurrentFocus();
				if (focused != null) {
					imm.hideSoftInputFromWindow(focused.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		btnAdd1 = (Button) listViews.get(0).findViewById(R.id.add1);
		btnAdd2 = (Button) listViews.get(0).findViewById(R.id.add2);
		btnAdd3 = (Button) listViews.get(0).findViewById(R.id.add3);
		btnAdd4 = (Button) listViews.get(0).findViewById(R.id.add4);
		btnAdd5 = (Button) listViews.get(0).findViewById(R.id.add5);
		// 按钮按一次加多少钱
		btnAdd1.setOnClickListener(new AddMoneyListener(1));
		btnAdd2.setOnClickListener(new AddMoneyListener(2));
		btnAdd3.setOnClickListener(new AddMoneyListener(3));
		btnAdd4.setOnClickListener(new AddMoneyListener(4));
		btnAdd5.setOnClickListener(new AddMoneyListener(5));
		moneyEdit = (EditText) listViews.get(0).findViewById(R.id.money);// 用户所充值金额
		rmb = (TextView) listViews.get(0).findViewById(R.id.rmb);
		// 选择支付方式
		account1 = (TextView) listViews.get(0).findViewById(R.id.acc1);
		account2 = (TextView) listViews.get(0).findViewById(R.id.acc2);
		// PayWay numbers 1 and 2 become the payWay text sent with the order.
		account1.setOnClickListener(new PayWay(1));
		account2.setOnClickListener(new PayWay(2));

		Realayout = (RelativeLayout) listViews.get(0).findViewById(
				R.id.ll_lowwarn);
		zhifu = (LinearLayout) listViews.get(0).findViewById(R.id.zhifubao123);
		selZhifu = (EditText) listViews.get(0).findViewById(R.id.account);

		selZhifu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSpinWindow_ni();
			}
		});

		cway1 = (RelativeLayout) listViews.get(0).findViewById(R.id.way1);
		cway2 = (RelativeLayout) listViews.get(0).findViewById(R.id.way2);
		cway3 = (RelativeLayout) listViews.get(0).findViewById(R.id.way3);
		cway4 = (RelativeLayout) listViews.get(0).findViewById(R.id.way4);
		cway5 = (RelativeLayout) listViews.get(0).findViewById(R.id.way5);
		// Indexes 0–4 here must line up with the ids array, since TransferWayListener uses them as
		// positions in it.
		cway1.setOnClickListener(new TransferWayListener(0));
		cway2.setOnClickListener(new TransferWayListener(1));
		cway3.setOnClickListener(new TransferWayListener(2));
		cway4.setOnClickListener(new TransferWayListener(3));
		cway5.setOnClickListener(new TransferWayListener(4));

		// Each window's myOnItemClick index routes a picked position: 2 to setNickname, 0 to
		// setBank, 1 to setAccount.
		mSpinerPopWindowC = new SpinerPopWindow(RechargeActivity.this);
		mSpinerPopWindowC.refreshData(ni_List, 0);
		mSpinerPopWindowC.setItemListener(new myOnItemClick(2));

		mSpinerPopWindowA = new SpinerPopWindow(RechargeActivity.this);
		mSpinerPopWindowA.refreshData(bankList, 0);
		mSpinerPopWindowA.setItemListener(new myOnItemClick(0));

		mTView = (TextView) listViews.get(0).findViewById(R.id.tv_valuech);
		// bt_dropcho goes to this activity's onClick, which opens the same bank window as tapping
		// mTView.
		listViews.get(0).findViewById(R.id.bt_dropcho).setOnClickListener(this);
		mSpinerPopWindowB = new SpinerPopWindow(RechargeActivity.this);
		mSpinerPopWindowB.refreshData(accountList, 0);
		mSpinerPopWindowB.setItemListener(new myOnItemClick(1));
		aTView = (TextView) listViews.get(0).findViewById(R.id.EditText1);

		mTView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSpinWindow();
			}
		});

		aTView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showASpinWindow();
			}
		});

		// 装复制账号的布局
		numtoCopy = (LinearLayout) listViews.get(0).findViewById(
				R.id.numbertoCopy);

		bankNo = (EditText) listViews.get(0).findViewById(R.id.copy_num);

		markEdit = (EditText) listViews.get(0)
				.findViewById(R.id.customer_mark);

		btnOk = (Button) listViews.get(0).findViewById(R.id.recharge_ok);
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads every form value at tap time, so edits made after any spinner or dialog
				// choice are what gets sent.
				remark = markEdit.getText().toString();
				System.out.println("remark = " + remark);
				copy_no = bankNo.getText().toString();
				System.out.println("copy_no = " + copy_no);
				zhifubaoAcc = aTView.getText().toString();
				System.out.println("zhifubaoAcc = " + zhifubaoAcc);
				nickName = selZhifu.getText().toString();
				uid = getPreferences("uid");
				System.out.println("uid = " + uid);

				System.out.println("hkmoney = " + hkMoney);
				System.out.println("toBank = " + toBank);

				// hkMoney is first set by an AddMoneyListener button; the amount sent is then the one
				// in moneyEdit, hand edits included. An amount typed into moneyEdit with no button
				// pressed leaves hkMoney null, and this toast is shown instead of sending.
				if (hkMoney != null) {
					hkMoney = moneyEdit.getText().toString();
					limtXiaoshu(StrUtil.nullToInt(hkMoney) / bank_rate);
					rmbMon = StrUtil.nullToStr(bd);
				}
				// The ten arguments are positional: Send_ChargeOrder.doInBackground maps index 0
				// to account, 1 to hk_money, 2 to money, 3 to bank, 4 to transfer_type, 5 to
				// remarks, 6 to pay_number, 7 to name, 8 to number and 9 to uid, so adding or
				// reordering one means changing both places.
				if (hkMoney == null) {
					AppManager.showToastMessage("請先填寫您要充值的金額！");
				} else
					new Send_ChargeOrder().execute(payWay, hkMoney, rmbMon,
							toBank, transferWay, remark, copy_no, nickName,
							zhifubaoAcc, uid);
			}

		});

		// Second page: the record list, backed by rechargeList, which LoadRecharegeRecored fills.
		recoredList = (ListView) listViews.get(1).findViewById(
				R.id.recharge_list);
		chargeAdapter = new ChargeRecoredAdapter(RechargeActivity.this,
				rechargeList);
		recoredList.setAdapter(chargeAdapter);
	}

	/**
	 * 选择银行昵称
	 * */
	private void showSpinWindow_ni() {
		Log.e("", "showSpinWindow");
		// Matches the popup width to the field it drops from.
		mSpinerPopWindowC.setWidth(selZhifu.getWidth());
		mSpinerPopWindowC.showAsDropDown(selZhifu);
	}

	/**
	 * Reached through myOnItemClick(2) with the position picked in mSpinerPopWindowC; it only
	 * changes the text shown in selZhifu.
	 */
	private void setNickname(int pos) {
		if (pos >= 0 && pos <= ni_List.size()) {
			String value = ni_List.get(pos);
			System.out.println("^^^^^^^^^^^^^^^^^^^^");
			System.out.println("val ==" + value);
			selZhifu.setText(value);
		}
	}

	/**
	 * 选择充值到哪个银行
	 * */
	private void showSpinWindow() {
		Log.e("", "showSpinWindow");
		mSpinerPopWindowA.setWidth(mTView.getWidth());
		mSpinerPopWindowA.showAsDropDown(mTView);
	}

	/**
	 * Reached through myOnItemClick(0); besides showing the name, it stores it in toBank, which
	 * the confirm button sends as bank.
	 */
	private void setBank(int pos) {
		if (pos >= 0 && pos <= bankList.size()) {
			String value = bankList.get(pos);
			System.out.println("^^^^^^^^^^^^^^^^^^^^");
			System.out.println("val ==" + value);
			 toBank = value;
			mTView.setText(value);
		}
	}

	/**
	 * 允许用户选择支付账号的控件
	 * */
	private void showASpinWindow() {
		Log.e("", "showASpinWindow");
		mSpinerPopWindowB.setWidth(aTView.getWidth());
		mSpinerPopWindowB.showAsDropDown(aTView);
	}

	/**
	 * Reached through myOnItemClick(1); puts the picked account number in aTView, which the
	 * confirm button reads as zhifubaoAcc.
	 */
	private void setAccount(int pos) {
		if (pos >= 0 && pos <= accountList.size()) {
			String value = accountList.get(pos);
			aTView.setText(value);
		}
	}

	/**
	 * Only bt_dropcho is registered with this listener, so every other id falls through without
	 * effect.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_dropcho: {
			showSpinWindow();
		}
			break;
		}

	}

	public void onRightListener(View view) {
		this.finish();
	}

	/**
	 * 得到动态获取的汇率，动态控制1位的小数点
	 * */
	public void limtXiaoshu(double d) {
		// new BigDecimal(double) keeps the exact binary value of d. Rounding is then HALF_UP to
		// one decimal place, so 0.25 gives 0.3 and 238.04 gives 238.0. With no rate yet (0), d
		// is not finite and bd is null: no RMB amount.
		if (Double.isInfinite(d) || Double.isNaN(d)) {
			bd = null;
			return;
		}
		bd = new BigDecimal(d);
		bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Last result of limtXiaoshu; both callers read it right after calling, so its value only
	 * means something straight after that call.
	 */
	private BigDecimal bd;

	/**
	 * 点击连续增加金额的控件
	 * **/
	public class AddMoneyListener implements OnClickListener {
		int anum;
		int n = 1;

		public AddMoneyListener(int i) {
			anum = i;
		}

		@Override
		public void onClick(View v) {
			// Starts from whatever the field holds, including hand edits, treating an empty field
			// as 0.
			String moneyT = moneyEdit.getText().toString();
			if (moneyT.isEmpty()) {
				money = 0;
			} else {
				money = Integer.parseInt(moneyT);
			}

			// Steps by button: 1 adds 100, 2 adds 200, 3 adds 500, 4 adds 1000, 5 adds 2000; a
			// field holding 300 plus button 3 becomes 800.
			switch (anum) {
			case 1:
				money = money + 100;
				moneyEdit.setText(money + "");
				hkMoney = moneyEdit.getText().toString();
				// bank_rate stays 0 until getBankAndRate sets it, and until then no RMB amount is
				// shown. With 1000 in the field and a rate of 4.2, 1000 / 4.2 = 238.095… is
				// shown as 238.1.
				limtXiaoshu(money / bank_rate);
				rmb.setText(StrUtil.nullToStr(bd));
				rmbMon = rmb.getText().toString();
				break;
			case 2:
				money = money + 200;
				moneyEdit.setText(money + "");
				hkMoney = moneyEdit.getText().toString();
				limtXiaoshu(money / bank_rate);
				rmb.setText(StrUtil.nullToStr(bd));
				rmbMon = rmb.getText().toString();
				break;
			case 3:
				money = money + 500;
				moneyEdit.setText(money + "");
				hkMoney = moneyEdit.getText().toString();
				limtXiaoshu(money / bank_rate);
				rmb.setText(StrUtil.nullToStr(bd));
				rmbMon = rmb.getText().toString();
				break;
			case 4:
				money = money + 1000;
				moneyEdit.setText(money + "");
				hkMoney = moneyEdit.getText().toString();
				limtXiaoshu(money / bank_rate);
				rmb.setText(StrUtil.nullToStr(bd));
				rmbMon = rmb.getText().toString();
				break;

			case 5:
				money = money + 2000;
				moneyEdit.setText(money + "");
				hkMoney = moneyEdit.getText().toString();
				limtXiaoshu(money / bank_rate);
				rmb.setText(StrUtil.nullToStr(bd));
				rmbMon = rmb.getText().toString();
				break;
			}
		}

	}

	/**
	 * Makes the five transfer-way rows act as a single choice.
	 */
	public class TransferWayListener implements OnClickListener {
		int anum;

		public TransferWayListener(int i) {
			anum = i;
		}

		@Override
		public void onClick(View v) {

			// Shows only the check mark of the tapped way and hides the other four, so at most one
			// appears selected.
			for (int i = 0; i < ids.length; i++) {

				if (i == anum) {
					findViewById(ids[i]).setVisibility(View.VISIBLE);
					// Only ways 2 and 4 show the copy-number field; for the others it is hidden,
					// though copy_num's text is still sent on confirm.
					if (i == 2 || i == 4) {
						numtoCopy.setVisibility(View.VISIBLE);
					} else {
						numtoCopy.setVisibility(View.GONE);
					}
					transferWay = i + "";
					Log.i("理財方式", transferWay);
				} else
					findViewById(ids[i]).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Loads this user's past recharges into rechargeList for the second page.
	 */
	private class LoadRecharegeRecored extends
			AsyncTask<String, Object, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog("提示", "正在獲取數據...");
			// The progress dialog is closed after 2000 ms whether or not the request has finished.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showDialogOff();
				}
			}, 2000);
		}

		@Override
		protected Object doInBackground(String... params) {
			uid = getPreferences("uid");
			System.out.println("得到UID = " + uid);

			// The user id goes in the query string; no body parameters are sent.
			str = getString(R.string.server_url) + "recharge" + "?UID=" + uid;
			System.out.println("str = " + str);
			JSONObject json = HttpUtil.doPostJson(str, null);
			showDialogOff();
			return json;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			JSONObject json = (JSONObject) result;
			try {

				if (json == null) {
					return;
				}
				// Each element of data becomes one map of text fields keyed by id, money, bank,
				// status and data, in server order.
				dataArray = json.getJSONArray("data");
				if (dataArray == null) {
					return;
				}
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject obj = dataArray.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", StrUtil.nullToStr(obj.optString("id")));
					map.put("money", StrUtil.nullToStr(obj.optString("money")));
					map.put("bank", StrUtil.nullToStr(obj.optString("bank")));
					map.put("status", StrUtil.nullToStr(obj.optString("status")));
					map.put("data", StrUtil.nullToStr(obj.optString("data")));
					map.put("type", "data");
					rechargeList.add(map);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Runs on every path past the null checks, including after a JSONException, so
			// whatever rows were added before the failure are shown.
			chargeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Two-way payment choice: option 1 shows the account section and the saved-account dialog,
	 * option 2 hides the section.
	 */
	public class PayWay implements OnClickListener {
		int anum;

		public PayWay(int i) {
			anum = i;
		}

		@Override
		public void onClick(View v) {
			switch (anum) {
			case 1:
				account1.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.choosed1, 0, 0, 0);
				account2.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.unchoosed1, 0, 0, 0);
				zhifu.setVisibility(View.VISIBLE);
				// Opens the dialog from initViewController so a saved account can be chosen
				// straight away.
				zhi_ni.show();
				payWay = "1";
				break;

			case 2:
				account1.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.unchoosed1, 0, 0, 0);
				account2.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.choosed1, 0, 0, 0);
				zhifu.setVisibility(View.GONE);
				payWay = "2";
				break;

			}
		}
	}

	/**
	 * 点击确认按钮，请求服务器 ，发送订单
	 * 
	 * **/
	private class Send_ChargeOrder extends AsyncTask<String, Object, Object> {

		/**
		 * Holds the server's code text from the last response.
		 */
		private String result = null;

		@Override
		protected void onPreExecute() {
			showDialog("提示", "正在充值，请稍后...");
		}

		/**
		 * 请求服务器
		 * */
		@Override
		protected Object doInBackground(String... params) {
			// uid is read again here for the query string; the confirm button also sends it in the
			// body as params[9].
			String uid = getPreferences("uid");
			String url = getString(R.string.server_url) + "send_recharge"
					+ "?UID=" + uid;

			// Parameter names are what the send_recharge endpoint receives; each value comes from
			// the matching position in the execute call.
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("account", params[0]));
			param.add(new BasicNameValuePair("hk_money", params[1]));
			param.add(new BasicNameValuePair("money", params[2]));
			param.add(new BasicNameValuePair("bank", params[3]));
			param.add(new BasicNameValuePair("transfer_type", params[4]));
			param.add(new BasicNameValuePair("remarks", params[5]));
			param.add(new BasicNameValuePair("pay_number", params[6]));
			param.add(new BasicNameValuePair("name", params[7]));
			param.add(new BasicNameValuePair("number", params[8]));
			param.add(new BasicNameValuePair("uid", params[9]));

			JSONObject json = HttpUtil.doPostJson(url, param);
			System.out.println("#########################");
			System.out.println(param);
			System.out.println("#########################");
			showDialogOff();
			return json;
		}

		@Override
		protected void onPostExecute(Object object) {
			JSONObject json = (JSONObject) object;
			if (json != null) {
				try {
					result = json.getString("code");
					System.out.println("resu = " + result);
					Log.i("d", "result數據" + result);
					// Code "1" counts as success: the server message is shown, this screen
					// finishes and Chong_ji_Activity opens. Any other code only shows the message
					// and leaves the form as it is.
					if (result.equals("1")) {
						AppManager.showToastMessage(StrUtil.nullToStr(json
								.getString("msg")));
						finish();
						startActivity(new Intent(RechargeActivity.this,
								Chong_ji_Activity.class));
					} else {
						AppManager.showToastMessage(StrUtil.nullToStr(json
								.getString("msg")));
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} else {
				// A null response gets a generic server-error toast; a response missing code or
				// msg only prints the JSONException.
				AppManager.showToastMessage("服务器错误！");

			}
		}
	}

	/**
	 * 得到所有可打款的银行及汇率
	 * **/
	private class getBankAndRate extends AsyncTask<String, Object, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(String... params) {
			// No query or body parameters: the rate and bank list do not depend on the user.
			JSONObject json = HttpUtil.doPostJson(getString(R.string.server_url)
					+ "bank_rate", null);
			return json;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			JSONObject json = (JSONObject) result;
			try {
				if (json != null) {
					// Expects data.rate.number as the rate text and data.bank as an array of
					// objects that each carry a bank name.
					JSONObject thData = json.getJSONObject("data");
					JSONObject hl = thData.optJSONObject("rate");
					String rate = StrUtil.nullToStr(hl.getString("number"));
					bank_rate = Double.parseDouble(rate);

					// Names are appended to bankList in server order, so a spinner position maps
					// to the same index here.
					dataArray = thData.getJSONArray("bank");
					if (dataArray == null) {
						return;
					}
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject obj2 = dataArray.getJSONObject(i);
						String bankName = StrUtil.nullToStr(obj2
								.optString("bank"));
						bankList.add(bankName);
					}
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}

	}

	/**
	 * 异步获取用户已存在的支付宝账户
	 * */
	private class getUserAccount extends AsyncTask<String, Object, Object> {

		@Override
		protected Object doInBackground(String... params) {
			String uid = getPreferences("uid");

			// Saved accounts are fetched per user through the UID query parameter.
			JSONObject json = HttpUtil.doPostJson(getString(R.string.server_url)
					+ "zfb" + "?UID=" + uid, null);
			return json;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			JSONObject json = (JSONObject) result;
			try {
				if (json != null) {
					dataArray = json.getJSONArray("data");
					System.out.println("长好好爱好好好泡好好长好好爱好好好泡好好");
					System.out.println("dataArray ==" + dataArray.toString());
					System.out.println("长好好爱好好好泡好好长好好爱好好好泡好好");
					if (dataArray != null) {
						// Each account adds one entry to zhi_List for the dialog, one to
						// accountList and one to ni_List, keeping the three lists aligned by
						// position.
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject obj = dataArray.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							String account = StrUtil.nullToStr(obj
									.optString("account"));
							map.put("account",
									StrUtil.nullToStr(obj.optString("account")));
							Log.i("已經存在的支付寶賬戶", account);
							map.put("name",
									StrUtil.nullToStr(obj.optString("name")));
							// nickName is overwritten for each entry, so after the loop it holds
							// the last account's name; the confirm button then replaces it with
							// selZhifu's text.
							nickName = StrUtil.nullToStr(obj
									.optString("name"));
							System.out.println("nickName ==" + nickName);
							map.put("type", "data");
							zhi_List.add(map);
							// 把account的值放入list集合中
							accountList.add(account);
							ni_List.add(nickName);
						}
						zhi_Adapter.notifyDataSetChanged();
					} else {
						return;
					}
				} else {
					return;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Routes a spinner pick by the index fixed at construction: 0 to bank, 1 to account, 2 to
	 * nickname.
	 */
	public class myOnItemClick implements AbstractSpinerAdapter.IOnItemSelectListener {
		int index;

		public myOnItemClick(int no) {
			index = no;
		}

		@Override
		public void onItemClick(int pos) {
			switch (index) {
			case 0:
				setBank(pos);
				break;

			case 1:
				setAccount(pos);
				break;

			case 2:
				setNickname(pos);
				break;
			}
		}
	}

	/**
	 * 充值页面下的两个frame使用ViewPager
	 * */
	private class rechargeFrameViewPger extends PagerAdapter {

		/**
		 * Pages are the prebuilt views in listViews, so removal just detaches the view at that
		 * position.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listViews.get(position));
		}

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * The view itself serves as the page key, which is why isViewFromObject can compare by
		 * identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(listViews.get(position), 0);
			return listViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed and rebuild it whenever
			// the adapter reports a data change.
			return POSITION_NONE;
		}

	}

}
