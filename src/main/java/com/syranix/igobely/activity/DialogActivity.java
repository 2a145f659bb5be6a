package com.syranix.igobely.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.syranix.igobely.R;

/**
 * The small dialog screen of BaseActivity.showDialog: shows the extras alert_title and
 * alert_count. While it is open dialogInstance holds it, so that showDialogOff can finish it.
 */
public class DialogActivity extends Activity {
	public static DialogActivity dialogInstance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_activity);
		dialogInstance = this;
		((TextView) findViewById(R.id.alert_title)).setText(getIntent().getStringExtra("alert_title"));
		((TextView) findViewById(R.id.alert_count)).setText(getIntent().getStringExtra("alert_count"));
	}

	@Override
	protected void onDestroy() {
		if (dialogInstance == this) {
			dialogInstance = null;
		}
		super.onDestroy();
	}
}
