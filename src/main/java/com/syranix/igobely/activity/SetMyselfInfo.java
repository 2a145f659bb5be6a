/*
 * Profile screen: fills its fields from stored preferences (email, taobaoname, hkid, fund,
 * account, pwdStr, phone_num) and lets the user edit the nickname and password. On the send
 * button, a background task posts uid, password and name to the server's profile endpoint. The
 * password must be non-empty and must match the second box. A reply with code "1" opens
 * SettingActivity and finishes this screen; other replies and failures only show a toast.
 */
package com.syranix.igobely.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syranix.igobely.R;
import com.syranix.igobely.util.AppManager;
import com.syranix.igobely.util.HttpUtil;
import com.syranix.igobely.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SetMyselfInfo extends BaseActivity{
	
	private EditText nameEdit,pwdEdit1,pwdEdit2;
	private Button  btn_send;
	private String name,pwd1,pwd2;
	private LinearLayout layout;
	@Override
	public void initLayout() {
		super.initLayout();
		setContentView(R.layout.mine_setting);
	}
	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initViewController() {
		super.initViewController();
		
		layout=(LinearLayout)findViewById(R.id.lay);
		// Background taps dismiss the keyboard; the focus check avoids reading a token when
		// nothing has focus.
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) SetMyselfInfo.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				View focus = SetMyselfInfo.this.getCurrentFocus();
				if (focus != null) {
					imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				
			}
		});
		nameEdit = (EditText) findViewById(R.id.nickname_mine);
		pwdEdit1 = (EditText) findViewById(R.id.password_one);
		pwdEdit2 = (EditText) findViewById(R.id.password_two);
		EditText phoneEdit = (EditText) findViewById(R.id.ph3);
		
		TextView emailText = (TextView) findViewById(R.id.dian_you);
		TextView taobaoText = (TextView) findViewById(R.id.tao_cheng);
		TextView hkidText = (TextView) findViewById(R.id.bian_id);
		TextView fundText = (TextView) findViewById(R.id.bian_qian);
		
		
		// The read-only values come straight from preferences. The fund figure has "(RMB)"
		// appended, so a stored "20" is shown as "20(RMB)".
		emailText.setText( getPreferences("email") );	//sperfs  信息。
		taobaoText.setText(getPreferences("taobaoname"));
		hkidText.setText(getPreferences("hkid"));
		fundText.setText(getPreferences("fund")+"(RMB)");
		
		nameEdit.setText(getPreferences("account"));
		// Only the first password box is filled from pwdStr; the confirmation box starts empty.
		// Tapping send without retyping it gives the mismatch toast, or the empty-password toast
		// if nothing was stored.
		pwdEdit1.setText(getPreferences("pwdStr"));
		phoneEdit.setText(getPreferences("phone_num"));
			
		btn_send = (Button) findViewById(R.id.send);
		btn_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The uid comes from preferences at tap time, not from any field on the screen.
				String uid = getPreferences("uid");

					name=nameEdit.getText().toString();
					pwd1=pwdEdit1.getText().toString();
					pwd2=pwdEdit2.getText().toString();
					if(pwd1.equals(""))
					{
						AppManager.showToastMessage("輸入密碼为空，請重新輸入！");
					}
					else if(!pwd1.equals(pwd2))
					{
						AppManager.showToastMessage("輸入密碼不一致，請重新輸入！");
					}
					else if(pwd1.equals(pwd2))
					{
							// Argument order must match doInBackground: uid, password, then name.
							// Changes to the phone field are not sent.
							new updateTask().execute(uid,pwd1,name);
					}
				
			}
		});
	}

	public void onRightListener(View v) {
		finish();
	}
	
	
	/**
	 * Posts UID, PWD and username, taken from params 0 to 2, to server_url with "profile"
	 * appended.
	 */
	private class updateTask extends AsyncTask<String, Object, Object> {
		@Override
		protected void onPreExecute() {
			showDialog("提示", "正在登錄，请稍后...");
		}
		@Override
		protected Object doInBackground(String... params) {
			String tJsonurl = getString(R.string.server_url) + "profile";
			
			List<NameValuePair> tArgs = new ArrayList<NameValuePair>();
			
			tArgs.add(new BasicNameValuePair("UID", params[0]));
		    tArgs.add(new BasicNameValuePair("PWD", params[1]));
		    tArgs.add(new BasicNameValuePair("username", params[2]));
			
			JSONObject tJsonObj = HttpUtil.doPostJson(tJsonurl, tArgs);
			showDialogOff();
			return tJsonObj;
		}
		@Override
		protected void onPostExecute(Object obj) {
			JSONObject tJsonObj = (JSONObject) obj;
			if(tJsonObj != null) {
				try {
					String tcode = tJsonObj.getString("code");
					
					Log.i("d","result數據"+tcode);
					// On success the server's msg is toasted, SettingActivity is started and this
					// screen finishes. A missing code or msg throws JSONException, which is only
					// printed.
					if(tcode.equals("1")){
					    AppManager.showToastMessage(StrUtil.nullToStr(tJsonObj.getString("msg")));
						
					  Intent intent = new Intent(SetMyselfInfo.this,SettingActivity.class);
					  startActivity(intent);
						finish();
					}else{
						AppManager.showToastMessage(StrUtil.nullToStr(tJsonObj.getString("msg")));
					}	
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				AppManager.showToastMessage("服务器错误！");
			}
		}
	}
	
}
