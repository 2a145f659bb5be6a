/*
 * Settings screen whose rows all call onSelectListener; each row's tag, read as an int, picks the
 * screen to open, and tag 4 runs Check_banben instead. Check_banben posts "banben"=2.0 to the
 * server's "version" path. On code "0" it shows the reply's "msg", opens the "data" value as a URL
 * with ACTION_VIEW, and ends the process. On code "1" it reports that the app is current, and a
 * null reply shows a server error toast.
 */
package com.syranix.igobely;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.syranix.igobely.activity.BaseActivity;
import com.syranix.igobely.activity.SetAboutBely;
import com.syranix.igobely.activity.SetAboutus;
import com.syranix.igobely.activity.SetFeedBack;
import com.syranix.igobely.activity.SetSupporbely;
import com.syranix.igobely.util.AppManager;
import com.syranix.igobely.util.HttpUtil;
import com.syranix.igobely.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Guanyu_Activity extends BaseActivity{
	/**
	 * Holds the update URL from the last reply; it is written only in onPostExecute.
	 */
	public String gengxin = "";
	@Override
	public void initLayout()
	{		
		setContentView(R.layout.index_setting_activity);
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
	}
	
	public void onRightListener(View v)
	{
		finish();
	}

	public void onSelectListener(View v)
	{
		// Tags 1 to 5 are handled; any other value falls to default and does nothing.
		int index = StrUtil.nullToInt(v.getTag());
		switch (index) 
		{
			case 1:
				//支持Blay
				startActivity(new Intent(this,SetSupporbely.class));
				break;
			case 2:
				//关于Blay
				startActivity(new Intent(this,SetAboutBely.class));
				break;
			case 3:
				//意见反馈
				startActivity(new Intent(this,SetFeedBack.class));
				
				break;
			case 4:
				//版本更新
				new Check_banben().execute();
				
				break;
			case 5:
				//联系我们
				startActivity(new Intent(this,SetAboutus.class));
				break;
			default:
				break;
		}
	}
	
	

	private class Check_banben extends AsyncTask<String, Object, Object> 
	{
		@Override
		protected void onPreExecute()
		{
			showDialog("版本更新", "正在檢測新的版本...");
		}

		@Override
		protected Object doInBackground(String... params) 
		{    
				final String str = getString(R.string.server_url) + "version";
				System.out.println("11111111111111111");
			    List<NameValuePair> param = new ArrayList<NameValuePair>();
			    // The client version sent is the fixed string "2.0", not a value read from the
			    // installed package.
			    param.add(new BasicNameValuePair("banben","2.0"));
			    System.out.println("2222222222222") ;
			    System.out.println("param ==" + param);
				JSONObject json = HttpUtil.doPostJson(str, param);
				System.out.println("param ==" + param);
	        	showDialogOff();
				return json;
				
		}
		@Override
		protected void onPostExecute(Object object)
		{
			//解析传回来的信息然后提示用户轉換界面
			JSONObject json = (JSONObject)object;
			if(json != null)
			{
				try {
					// getString throws JSONException if "code" is missing; the catch only logs it,
					// so the user sees no message.
					String result =   json.getString("code");
					System.out.println("###################");
					System.out.println("json =" +json.toString());
					// Codes other than "0" and "1" fall through with no message to the user.
					if(result.equals("0"))
					{
						AppManager.showToastMessage(StrUtil.nullToStr(json.getString("msg")));
						 gengxin = json.getString("data");
				         Intent intent = new Intent(); 
				         intent.setAction(Intent.ACTION_VIEW); 
				         Uri content_url = Uri.parse(gengxin);
				         intent.setData(content_url); 
				         startActivity(intent);
				         // Ends the whole process right after handing the URL to whatever app
				         // handles ACTION_VIEW, so nothing after this line runs.
				         System.exit(0);

					}
					else if(result.equals("1"))
					{
						AppManager.showToastMessage("当前已是最新版本！");	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}
			else
			{
				// Only a null reply reaches this branch.
				AppManager.showToastMessage("服务器错误！");
			}			
		}	
	}	
}
