/*
 * Base for the app's Robolectric tests. Before each test it makes sure the stub server answers on
 * the port of server_url, starting it only if this JVM has not and nothing listens there. Its
 * helpers drive screens (type, clickButton, text) and wait on the main looper for background work
 * (await, settle). Others collect the screens the app started (started, dialog) or talk to the
 * server directly (post, newUser, login).
 */
package com.syranix.igobely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syranix.igobely.activity.DialogActivity;
import com.syranix.igobely.activity.LoginActivity;
import com.syranix.igobely.activity.MainActivity;
import com.syranix.igobely.util.HttpUtil;

import java.io.File;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app in Robolectric against the stub server of stubs/, which it starts once (at the port
 * of server_url) and stops when the tests end.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static, so one process serves every test class in the JVM; it stays null when another server
	 * was already listening.
	 */
	private static Process stub;
	/**
	 * Started screens drained from Robolectric's queue but not yet claimed by started(cls); each
	 * test instance has its own list.
	 */
	private final List<Intent> started = new ArrayList<Intent>();
	protected Application app;
	protected String url;

	@Before
	public void startStub() throws Exception {
		app = RuntimeEnvironment.getApplication();
		url = app.getString(R.string.server_url);
		int port = new URL(url).getPort();
		if (stub == null && !listening(port)) {
			String java = System.getProperty("java.home") + "/bin/java";
			stub = new ProcessBuilder(java, "stubs/StubServer.java", String.valueOf(port)).redirectErrorStream(true)
					.redirectOutput(new File("target/stub.log")).start();
			// The stub process is destroyed when the JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
		}
		// Polls every 100 ms up to 300 times, about 30 s, and then goes on even if the port never
		// opened.
		for (int i = 0; i < 300 && !listening(port); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean listening(int port) {
		// A connection that succeeds means something listens; any exception counts as not
		// listening.
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper until the background requests have come back and cond holds. */
	protected void await(String what, BooleanSupplier cond) throws InterruptedException {
		// Up to 500 rounds with 20 ms sleeps, so about 10 s plus looper time, before failing with
		// the what text.
		for (int i = 0; i < 500; i++) {
			// Idling runs the work posted to the main thread, such as AsyncTask results, so cond
			// can see their effects.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/** Runs the main looper until the background requests have all come back. */
	protected void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Ends after three checks in a row find the AsyncTask pool with no running and no queued
		// task, so a short gap between tasks does not end the wait; for example, done, done, busy
		// resets quiet to 0.
		for (int i = 0, quiet = 0; i < 500 && quiet < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean done = pool.getActiveCount() == 0 && pool.getTaskCount() == pool.getCompletedTaskCount();
			quiet = done ? quiet + 1 : 0;
			Thread.sleep(20);
		}
		// A last idle delivers results posted by the final task.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The latest started screen of cls, or null. */
	protected Intent started(Class<?> cls) {
		Intent next;
		// With A, B and C started in that order, C is drained first and each later one is inserted
		// before it, leaving [A, B, C], so searching from the end finds the newest match.
		for (int at = started.size(); (next = shadowOf(app).getNextStartedActivity()) != null;) {
			started.add(at, next); // the newest comes first
		}
		for (int i = started.size() - 1; i >= 0; i--) {
			if (started.get(i).getComponent() != null
					&& started.get(i).getComponent().getClassName().equals(cls.getName())) {
				// Removing the match lets a later call find the next older one; intents without a
				// component are skipped.
				return started.remove(i);
			}
		}
		return null;
	}

	protected Intent awaitStarted(final Class<?> cls) throws InterruptedException {
		final Intent[] found = new Intent[1];
		// The array lets the lambda hand out the intent it claimed, since started removes it from
		// the list.
		await(cls.getSimpleName() + " started", () -> (found[0] = started(cls)) != null);
		return found[0];
	}

	/** The text of the latest DialogActivity that showDialog started, or null. */
	protected String dialog() {
		Intent it = started(DialogActivity.class);
		// showDialog puts its message in alert_count; claiming the intent also removes it, so each
		// dialog is read once.
		return it == null ? null : it.getStringExtra("alert_count");
	}

	protected void awaitToast(final String text) throws InterruptedException {
		await("toast " + text, () -> ShadowToast.showedToast(text));
	}

	protected void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected JSONObject post(String name, String... kv) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// kv alternates keys and values and must have even length.
		for (int i = 0; i < kv.length; i += 2) {
			pairs.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		// Posts straight to the server without a screen; the endpoint is server_url plus name, for
		// example server_url + "register".
		return HttpUtil.doPostJson(url + name, pairs);
	}

	/** Registers a new account through the server and logs it in on the login screen. */
	protected String newUser(String password) throws Exception {
		String email = "u" + System.nanoTime() + "@test.com";
		// A reply code of "1" is what the tests take as a successful registration.
		assertEquals("1", post("register", "email", email, "taobao_nickName", "taobao", "phoneNumber",
				"13800000000", "nickName", "n" + System.nanoTime(), "loginPwd", password).getString("code"));
		login(email, password);
		return email;
	}

	protected LoginActivity login(String account, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_et_account, account);
		type(login, R.id.login_et_pwd, password);
		((CheckBox) login.findViewById(R.id.checkBox1)).setChecked(true);
		clickButton(login, "登录");
		assertNotNull(awaitStarted(MainActivity.class));
		assertTrue(login.isFinishing());
		return login;
	}

	/** Clicks the button of the screen that shows this word. */
	protected void clickButton(Activity a, String word) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		assertTrue("a button " + word, found.size() > 0);
		// The first view found is clicked, so the word must pick out the button before any other
		// view showing it.
		assertTrue(found.get(0).performClick());
	}
}
