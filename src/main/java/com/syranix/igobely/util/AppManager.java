/*
 * Both methods show a toast through WSApplication.context, one long and one short, so callers need
 * no context of their own; that field must be set before either is called.
 */
package com.syranix.igobely.util;

import android.widget.Toast;

/**
 * Shows toasts through the application context.
 */
public class AppManager {

	public static void showToastMessage(String msg) {
		Toast.makeText(WSApplication.context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showToastMessageShort(String msg) {
		Toast.makeText(WSApplication.context, msg, Toast.LENGTH_SHORT).show();
	}
}
