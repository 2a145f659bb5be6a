/*
 * Drives the account screens against the stub server. It covers logging in and the values stored
 * in the "tlc" preferences, the input checks the login, register and profile screens make, what
 * they do on a refusal or without network, and the saved-address list. Screens are built with
 * Robolectric and driven through AppTest's helpers for typing, clicking and waiting on toasts,
 * dialogs and started screens.
 */
package com.syranix.igobely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.syranix.igobely.activity.LoginActivity;
import com.syranix.igobely.activity.MainActivity;
import com.syranix.igobely.activity.RegisterActivity;
import com.syranix.igobely.activity.SetMyselfInfo;
import com.syranix.igobely.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J2 log in, J3 register, J12 edit profile, J13 saved addresses. */
public class AccountTest extends AppTest {

	/**
	 * The private "tlc" preferences file, where a successful login stores the account; the tests
	 * read it back to see what was saved.
	 */
	private SharedPreferences prefs() {
		return app.getSharedPreferences("tlc", Context.MODE_PRIVATE);
	}

	@Test
	public void loginStoresTheAccountAndFillsTheScreenAgain() throws Exception {
		// newUser registers a fresh address and logs in with the remember box checked, so the next
		// login screen should fill itself from the stored values.
		String email = newUser("secret1");
		SharedPreferences p = prefs();
		assertEquals(email, p.getString("email", ""));
		assertTrue(p.getString("uid", "").length() > 0);
		// The stub server's reply decides these values; hkid must start with "HK" and num must
		// hold the same text.
		assertTrue(p.getString("hkid", "").startsWith("HK"));
		assertEquals(p.getString("hkid", ""), p.getString("num", ""));
		assertEquals("13800000000", p.getString("phone_num", ""));
		assertEquals("taobao", p.getString("taobaoname", ""));
		assertEquals("0.00", p.getString("fund", ""));
		assertTrue(ShadowToast.showedToast("登录成功"));

		// A second login screen reads the stored email, password and checked box back into its
		// fields.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(email, text(again.getWindow().getDecorView(), R.id.login_et_account));
		assertEquals("secret1", text(again.getWindow().getDecorView(), R.id.login_et_pwd));
		assertTrue(((CheckBox) again.findViewById(R.id.checkBox1)).isChecked());
		clickButton(again, "登录");
		assertNotNull(awaitStarted(MainActivity.class));
		// After the second login goes through, the typed password is found under pwdStr.
		assertEquals("secret1", p.getString("pwdStr", ""));
	}

	@Test
	public void tappingTheBackgroundWithNoFocusKeepsTheScreen() throws Exception {
		Activity[] screens = { Robolectric.buildActivity(RegisterActivity.class).setup().get(),
				Robolectric.buildActivity(SetMyselfInfo.class).setup().get() };
		int[] backgrounds = { R.id.hiden, R.id.lay };
		for (int i = 0; i < screens.length; i++) {
			// Focus is cleared first, since a newly set up screen may give focus to a field; the
			// tap must happen with nothing focused.
			if (screens[i].getCurrentFocus() != null) {
				screens[i].getCurrentFocus().clearFocus();
			}
			assertNull(screens[i].getCurrentFocus());
			// performClick returns true only when the view has a click listener, so this also
			// checks that the background handles taps.
			assertTrue(screens[i].findViewById(backgrounds[i]).performClick());
			assertFalse(screens[i].isFinishing());
		}
	}

	@Test
	public void loginChecksTheInputBeforeAnyRequest() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		clickButton(login, "登录");
		assertTrue(ShadowToast.showedToast("郵箱或昵称不能爲空"));
		type(login, R.id.login_et_account, "demo");
		// Five characters, one short of the six the message asks for.
		type(login, R.id.login_et_pwd, "12345");
		clickButton(login, "登录");
		assertTrue(ShadowToast.showedToast("设置密码不能为空,且大于等于6位,小于等于16位"));
		// No dialog screen was started, so the check stopped the click before any request.
		assertNull(dialog());
		assertFalse(login.isFinishing());
	}

	@Test
	public void loginRefusedShowsTheServersMessage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_et_account, "demo");
		type(login, R.id.login_et_pwd, "wrong-password");
		clickButton(login, "登录");
		// The server's refusal message is awaited first, then the screen's own failure toast must
		// also have shown.
		awaitToast("帐号或密码错误");
		assertTrue(ShadowToast.showedToast("登录失败！"));
		assertNull(started(MainActivity.class));
		assertEquals("", prefs().getString("uid", ""));
	}

	@Test
	public void loginWithoutNetworkSkipsToTheMainScreen() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the main screen is started at once, without a request, and no uid
		// is stored.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_et_account, "demo");
		type(login, R.id.login_et_pwd, "123456");
		clickButton(login, "登录");
		assertNotNull(started(MainActivity.class));
		assertTrue(ShadowToast.showedToast(app.getString(R.string.internet_error)));
		assertEquals("", prefs().getString("uid", ""));
	}

	/**
	 * Types the fields in form order. A fresh CheckBox is unticked and performClick toggles it, so
	 * agree ticks it once.
	 */
	private RegisterActivity register(String email, String phone, String pwd, String again, String nick, boolean agree) {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.reg1, email);
		type(reg, R.id.reg3, phone);
		type(reg, R.id.reg5, pwd);
		type(reg, R.id.reg6, again);
		type(reg, R.id.reg4, nick);
		if (agree) {
			reg.findViewById(R.id.checkBox1).performClick();
		}
		clickButton(reg, "注册");
		return reg;
	}

	@Test
	public void registeredAccountCanLogIn() throws Exception {
		// nanoTime makes the nick and email new on each run, so the stub server does not refuse
		// them as taken.
		String nick = "nick" + System.nanoTime();
		RegisterActivity reg = register(nick + "@test.com", "13912345678", "pass123", "pass123", nick, true);
		awaitToast("注册成功");
		assertTrue(reg.isFinishing());
		// Logs in with the nick; the stored email and name show that the new account answered.
		login(nick, "pass123");
		assertEquals(nick + "@test.com", prefs().getString("email", ""));
		assertEquals(nick, prefs().getString("us_name", ""));
	}

	@Test
	public void registerChecksEachFieldInOrder() throws Exception {
		// Each row holds email, phone, password, confirmation, nick and the expected message. Each
		// row breaks one field and keeps the earlier ones valid, so the messages show the order of
		// the checks. For example, "1391234567" has ten digits where valid rows have eleven, and
		// the last row is valid except for the unticked agreement.
		String[][] cases = {
				{ "", "13912345678", "pass123", "pass123", "n", "邮箱号码不能为空" },
				{ "bad-mail", "13912345678", "pass123", "pass123", "n", "邮箱号码格式不正確" },
				{ "a@test.com", "", "pass123", "pass123", "n", "手机号码不能为空" },
				{ "a@test.com", "1391234567", "pass123", "pass123", "n", "手机号码輸入錯誤" },
				{ "a@test.com", "13912345678", "pass", "pass", "n", "设置密码不能为空,且大于等于6位,小于等于16位" },
				{ "a@test.com", "13912345678", "pass123", "pass124", "n", "设置密码和确认密码不一致" },
				{ "a@test.com", "13912345678", "pass123", "pass123", "", "需填寫昵稱" },
				{ "a@test.com", "13912345678", "pass123", "pass123", "n", "请同意运输协议" } };
		for (String[] c : cases) {
			RegisterActivity reg = register(c[0], c[1], c[2], c[3], c[4], false);
			// These checks report through the dialog screen's text, not a toast, and the screen
			// stays open.
			assertEquals(c[5], dialog());
			assertFalse(reg.isFinishing());
		}
	}

	@Test
	public void registerRefusesAnEmailAlreadyTaken() throws Exception {
		// An address the stub server already knows, so it refuses the registration.
		RegisterActivity reg = register("demo@igobely.com", "13912345678", "pass123", "pass123", "other", true);
		awaitToast("该邮箱已被注册");
		assertFalse(reg.isFinishing());
	}

	@Test
	public void profileShowsTheAccountAndChangesThePassword() throws Exception {
		String email = newUser("first1");
		SetMyselfInfo info = Robolectric.buildActivity(SetMyselfInfo.class).setup().get();
		assertEquals(email, text(info.getWindow().getDecorView(), R.id.dian_you));
		assertEquals("taobao", text(info.getWindow().getDecorView(), R.id.tao_cheng));
		// The stored fund "0.00" is shown with "(RMB)" appended.
		assertEquals("0.00(RMB)", text(info.getWindow().getDecorView(), R.id.bian_qian));
		assertEquals("13800000000", text(info.getWindow().getDecorView(), R.id.ph3));
		type(info, R.id.nickname_mine, "renamed" + System.nanoTime());
		type(info, R.id.password_one, "second2");
		type(info, R.id.password_two, "second2");
		info.findViewById(R.id.send).performClick();
		awaitToast("修改成功");
		// After saving, the profile screen starts the settings screen and closes itself.
		assertNotNull(started(SettingActivity.class));
		assertTrue(info.isFinishing());
		// Logging in with the new password shows that the change reached the server.
		login(email, "second2");
	}

	@Test
	public void profileChecksThePasswordsBeforeAnyRequest() throws Exception {
		SetMyselfInfo info = Robolectric.buildActivity(SetMyselfInfo.class).setup().get();
		type(info, R.id.password_one, "");
		info.findViewById(R.id.send).performClick();
		assertTrue(ShadowToast.showedToast("輸入密碼为空，請重新輸入！"));
		type(info, R.id.password_one, "second2");
		type(info, R.id.password_two, "second3");
		info.findViewById(R.id.send).performClick();
		assertTrue(ShadowToast.showedToast("輸入密碼不一致，請重新輸入！"));
		assertNull(dialog());
	}

	@Test
	public void savedAddressesListTheAccountsAddressBook() throws Exception {
		login("demo", "123456");
		History_addressActivity book = Robolectric.buildActivity(History_addressActivity.class).setup().get();
		final ListView list = (ListView) book.findViewById(R.id.di_zhi);
		// The list fills in the background, so the looper runs until the two entries of the demo
		// account have arrived.
		await("addresses", () -> list.getAdapter().getCount() == 2);
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("陈大文", text(row, R.id.ren));
		assertEquals("13800138000", text(row, R.id.tel_ph));
		assertEquals("20RMB", text(row, R.id.shou_money));
	}
}
