/*
 * Process-wide state for the app, shared through static fields. On creation it stores the
 * application context and builds the external-storage paths for the database and temp data. It
 * creates those directories when FileUtil reports an SD path, and otherwise shows an error toast.
 * The same static fields hold the logged-in account data, which getters and setters read and
 * write. getUid falls back to shared preferences, so it needs onCreate to have set the context
 * first. setlan switches the interface locale.
 */
package com.syranix.igobely.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.syranix.igobely.R;

import java.io.File;
import java.util.Locale;

/***
 * 用來綁定登錄帳號 以及登錄帳號的所有數據部分 在這裏應該一併寫入 所以記得在登出的時候將這個對象內的數據全部清空
 * 如果不將對象內的數據清除掉 那麼別的用戶登錄同一台手機 在都沒有登錄的情況下 就會抓到上一位用戶的數據
 */
public class WSApplication extends Application {

	/**
	 * Set in onCreate; getUid dereferences it, so calling getUid before the Application is created
	 * would fail.
	 */
	public static Context context;// 全局上下文
	public static String uid = null;// 用戶名稱表示
	public static String password = null;// 密碼
	public static final String APP_ID = "222222";
	public static String userName = null;// 用戶的姓名 當user age等全部抓取回來後
										// 將這裏的name數據也一併綁定

	public static SharedPreferences shared;
	public static String userId = null;
	// db path
	public static String syspath = null;
	// /data
	public static String datapath = null;
	// /data/temp/
	public static String tempDataPath = null;
	// /db
	public static String dbpath = null;

	public static String ICON_URL = "";
	public static String QUESTION_IMG_URL = "";
	public static String QUESTION_VOICE_URL = "";

	public Thread thread;

	/**
	 * Holds the last code passed to setlan, including values that leave the locale unchanged.
	 */
	String lan = null;

	@Override
	public void onCreate() {
		super.onCreate();

		context = getApplicationContext();

		// 取得外置SD卡的路徑
		WSApplication.dbpath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/IgoBely/db/";

		// 取得各類資料的儲存路徑
		WSApplication.tempDataPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/IgoBely/data/temp/";

		// 创建目录
		if (FileUtil.getSDPath() != null) {

			// /db
			File filedb = new File(WSApplication.dbpath);
			// mkdirs also creates any missing parent directories in one call, and its boolean
			// result is ignored here.
			if (!filedb.exists()) {
				filedb.mkdirs();
			}

			// /data/temp/
			File filetemp = new File(WSApplication.tempDataPath);
			if (!filetemp.exists()) {
				filetemp.mkdirs();
			}

		} else {
			AppManager.showToastMessage(getString(R.string.sd_error));
		}
	}

	public String getlan() {
		return lan;
	}

	// 設置界面語言
	public void setlan(String lan) {
		this.lan = lan;
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// "1" selects simplified Chinese and "2" English. Any other value, including null, is
		// still stored in lan but leaves the current locale as it is.
		if ("1".equals(lan)) {
			config.locale = Locale.SIMPLIFIED_CHINESE;
			resources.updateConfiguration(config, dm);
		} else if ("2".equals(lan)) {
			config.locale = Locale.ENGLISH;
			resources.updateConfiguration(config, dm);
		}
	}

	// 取得各類資料的儲存路徑
	public static String getDatapath() {
		// If datapath is null, the path is rebuilt from the external-storage root on each call and
		// is not stored back.
		return WSApplication.datapath == null ? Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/IgoBely/data/"
				: WSApplication.datapath;
	}

	public static String getTempDataPath() {
		return WSApplication.tempDataPath == null ? Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/IgoBely/data/temp/"
				: WSApplication.tempDataPath;
	}

	// db
	public static String getDbpath() {
		return WSApplication.dbpath == null ? Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/IgoBely/db/"
				: WSApplication.dbpath;
	}

	public static void setSyspath(String syspathData) {
		WSApplication.syspath = syspathData;
	}

	public static String getUid() {
		// When the cached uid comes back as empty, it is reloaded from the "gdswww_user"
		// preferences under key "uid", defaulting to "", and kept for later calls.
		if (StrUtil.nullToStr(uid).equals("")) {
			uid = context.getSharedPreferences("gdswww_user", Context.MODE_PRIVATE).getString("uid", "");
			
		}
		return uid;
	}

	public static void setUid(String uid) {
		WSApplication.uid = uid;
	}

	public static String getPassword() {
		return password;
	}

	public static void setPassword(String password) {
		WSApplication.password = password;
	}

	public static void setUserName(String username) {
		WSApplication.userName = username;
	}

	public static String getUserName() {
		return userName;
	}

	/**
	 * Unlike getUid, this getter has no fallback to preferences and returns null until setUserId
	 * is called.
	 */
	public static String getUserId_2() {
		return userId;
	}

	public static void setUserId(String user_id) {
		WSApplication.userId = user_id;
	}

	// 終止執行緒
	public void initThread() {
		// Waits 50 ms, then interrupts the stored thread and drops the reference. The thread only
		// stops if its own code checks the interrupt. Any exceptions are swallowed.
		if (thread != null) {
			try {
				Thread.sleep(50);
			} catch (Exception e) {
			}

			try {
				thread.interrupt();
				thread = null;
			} catch (Exception e) {
			}
		}
	}

}
