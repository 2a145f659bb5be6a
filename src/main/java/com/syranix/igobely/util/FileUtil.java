package com.syranix.igobely.util;

import android.os.Environment;

public class FileUtil {

	/**
	 * The external storage path when it is mounted, else null.
	 */
	public static String getSDPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}
}
