/*
 * Checks how the app starts and the dialog screen that other screens open. The only launcher
 * activity is found through the package manager, not by name. It must start the login screen after
 * five seconds of looper time, and that screen must show one 登录 button. The second test drives a
 * screen's showDialog and showDialogOff against the DialogActivity they start and finish.
 */
package com.syranix.igobely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syranix.igobely.activity.DialogActivity;
import com.syranix.igobely.activity.LoginActivity;
import com.syranix.igobely.util.WSApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J1: the launcher's screen, the splash, opens the login screen after 5 s; the dialog all screens share. */
public class LaunchTest extends AppTest {

	@Test
	public void launcherShowsSplashThenLogin() throws Exception {
		assertTrue(app instanceof WSApplication);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
		// Exactly one activity of the package may answer the launcher intent.
		assertEquals(1, launchers.size());
		Class<? extends Activity> cls = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(cls, main).setup().get();

		// idleFor moves the main looper's clock. At 4.9 s no login screen has started, and 0.2 s
		// later, at 5.1 s, it has, and the splash is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertNull(started(LoginActivity.class));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent login = started(LoginActivity.class);
		assertTrue(splash.isFinishing());

		Activity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		ArrayList<View> buttons = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(buttons, "登录", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, buttons.size());
		// Prints the two screens, the account hint and the button text to the test output.
		System.out.println("Started " + cls.getSimpleName() + ", then " + screen.getClass().getSimpleName()
				+ " showing: " + ((TextView) screen.findViewById(R.id.login_et_account)).getHint() + " / "
				+ ((TextView) buttons.get(0)).getText());
	}

	@Test
	public void dialogShowsItsTextsUntilTheScreenTurnsItOff() throws Exception {
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		screen.showDialog("提示", "正在加载数据...");
		Intent it = started(DialogActivity.class);
		// Robolectric only records the intent, so the dialog is built from it here, and its
		// onCreate sets the two texts.
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, it).setup().get();
		assertEquals("提示", ((TextView) dialog.findViewById(R.id.alert_title)).getText().toString());
		assertEquals("正在加载数据...", ((TextView) dialog.findViewById(R.id.alert_count)).getText().toString());
		// The dialog must be finishing and the screen's isShowing flag false afterwards; the
		// dialog was created first so that there is a live DialogActivity to finish.
		screen.showDialogOff();
		assertTrue(dialog.isFinishing());
		assertFalse(screen.isShowing);
	}
}
