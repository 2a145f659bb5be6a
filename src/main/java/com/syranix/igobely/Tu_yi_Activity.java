package com.syranix.igobely;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.WindowManager;

import com.syranix.igobely.activity.LoginActivity;

/**
 * Full-screen splash that opens LoginActivity after a delay.
 */
public class Tu_yi_Activity extends Activity {
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tu_activity);
		 // 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Waits 5000 ms. onDestroy removes the callback, so it does not fire after the user left.
		handler.postDelayed(new splashhandler(), 5000);	
		
	}
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tu_yi_, menu);
		return true;
	}
	 public class splashhandler implements Runnable {

	        @Override
	        public void run() {
	            Intent i = new Intent(Tu_yi_Activity.this, LoginActivity.class);
	            startActivity(i);
	            // Finishing keeps Back on the login screen from returning to the splash.
	            Tu_yi_Activity.this.finish();   
	        }
	    }
}
