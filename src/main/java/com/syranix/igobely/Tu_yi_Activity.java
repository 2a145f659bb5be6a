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
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tu_activity);
		 // 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Handler x = new Handler();
		// Waits 5000 ms. Nothing removes the callback, so it fires even if the user left earlier.
		x.postDelayed(new splashhandler(), 5000);	
		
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
