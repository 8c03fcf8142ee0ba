/*
 * Tests the order detail screen, which lists the quotes on an order and deletes it. setUp gives
 * each test its own city from nanoTime, so getOrderInfo returns only the order the test inserted.
 * open builds the intent as MyOrderActivity does and waits for the loading dialog to close before
 * any assertion.
 */
package com.mitanix.quanshifu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.TestServer;
import com.mitanix.quanshifu.bean.OrderBean;
import com.mitanix.quanshifu.util.ParseCommunitytJson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyOrderInfoActivityTest {

	private String city;
	private MyOrderInfoActivity activity;

	@Before
	public void setUp() {
		TestServer.start();
		city = "详情城" + System.nanoTime();
	}

	@After
	public void settle() {
		TestServer.settle();
	}

	/** An order of the given type (tab index + 1), and its screen as MyOrderActivity opens it. */
	private OrderBean open(int index, String... quotes) {
		// The tab index maps to types index + 1, so index 1 opens a type-2 order.
		String types = (index + 1) + "";
		TestServer.post("insertorder", "phone", "13900000004", "types", types, "city", city,
				"address", "幸福路3号", "content", "装窗帘", "userid", "13900000004");
		// Reads the new order back with an empty userno to learn its server id; it is the only
		// order in this city.
		OrderBean ob = ParseCommunitytJson.parseorderlist(TestServer.post("getOrderInfo", "city",
				city, "types", types, "userno", "", "page_index", "1")).get(0);
		// Each quote comes from its own number, 1390000001 followed by i: 13900000010 for the
		// first, 13900000011 for the second.
		for (int i = 0; i < quotes.length; i++)
			TestServer.post("insertorderprice", "orderid", ob.getId() + "", "userid",
					"1390000001" + i, "price", quotes[i]);
		Intent it = new Intent(RuntimeEnvironment.getApplication(), MyOrderInfoActivity.class)
				.putExtra("index", index).putExtra("ob", ob);
		activity = Robolectric.buildActivity(MyOrderInfoActivity.class, it).setup().get();
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return ob;
	}

	@Test
	public void showsQuotesAndDeletes() {
		open(1, "300", "280");
		ListView list = activity.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		// The first row is the second quote, 280 from 13900000011.
		assertEquals("师傅：13900000011    报价：280", list.getAdapter().getItem(0));
		assertEquals(View.GONE, activity.findViewById(R.id.tishi).getVisibility());
		activity.findViewById(R.id.sumbit).performClick();
		TestServer.waitFor(() -> activity.isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// After deletion the city's type-2 query returns no orders.
		assertEquals(0, ParseCommunitytJson.parseorderlist(TestServer.post("getOrderInfo", "city",
				city, "types", "2", "userno", "", "page_index", "1")).size());
	}

	@Test
	public void noQuotesAndRefusedDelete() {
		OrderBean ob = open(0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tishi).getVisibility());
		// Deleting on the server first makes the screen's delete come back refused; the toast is
		// read once the dialog closes, and the screen stays open.
		TestServer.post("deleteorder", "id", ob.getId() + "", "types", "1");
		activity.findViewById(R.id.sumbit).performClick();
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("信息不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
