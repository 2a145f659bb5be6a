/*
 * Handles sign-in. login checks the trimmed account and password, then either runs LoginTask when
 * online or goes straight to MainActivity when offline. LoginTask posts the credentials to the
 * "login" endpoint and reads the "code" field. On "1" it saves the account, optionally the
 * password, and the profile fields from "data" into preferences, then opens MainActivity. The
 * remember field, set by the checkbox listener, decides whether the password is stored.
 */
package com.syranix.igobely.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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

/**
 * 1.用于用户登入,点击按钮跳转activity
 */
public class LoginActivity extends BaseActivity {

    private EditText userName;
    private EditText userPwd;
    private CheckBox check;
    private LinearLayout myLayout;
    public String account=null;
    public String pwdStr=null;
    /**
     * 0 until the checkbox changes, then 1 when checked and -1 when unchecked. Only the value 1
     * saves the password, so 0 and -1 behave the same.
     */
    public int remember=0;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initViewController() {
        super.initViewController();
        myLayout = (LinearLayout) findViewById(R.id.hiden);
        // Tapping the background layout hides the soft keyboard, but only if some view currently
        // holds focus.
        myLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = LoginActivity.this.getCurrentFocus();
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        userName = (EditText) findViewById(R.id.login_et_account);
        userPwd = (EditText) findViewById(R.id.login_et_pwd);
        check = (CheckBox) findViewById(R.id.checkBox1);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    remember = 1;
                } else
                    remember = -1;
            }
        });
        userName.setText(getPreferences("account"));
        userPwd.setText(getPreferences("pwdStr"));
        // The box is checked only when a non-empty password was saved. Checking it fires the
        // listener above and sets remember to 1. An empty password leaves the box unchecked with
        // no change event, so remember stays 0.
        check.setChecked(!getPreferences("pwdStr").equals(""));
    }

    /**
     * 首页跳转注册页面
     *
     * @param v
     */
    public void register(View v) {
        Intent i = new Intent(this, RegisterActivity.class);
        startActivity(i);
    }

    /**
     * 登录
     *
     * @param v
     */
    public void login(View v) {
        account = StrUtil.nullToStr(userName.getText().toString().trim());
        pwdStr = StrUtil.nullToStr(userPwd.getText().toString().trim());
        // Both values are trimmed first, so an account of only spaces is rejected as empty.
        if (account.equals("")) {
            AppManager.showToastMessage("郵箱或昵称不能爲空");
        } else if (pwdStr.equals("") || pwdStr.length() < 6
                || pwdStr.length() > 16) {
            AppManager.showToastMessage("设置密码不能为空,且大于等于6位,小于等于16位");
        } else {
            if (hasInternet()) {
                // 此处处理联网操作
                new LoginTask().execute(account, pwdStr);

            } else {
                // With no network the user is taken to MainActivity without signing in, and this
                // activity is finished.
                AppManager.showToastMessage("无网络跳过登录");
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
                finish();
                AppManager.showToastMessage(getString(R.string.internet_error));
            }
        }
    }

    // 判断是否邮箱
    public boolean isEmail(String account) {
        String check = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(account);
        return matcher.matches();
    }

    /**
     * 登录任务 先将登录信息封装到List集合，在去请求服务器
     */
    private class LoginTask extends AsyncTask<String, Object, Object> {
        @Override
        protected void onPreExecute() {
            // 显示模态对话框
            showDialog("提示", "正在登錄，请稍后...");
        }

        @Override
        protected Object doInBackground(String... params) {
            String url = getString(R.string.server_url) + "login";
            List<NameValuePair> parames = new ArrayList<NameValuePair>();
            parames.add(new BasicNameValuePair("email", params[0]));
            parames.add(new BasicNameValuePair("loginPWD", params[1]));
            JSONObject json = HttpUtil.doPostJson(url, parames);
            showDialogOff();
            return json;
        }

        @Override
        protected void onPostExecute(Object object) {
            JSONObject json = (JSONObject) object;
            if (json != null) {
                try {
                    // getString throws when "code" is absent, which falls into the catch and shows
                    // the server error toast. A code other than "1" or "0" shows nothing at all.
                    String result = json.getString("code");
                    System.out.println("###################");
                    System.out.println("result =" + result);
                    Log.i("d", "result數據" + result);
                    if (result.equals("1")) {
                        if (remember == 1) {
                            savePreferences("account", account);
                            savePreferences("pwdStr", pwdStr);
                        } else {
                            // When the password is not remembered it is cleared by saving null,
                            // while the account is still kept.
                            savePreferences("account", account);
                            savePreferences("pwdStr", null);
                        }
                        AppManager.showToastMessage(StrUtil.nullToStr(json
                                .getString("msg")));
                        // The account preferences are already written before this line. If "data"
                        // is missing, this throws and the catch shows the server error toast after
                        // those writes.
                        JSONObject dataJson = json.getJSONObject("data");
                        System.out.println("dataJson" + dataJson.toString());
                         // optString returns an empty string for missing keys. The "uid" stored
                         // here is what the waybill history screen later reads to build its
                         // request.
                         savePreferences("uid",
                                 StrUtil.nullToStr(dataJson.optString("uid")));
                        // Both "num" and "hkid" receive the server's "hkid" value.
                        savePreferences("num",StrUtil.nullToStr(dataJson.optString("hkid")));
                        savePreferences("us_name",StrUtil.nullToStr(dataJson.optString("username")));
                        savePreferences("phone_num",StrUtil.nullToStr(dataJson.optString("phone")));
                        savePreferences("taobaoname",StrUtil.nullToStr(dataJson.optString("taobaoname")));
                        savePreferences("email",StrUtil.nullToStr(dataJson.optString("email")));
                        savePreferences("hkid",StrUtil.nullToStr(dataJson.optString("hkid")));
                        savePreferences("fund",StrUtil.nullToStr(dataJson.optString("fund")));
                        Intent i = new Intent(LoginActivity.this,
                                MainActivity.class);
                        startActivity(i);
                        finish();
                    } else if (result.equals("0")) {
                        // Two toasts in a row: a fixed failure message, then the server's "msg".
                        AppManager.showToastMessage("登录失败！");
                        AppManager.showToastMessage(StrUtil.nullToStr(json
                                .getString("msg")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppManager.showToastMessage("服务器错误！");
                }
            } else {
                AppManager.showToastMessage("服务器错误！");
            }
        }
    }

}
