/*
 * Registration screen: collects email, phone, nickname and a password typed twice, and checks them
 * in a fixed order when the right button is tapped. Each failed check opens a titled dialog that a
 * Handler closes two seconds later, so only the first failing rule is reported. If every field
 * passes, the device is online and the terms box is checked, a background task posts the data to
 * the server's register endpoint. The task then reads code and msg from the JSON reply to decide
 * whether to close the screen.
 */
package com.syranix.igobely.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syranix.igobely.R;
import com.syranix.igobely.util.AppManager;
import com.syranix.igobely.util.HttpUtil;
import com.syranix.igobely.util.StrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

	
	// Layout
	private LinearLayout mainLinearLayout;

	private EditText emailET;
	private EditText taobao_nicknameET;
	private EditText phoneET;
	private EditText nicknameET;
	private EditText enter_pwdET;
	private EditText login_pwdET;
	private CheckBox check;
	/**
	 * Terms state set by the checkbox listener: 1 when checked, -1 when unchecked. It starts at 0,
	 * which registration treats the same as unchecked, so the box must be ticked at least once.
	 */
	public int  agree = 0;
	
@Override
	public void initLayout() {
		setContentView(R.layout.activity_register);
	}

	@Override
	public void initViewController() {
		super.initViewController();
		
		// Tapping the background layout hides the soft keyboard. The null check covers the case
		// where no view has focus, since there is then no window token to pass.
		mainLinearLayout = (LinearLayout)findViewById(R.id.hiden);
		mainLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) RegisterActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				View focus = RegisterActivity.this.getCurrentFocus();
				if (focus != null) {
					imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		emailET= (EditText) findViewById(R.id.reg1);//郵箱號碼  email
		phoneET= (EditText) findViewById(R.id.reg3);// 手機號碼  phoneNumber
		nicknameET= (EditText) findViewById(R.id.reg4);//  nickName
		enter_pwdET= (EditText) findViewById(R.id.reg5);//  密碼   loginPwd 
		login_pwdET = (EditText) findViewById(R.id.reg6);//  確認密碼
		
		check = (CheckBox) findViewById(R.id.checkBox1);// 同意 服務條款  agree
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					agree = 1;
				}else{
					agree = -1;
				}				
			}
		});
	
		
	}

	@Override
	public void initData() {
		super.initData();
	}

	/**
	 * The else-if chain reports only the first failing rule: email empty, email format, phone
	 * empty, phone length, password length, confirmation mismatch, nickname, then network and
	 * terms.
	 */
	public void OnRightBtnListener(View v){
		final String email = StrUtil.nullToStr(emailET.getText().toString()); //郵箱號碼  email
		final String phone = StrUtil.nullToStr(phoneET.getText().toString());// 手機號碼  phoneNumber
		final String nick_name = StrUtil.nullToStr(nicknameET.getText().toString());//  nickName
		final String enterPwd = StrUtil.nullToStr(enter_pwdET.getText().toString());//  密碼   loginPwd 
		final String loginPwd = StrUtil.nullToStr(login_pwdET.getText().toString());//  確認密碼
		
		// Computed once before the chain so the format branch can test it.
		Boolean is = isEmail(email);
	if (email.equals("")){
		showDialog("请注意", "邮箱号码不能为空");
		// The dialog stays up for 2000 ms, then is closed on the thread that created this Handler;
		// every failure branch below repeats this pattern.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showDialogOff();
			}
		}, 2000);
	} 
	else if(!(email.equals("")) && (is == false)){
		showDialog("请注意", "邮箱号码格式不正確");
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showDialogOff();
			}
		}, 2000);
	}
	else if (phone.equals("")) {
		showDialog("请注意", "手机号码不能为空");
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showDialogOff();
			}
		}, 2000);
	}  
	else if(!(phone.equals("")) && phone.trim().length() != 11){
		showDialog("请注意", "手机号码輸入錯誤");
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showDialogOff();
			}
		}, 2000);
		
	}else if(enterPwd.equals("") || enterPwd.length() < 6 || enterPwd.length() > 16 ){
		showDialog("请注意", "设置密码不能为空,且大于等于6位,小于等于16位");
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showDialogOff();
			}
		}, 2000);
	} 
	//loginPwd 二次密碼。
	else if(!loginPwd.equals(enterPwd)){
		showDialog("请注意", "设置密码和确认密码不一致");
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showDialogOff();
			}
		},2000);
	}
	// 昵陈名稱   nickName
	else if (nick_name.equals("")) {
		showDialog("请注意", "需填寫昵稱");
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showDialogOff();
			}
		}, 2000);
	} else if (hasInternet()) {
		if(agree == 1){
		String tao_b = "taobao";
			// Argument order matters: doInBackground reads email, phone, nickname, password and
			// the fixed "taobao" value from indexes 0 to 4. The confirmation password is not
			// passed.
			new RegisterTask().execute(email, phone ,  nick_name , enterPwd , tao_b);
		}
		else{
			showDialog("请注意", "请同意运输协议");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showDialogOff();
				}
			}, 2000);
		}

	} else {
		AppManager.showToastMessage("网络未连接");
	}
		
	}
	
	
	 //邮箱号码格式校验
    public boolean isEmail(String strEmail) {  
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(strPattern);  
        Matcher m = p.matcher(strEmail);  
        return m.matches();  
    }  
	/**
	 * Runs the register request off the UI thread. Its params are email, phone, nickname, password
	 * and the taobao value, in that order.
	 */
	private class RegisterTask extends AsyncTask<String, Object, Object> {
		@Override
		protected void onPreExecute() {
			showDialog("提示", "正在注册，请稍后...");
		}
		@Override
		protected Object doInBackground(String... params) {
			// "register" is appended directly to the server_url resource with no separator added.
			String tJsonurl = getString(R.string.server_url) + "register";
		
			List<NameValuePair> tArgs = new ArrayList<NameValuePair>();
			
			tArgs.add(new BasicNameValuePair("email", params[0]));
			tArgs.add(new BasicNameValuePair("taobao_nickName", params[4]));
			tArgs.add(new BasicNameValuePair("phoneNumber", params[1]));
			tArgs.add(new BasicNameValuePair("nickName", params[2]));
			tArgs.add(new BasicNameValuePair("loginPwd", params[3]));
			
			// A null result from the post reaches onPostExecute and is shown as a server error.
			JSONObject tJsonObj = HttpUtil.doPostJson(tJsonurl, tArgs);
			showDialogOff();
			return tJsonObj;
		}
		@Override
		protected void onPostExecute(Object obj) {
			JSONObject tJsonObj = (JSONObject) obj;
			if(tJsonObj != null) {
				try {
					// getString throws JSONException if code is missing, and the catch below only
					// prints the trace.
					String tcode = tJsonObj.getString("code");
					System.out.println("1111111111111111111111111111111");
					System.out.println("result = " + tcode);
					Log.i("d","result數據"+tcode);
					// Code "1" means success: the server's msg is toasted, an activation prompt is
					// shown and the activity finishes. Any other code only toasts msg and leaves
					// the form open for correction.
					if(tcode.equals("1")){
						AppManager.showToastMessage(StrUtil.nullToStr(tJsonObj.getString("msg")));		
						showDialog("提示", "请进入邮箱激活您的账户");
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								showDialogOff();
							}
						}, 2000);

						finish();
					}else{
						AppManager.showToastMessage(StrUtil.nullToStr(tJsonObj.getString("msg")));		
					}	
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				AppManager.showToastMessage("服务器错误");
			}
		}
	}
}
