/*
 * Tracks a shipment by waybill number in an embedded WebView. The query button reads the number
 * from the text field. An empty field shows a prompt for 2000 ms; otherwise initurl builds the
 * server's "jgcheck" URL from the number and loads it with JavaScript on. Each press loads the
 * page again with the current text.
 */
package com.syranix.igobely;

import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syranix.igobely.activity.BaseActivity;

public class JiyunActivity extends BaseActivity {
	private EditText numEdit;
	public String num = null;
	private Button queryBtn;
	private LinearLayout layout;
	public WebView webView;
	@Override
	public void initLayout()
	{		
		setContentView(R.layout.activity_jiyun);
		super.initLayout();
	}
	@Override
	public void initData()
	{
		super.initData();
	}
	@Override
	public void initViewController()
	{
		super.initViewController();
		numEdit = (EditText)findViewById(R.id.dan_num);
		queryBtn =(Button)findViewById(R.id.button1);
		// Hides the soft keyboard for the number field when the screen is set up.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(numEdit.getWindowToken(),0);
		queryBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				num = numEdit.getText().toString();
				// Only an exactly empty string is rejected; input made only of spaces passes and
				// is encoded into the URL.
				if(num.equals("")){
					showDialog("提示", "请输入运单编号...");
					new Handler().postDelayed(new Runnable(){
			            public void run() {
			            	showDialogOff();
			            }
			        }, 2000);
				}else{
				initurl();
				}
				
			}		
		});
	}
	public void onRightListener(View v)
	{
		finish();
		
	}
	private void initurl()
	{
	    // The number goes into the query URL-encoded. For example, "123" gives server_url +
	    // "jgcheck?exno=123".
	    String URL = getString(R.string.server_url)+"jgcheck" + "?exno=" + Uri.encode(num); 
	    webView = (WebView) findViewById(R.id.wv_oauth); 
	    // The loading dialog closes on a fixed 2000 ms timer, not when the page finishes loading.
	    showDialog("提示", "正在加载数据...");
		new Handler().postDelayed(new Runnable(){
            public void run() {
            	showDialogOff();
            }
        }, 2000);
	    WebSettings webSettings = webView.getSettings(); 
	    // Enabled before the load, and stays enabled for later loads in this WebView.
	    webSettings.setJavaScriptEnabled(true);
	    webView.loadUrl(URL);
	}
}
