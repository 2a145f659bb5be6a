package com.syranix.igobely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.syranix.igobely.activity.BelyActivity;
import com.syranix.igobely.activity.DepotQueryTab;
import com.syranix.igobely.activity.FirstFrameActivity;
import com.syranix.igobely.activity.GoodsEnsureGroupTab;
import com.syranix.igobely.activity.LastNewsActivity;
import com.syranix.igobely.activity.MainActivity;
import com.syranix.igobely.activity.MianifestActivity;
import com.syranix.igobely.activity.RechargeActivity;
import com.syranix.igobely.activity.SetAboutBely;
import com.syranix.igobely.activity.SetAboutus;
import com.syranix.igobely.activity.SetFeedBack;
import com.syranix.igobely.activity.SetMyselfInfo;
import com.syranix.igobely.activity.SetSupporbely;
import com.syranix.igobely.activity.SettingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J4 main screen, J5 home, J8 orders, J9 spending, J10 news, J11 settings, J14 about. */
public class MainScreenTest extends AppTest {
	private static final int[] TABS = { R.id.bely_firstFrame, R.id.bely_mainifest, R.id.bely_information,
			R.id.bely_recharge, R.id.bely_setting };
	private static final int[] PRESSED = { R.drawable.icon_fitst_frame_top_pressed, R.drawable.icon_mainifest_top_pre,
			R.drawable.icon_information_top_pre, R.drawable.icon_recharge_top_pre, R.drawable.icon_setting_top_pre };
	private static final int[] PLAIN = { R.drawable.icon_fitst_frame_top, R.drawable.icon_mainifest_top,
			R.drawable.icon_information_top, R.drawable.icon_recharge_top, R.drawable.icon_setting_top };

	private MainActivity main;

	/** Opens the main screen on the tab with this radio button, as a tap would. */
	private Activity tab(int id) {
		if (main == null) {
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
		}
		main.findViewById(id).performClick();
		Activity shown = main.getLocalActivityManager().getCurrentActivity();
		ViewGroup container = (ViewGroup) main.findViewById(R.id.container);
		assertEquals(1, container.getChildCount());
		assertSame(shown.getWindow().getDecorView(), container.getChildAt(0));
		return shown;
	}

	private void assertTabShown(int index) {
		for (int i = 0; i < TABS.length; i++) {
			RadioButton b = (RadioButton) main.findViewById(TABS[i]);
			int icon = shadowOf(b.getCompoundDrawables()[1]).getCreatedFromResId();
			assertEquals(i == index ? PRESSED[i] : PLAIN[i], icon);
			if (i == index) {
				assertEquals(R.drawable.buttom_button_pressed, shadowOf(b.getBackground()).getCreatedFromResId());
			} else {
				assertNull(b.getBackground());
			}
		}
	}

	@Test
	public void tabsSwapTheScreenAndTheirIcons() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof FirstFrameActivity);
		assertTabShown(0);
		Class<?>[] screens = { FirstFrameActivity.class, MianifestActivity.class, BelyActivity.class,
				LastNewsActivity.class, SettingActivity.class };
		for (int i = TABS.length - 1; i >= 0; i--) {
			assertEquals(screens[i], tab(TABS[i]).getClass());
			assertTabShown(i);
		}
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeTilesOpenTheirScreens() throws Exception {
		Activity home = tab(R.id.bely_firstFrame);
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.listview);
		String[] titles = { "货物确认", "查询仓库", "物流追踪", "充值" };
		Class<?>[] screens = { GoodsEnsureGroupTab.class, DepotQueryTab.class, JiyunActivity.class, RechargeActivity.class };
		assertEquals(4, grid.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			assertEquals(titles[i], text(tile, R.id.em_center));
			grid.performItemClick(tile, i, i);
			assertNotNull(screens[i].getSimpleName(), started(screens[i]));
		}
	}

	@Test
	public void ordersListEveryWaybillOfEachOrder() throws Exception {
		newUser("pass123");
		String uid = app.getSharedPreferences("tlc", 0).getString("uid", "");
		String exno = "YT" + System.nanoTime();
		assertEquals("1", post("add_yundan", "exno", exno, "company", "圆通速递", "UID", uid).getString("code"));
		assertEquals("1", post("add_yundan", "exno", exno + "B", "company", "中通快递", "UID", uid).getString("code"));
		JSONObject sent = post("send_dingdan", "num", "", "uid", uid, "shff", "2", "lxr", "王五", "phone", "13700000000",
				"address", "深圳市南山区", "pay_type", "1");
		assertEquals("1", sent.getString("code"));

		final ListView list = (ListView) tab(R.id.bely_mainifest).findViewById(R.id.di_zhi);
		await("orders", () -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("圆通速递", text(row, R.id.tt1));
		assertEquals("编号:" + exno, text(row, R.id.tt2));
		assertEquals("未入倉", text(row, R.id.tt3));
		assertEquals("联系人:王五", text(row, R.id.info1));
		assertEquals("聯繫電話:13700000000", text(row, R.id.info2));
		assertEquals("收件地址:深圳市南山区", text(row, R.id.info5));
		row = list.getAdapter().getView(1, null, list);
		assertEquals("中通快递", text(row, R.id.tt1));
		assertEquals("编号:" + exno + "B", text(row, R.id.tt2));
		assertEquals("联系人:王五", text(row, R.id.info1));
	}

	@Test
	public void spendingAndNewsTabsListTheirRecords() throws Exception {
		login("demo", "123456");
		final ListView spending = (ListView) tab(R.id.bely_information).findViewById(R.id.xiaofeiRecored);
		await("spending", () -> spending.getAdapter().getCount() == 2);
		View row = spending.getAdapter().getView(0, null, spending);
		assertEquals("1", text(row, R.id.bianhao));
		assertEquals("您在2026-03-01支出了120 RMB用於集運訂單。當前餘額爲:620.00RMB", text(row, R.id.info_datail));

		final ListView news = (ListView) tab(R.id.bely_recharge).findViewById(R.id.last_news);
		await("news", () -> news.getAdapter().getCount() == 2);
		View item = news.getAdapter().getView(1, null, news);
		assertEquals("新增自取点", text(item, R.id.title));
		assertEquals("2026-02-05", text(item, R.id.time));
	}

	@Test
	public void settingsEntriesOpenTheirScreens() throws Exception {
		View settings = tab(R.id.bely_setting).getWindow().getDecorView();
		Class<?>[] screens = { SetMyselfInfo.class, History_addressActivity.class, Guanyu_Activity.class };
		for (int tag = 1; tag <= 3; tag++) {
			assertTrue(settings.findViewWithTag(String.valueOf(tag)).performClick());
			assertNotNull(screens[tag - 1].getSimpleName(), started(screens[tag - 1]));
		}
	}

	@Test
	public void aboutEntriesOpenTheirPagesAndCheckTheVersion() throws Exception {
		Guanyu_Activity about = Robolectric.buildActivity(Guanyu_Activity.class).setup().get();
		View root = about.getWindow().getDecorView();
		int[] tags = { 1, 2, 3, 5 };
		Class<?>[] pages = { SetSupporbely.class, SetAboutBely.class, SetFeedBack.class, SetAboutus.class };
		for (int i = 0; i < tags.length; i++) {
			root.findViewWithTag(String.valueOf(tags[i])).performClick();
			Activity page = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), started(pages[i])).setup().get();
			clickButton(page, "返回");
			assertTrue(page.isFinishing());
		}
		root.findViewWithTag("4").performClick();
		awaitToast("当前已是最新版本！");
	}
}
