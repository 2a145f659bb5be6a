package com.syranix.igobely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syranix.igobely.activity.CheckRecharge;
import com.syranix.igobely.activity.RechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** J17 recharge, J18 recharge records, J19 one recharge's detail. */
public class RechargeTest extends AppTest {

	private RechargeActivity open() throws Exception {
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		settle();
		return recharge;
	}

	private int shown(RechargeActivity r, int id) {
		return r.findViewById(id).getVisibility();
	}

	@Test
	public void rechargeIsSentWithTheFormsChoices() throws Exception {
		newUser("pass123");
		RechargeActivity r = open();
		r.findViewById(R.id.add1).performClick();
		r.findViewById(R.id.add1).performClick();
		assertEquals("200", text(r.getWindow().getDecorView(), R.id.money));
		assertEquals("185.2", text(r.getWindow().getDecorView(), R.id.rmb));
		type(r, R.id.money, "300");

		r.findViewById(R.id.bt_dropcho).performClick();
		PopupWindow banks = shadowOf(app).getLatestPopupWindow();
		ListView list = (ListView) banks.getContentView().findViewById(R.id.listview);
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 2, 2);
		assertFalse(banks.isShowing());
		assertEquals("恒生銀行", text(r.getWindow().getDecorView(), R.id.tv_valuech));

		r.findViewById(R.id.way3).performClick();
		assertEquals(View.VISIBLE, shown(r, R.id.imgs3));
		assertEquals(View.VISIBLE, shown(r, R.id.numbertoCopy));
		r.findViewById(R.id.way2).performClick();
		assertEquals(View.VISIBLE, shown(r, R.id.imgs2));
		assertEquals(View.GONE, shown(r, R.id.imgs3));
		assertEquals(View.GONE, shown(r, R.id.numbertoCopy));

		r.findViewById(R.id.acc1).performClick();
		assertEquals(View.VISIBLE, shown(r, R.id.zhifubao123));
		Dialog payers = ShadowDialog.getLatestDialog();
		assertTrue(payers.isShowing());
		payers.findViewById(R.id.que).performClick();
		type(r, R.id.account, "小明");
		type(r, R.id.EditText1, "acc-001");
		type(r, R.id.customer_mark, "memo");
		r.findViewById(R.id.recharge_ok).performClick();
		awaitToast("充值申请已提交");
		assertNotNull(started(Chong_ji_Activity.class));
		assertTrue(r.isFinishing());

		RechargeActivity again = open();
		again.findViewById(R.id.acc1).performClick();
		ListView accounts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.zhifu_nicheng);
		assertEquals(1, accounts.getAdapter().getCount());
		accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
		assertEquals("小明", text(again.getWindow().getDecorView(), R.id.account));
		assertEquals("acc-001", text(again.getWindow().getDecorView(), R.id.EditText1));

		ListView records = (ListView) again.findViewById(R.id.recharge_list);
		assertEquals(1, records.getAdapter().getCount());
		View record = records.getAdapter().getView(0, null, records);
		assertEquals("等待後台處理", text(record, R.id.charge_status));
		assertEquals("充值金額:277.8", text(record, R.id.how_recharge));
		again.findViewById(R.id.you_1).performClick();
		assertNotNull(started(Chong_ji_Activity.class));
	}

	@Test
	public void rechargeNeedsAnAmountFirst() throws Exception {
		RechargeActivity r = open();
		assertEquals("正在獲取數據...", dialog());
		r.findViewById(R.id.recharge_ok).performClick();
		assertEquals("請先填寫您要充值的金額！", ShadowToast.getTextOfLatestToast());
		assertNull(dialog());
		assertFalse(r.isFinishing());
	}

	@Test
	public void amountsBeforeTheRateHasComeShowNoRmb() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the rate's request has not come back
		RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		r.findViewById(R.id.add3).performClick();
		assertEquals("500", text(r.getWindow().getDecorView(), R.id.money));
		assertEquals("", text(r.getWindow().getDecorView(), R.id.rmb));
	}

	@Test
	public void recordsOpenTheirDetail() throws Exception {
		newUser("pass123");
		String uid = app.getSharedPreferences("tlc", 0).getString("uid", "");
		assertEquals("1", post("send_recharge?UID=" + uid, "account", "1", "hk_money", "500", "money", "463.0",
				"bank", "匯豐銀行", "transfer_type", "2", "remarks", "for July", "pay_number", "P-77", "name", "阿明",
				"number", "acc-9", "uid", uid).getString("code"));

		Chong_ji_Activity records = Robolectric.buildActivity(Chong_ji_Activity.class).setup().get();
		final ListView list = (ListView) records.findViewById(R.id.chong_ji);
		await("records", () -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("等待後台處理", text(row, R.id.charge_status));
		assertEquals("充值金額:463.0", text(row, R.id.how_recharge));
		assertEquals("充值銀行:匯豐銀行", text(row, R.id.toBank));
		assertTrue(row.performClick());
		Intent detail = started(CheckRecharge.class);

		CheckRecharge check = Robolectric.buildActivity(CheckRecharge.class, detail).setup().get();
		final View page = check.getWindow().getDecorView();
		await("detail", () -> !text(page, R.id.detail1).equals("-"));
		String[] lines = { "支付編號:P-77", "充值金額:500HKD （463.0RMB ）", "KKEBUY收到金額:0HKD （0RMB ）", "手續費:0",
				"支付寶到帳金額:0RMB", "充值狀態:受理中", "到帳賬戶:支付寶", "充值银行:匯豐銀行", "轉賬方式:2", null,
				"參考編號:P-77", "我的备注:for July", "詳細充值信息:" };
		int[] ids = { R.id.detail1, R.id.detail2, R.id.detail3, R.id.detail4, R.id.detail5, R.id.detail6, R.id.detail7,
				R.id.detail8, R.id.detail9, R.id.detail10, R.id.detail11, R.id.detail12, R.id.detail13 };
		for (int i = 0; i < ids.length; i++) {
			if (lines[i] != null) {
				assertEquals(lines[i], text(page, ids[i]));
			}
		}
		assertTrue(text(page, R.id.detail10).startsWith("充值時間:20"));
	}
}
