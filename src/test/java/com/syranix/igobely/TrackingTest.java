package com.syranix.igobely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.syranix.igobely.activity.DepotQueryTab;
import com.syranix.igobely.util.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J15 warehouse query and J16 waybill tracking. */
public class TrackingTest extends AppTest {

	@Test
	public void warehouseQueryListsAWaybillsEvents() throws Exception {
		newUser("pass123");
		String exno = "ST" + System.nanoTime();
		post("add_yundan", "exno", exno, "company", "申通快递", "UID", app.getSharedPreferences("tlc", 0).getString("uid", ""));

		DepotQueryTab query = Robolectric.buildActivity(DepotQueryTab.class).setup().get();
		assertNull(query.getCurrentFocus());
		assertTrue(query.findViewById(R.id.touch_dismiss).performClick());
		query.findViewById(R.id.query_img).performClick();
		assertEquals(View.VISIBLE, query.findViewById(R.id.query_ed).getVisibility());
		assertEquals(View.GONE, query.findViewById(R.id.query_img).getVisibility());
		query.findViewById(R.id.add_order).performClick();
		assertEquals("请输入运单编号...", dialog());
		assertNull(started(Sear_ku_Activity.class));

		type(query, R.id.query_ed, exno);
		query.findViewById(R.id.add_order).performClick();
		Intent search = started(Sear_ku_Activity.class);
		assertEquals(exno, search.getStringExtra("num"));
		Sear_ku_Activity result = Robolectric.buildActivity(Sear_ku_Activity.class, search).setup().get();
		final ListView events = (ListView) result.findViewById(R.id.listView_cha);
		await("events", () -> events.getAdapter().getCount() == 1);
		assertEquals("运单已登记，等待入仓", text(events.getAdapter().getView(0, null, events), R.id.textView_cnt));
	}

	@Test
	public void warehouseQueryOfAnUnknownNumberCloses() throws Exception {
		Intent search = new Intent(app, Sear_ku_Activity.class).putExtra("num", "NO" + System.nanoTime());
		final Sear_ku_Activity result = Robolectric.buildActivity(Sear_ku_Activity.class, search).setup().get();
		await("closed", result::isFinishing);
		Intent shown = started(com.syranix.igobely.activity.DialogActivity.class);
		assertEquals("无此单号的记录", shown.getStringExtra("alert_title"));
	}

	@Test
	public void trackingLoadsTheServersPageForTheNumber() throws Exception {
		JiyunActivity track = Robolectric.buildActivity(JiyunActivity.class).setup().get();
		WebView web = (WebView) track.findViewById(R.id.wv_oauth);
		track.findViewById(R.id.button1).performClick();
		assertEquals("请输入运单编号...", dialog());
		assertNull(shadowOf(web).getLastLoadedUrl());

		type(track, R.id.dan_num, "SF123");
		track.findViewById(R.id.button1).performClick();
		assertEquals(url + "jgcheck?exno=SF123", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void repliesThatAreNoJsonGiveNull() throws Exception {
		assertNull(HttpUtil.doGetJson(url));
		assertNull(HttpUtil.doPostJson(url + "jgcheck?exno=SF123", null));
		assertNull(HttpUtil.doPostJson(url + "HKcheck?exno=SF 123", null));
	}
}
