/*
 * Tests waybills and order sending through GoodsEnsureGroupTab against the stub server. firstStep
 * builds the group and takes the first step it hosts, and secondStep adds a waybill on the server
 * and moves to the second step. The tests pick a courier, add, list and cancel waybills, need a
 * waybill before the next step, and send pickup and delivery orders. Afterwards they read the
 * server's records back with post.
 */
package com.syranix.igobely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syranix.igobely.activity.GoodsEnsureFirstTab;
import com.syranix.igobely.activity.GoodsEnsureGroupTab;
import com.syranix.igobely.activity.GoodsEnsureSecondTab;
import com.syranix.igobely.activity.MianifestActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J6 waybills and J7 sending an order, from the group that the home tile opens. */
public class GoodsTest extends AppTest {
	private GoodsEnsureGroupTab group;

	private GoodsEnsureFirstTab firstStep() throws Exception {
		group = Robolectric.buildActivity(GoodsEnsureGroupTab.class).setup().get();
		GoodsEnsureFirstTab first = (GoodsEnsureFirstTab) group.getLocalActivityManager().getActivity("FirstActivity");
		// The step's root view is the group's decor view only when replaceView has put the step's
		// window into the group.
		assertSame(group.getWindow().getDecorView(), first.getWindow().getDecorView().getRootView());
		// settle lets the step's first background load finish.
		settle();
		return first;
	}

	/**
	 * The uid that login stored; mode 0 is MODE_PRIVATE.
	 */
	private String uid() {
		return app.getSharedPreferences("tlc", 0).getString("uid", "");
	}

	private int openWaybills() throws Exception {
		// Counts the account's open waybills on the server directly, not through a screen.
		return post("yundan?UID=" + uid()).getJSONArray("data").length();
	}

	@Test
	public void waybillsAreAddedListedAndCancelled() throws Exception {
		newUser("pass123");
		GoodsEnsureFirstTab first = firstStep();
		// The courier drop-down is the latest popup; it must be open, list five couriers and close
		// when row 1 is picked, showing that row's name.
		first.findViewById(R.id.ll_lowwarn).performClick();
		PopupWindow drop = shadowOf(app).getLatestPopupWindow();
		assertTrue(drop.isShowing());
		ListView companies = (ListView) drop.getContentView().findViewById(R.id.listview);
		assertEquals(5, companies.getAdapter().getCount());
		companies.performItemClick(null, 1, 1);
		assertFalse(drop.isShowing());
		assertEquals("圆通速递", text(first.getWindow().getDecorView(), R.id.tv_value));

		// nanoTime keeps the waybill number new on each run.
		String exno = "YT" + System.nanoTime();
		type(first, R.id.orederList_no, exno);
		first.findViewById(R.id.add_order).performClick();
		awaitToast("添加成功");
		final ListView list = (ListView) first.findViewById(R.id.logistics_list);
		await("waybill listed", () -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("圆通速递", text(row, R.id.company_name));
		assertEquals("編號：" + exno, text(row, R.id.order_num));
		assertEquals("未入倉", text(row, R.id.is_send));

		// A real size lets the list lay out rows, so the relayout below runs against the adapter
		// while its data is being reloaded.
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		type(first, R.id.orederList_no, exno + "B");
		first.findViewById(R.id.add_order).performClick();
		list.onTouchModeChanged(true); // lays the list out again before the reloaded waybills have come back
		await("both waybills listed", () -> list.getAdapter().getCount() == 2);

		// The cancel button of the row built earlier for the first waybill; afterwards the list
		// and the server each hold one waybill.
		row.findViewById(R.id.quxiao).performClick();
		awaitToast("已取消");
		settle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, openWaybills());
	}

	@Test
	public void nextStepNeedsAWaybill() throws Exception {
		newUser("pass123");
		GoodsEnsureFirstTab first = firstStep();
		first.findViewById(R.id.add_send).performClick();
		// With no waybill the step shows this dialog text and never starts SecondActivity.
		assertEquals("请填写完整信息", dialog());
		assertTrue(group.getLocalActivityManager().getActivity("SecondActivity") == null);
	}

	/** Goes on from the first step with one open waybill of the logged-in account. */
	private GoodsEnsureSecondTab secondStep(String exno) throws Exception {
		// The waybill is added on the server before the first step loads, so it shows in that
		// step's list.
		assertEquals("1", post("add_yundan", "exno", exno, "company", "顺丰速运", "UID", uid()).getString("code"));
		GoodsEnsureFirstTab first = firstStep();
		first.findViewById(R.id.add_send).performClick();
		GoodsEnsureSecondTab second = (GoodsEnsureSecondTab) group.getLocalActivityManager().getActivity("SecondActivity");
		assertSame(group.getWindow().getDecorView(), second.getWindow().getDecorView().getRootView());
		// The first step's window has been taken out of the group once the second step's window
		// replaced it.
		assertTrue(first.getWindow().getDecorView().getParent() == null);
		settle();
		ListView waybills = (ListView) second.findViewById(R.id.orders_no);
		// The step lists the account's open waybills; only the one just added is expected.
		assertEquals(1, waybills.getAdapter().getCount());
		View row = waybills.getAdapter().getView(0, null, waybills);
		assertEquals(exno, text(row, R.id.tx3));
		assertEquals("顺丰速运", text(row, R.id.tx2));
		return second;
	}

	@Test
	public void orderForSelfPickupIsSentAndListed() throws Exception {
		newUser("pass123");
		String exno = "SF" + System.nanoTime();
		GoodsEnsureSecondTab second = secondStep(exno);
		second.findViewById(R.id.choose2).performClick();
		// Index 2 of the compound drawables is the right-hand one, which must now be the chosen
		// icon.
		assertEquals(R.drawable.choosed, shadowOf(((TextView) second.findViewById(R.id.choose2)).getCompoundDrawables()[2]).getCreatedFromResId());
		second.findViewById(R.id.choose4).performClick();
		// choose4 opens the pickup-point dialog, whose three points load in the background.
		Dialog pickup = ShadowDialog.getLatestDialog();
		assertTrue(pickup.isShowing());
		settle();
		ListView points = (ListView) pickup.findViewById(R.id.address_no);
		assertEquals(3, points.getAdapter().getCount());
		View point = points.getAdapter().getView(0, null, points);
		assertEquals("香港九龍旺角彌敦道100號", text(point, R.id.tx3));
		point.findViewById(R.id.tx1).performClick();
		settle();
		ImageView choice = (ImageView) point.findViewById(R.id.tx1);
		points.getAdapter().getView(1, point, points); // the chosen row's view recycled for another row
		// Recycling the chosen row's view for row 1 shows it unchosen, and for row 0 chosen again,
		// so the choice follows the position and not the view.
		assertEquals(R.drawable.unchoosed, shadowOf(choice.getDrawable()).getCreatedFromResId());
		points.getAdapter().getView(0, point, points);
		assertEquals(R.drawable.choosed, shadowOf(choice.getDrawable()).getCreatedFromResId());
		// n1 closes the dialog.
		pickup.findViewById(R.id.n1).performClick();
		assertFalse(pickup.isShowing());

		second.findViewById(R.id.send).performClick();
		awaitToast("订单已提交");
		assertNotNull(started(MianifestActivity.class));
		// Sending the order uses up the open waybill, so none is left.
		assertEquals(0, openWaybills());
		JSONObject order = post("jiyun?UID=" + uid()).getJSONArray("data").getJSONObject(0);
		// shff is "1" for self pickup here and "2" for delivery below.
		assertEquals("1", order.getString("shff"));
		assertEquals("香港九龍旺角彌敦道100號", order.getString("address"));
		assertEquals(exno, order.getJSONArray("yundan").getJSONObject(0).getString("jexno"));
	}

	@Test
	public void orderForDeliveryNeedsAnAddress() throws Exception {
		// The demo account is used here because the delivery addresses are read from an existing
		// account.
		login("demo", "123456");
		GoodsEnsureSecondTab second = secondStep("ZT" + System.nanoTime());
		second.findViewById(R.id.send).performClick();
		// Sending without an address shows this dialog text.
		assertEquals("请填写完整收货信息...", dialog());

		second.findViewById(R.id.choose5).performClick();
		Dialog delivery = ShadowDialog.getLatestDialog();
		assertTrue(delivery.isShowing());
		ListView addresses = (ListView) delivery.findViewById(R.id.address_song);
		assertEquals(2, addresses.getAdapter().getCount());
		assertEquals("demo", text(delivery.getWindow().getDecorView(), R.id.userName1));
		// Picking row 1 starts a dialog screen with that address as its text.
		addresses.performItemClick(addresses.getAdapter().getView(1, null, addresses), 1, 1);
		assertEquals("广东省广州市天河区体育西路2号", dialog());
		delivery.findViewById(R.id.n1).performClick();

		second.findViewById(R.id.send).performClick();
		awaitToast("订单已提交");
		JSONObject order = post("jiyun?UID=" + uid()).getJSONArray("data").getJSONObject(0);
		assertEquals("2", order.getString("shff"));
		assertEquals("广东省广州市天河区体育西路2号", order.getString("address"));
	}
}
