/*
 * Tests the my-orders screen, a ViewPager whose pages each hold a pull-to-refresh list, filled
 * through adapter for the first tab and adapter2 for the second. Tests seed orders with
 * TestServer.post, build the activity and poll the adapter counts. They then check paging, the
 * intent a row opens and the hint shown for an empty tab.
 */
package com.mitanix.quanshifu.activity;

import static com.mitanix.quanshifu.activity.MyInfonActivityTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.TestServer;
import com.mitanix.quanshifu.bean.OrderBean;
import com.mitanix.quanshifu.fabu.OrderActivity;
import com.mitanix.quanshifu.util.SharepreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

	private String phone;
	private MyOrderActivity activity;

	@Before
	public void setUp() {
		TestServer.start();
		phone = TestServer.register("1");
		SharepreferenceUtil.saveUserNo(phone);
	}

	@After
	public void settle() {
		TestServer.settle();
	}

	/**
	 * userid doubles as the phone, so each order belongs to the number passed in.
	 */
	private void seed(String types, String content, String userid) {
		TestServer.post("insertorder", "phone", userid, "types", types, "city", "北京",
				"address", "幸福路1号", "content", content, "userid", userid);
	}

	/**
	 * Reaches into the pager adapter's mListViews to find a view on page index, whether or not
	 * that page is on screen.
	 */
	private View page(int index, int id) {
		return ((MyOrderActivity.MyPagerAdapter) ((ViewPager) activity
				.findViewById(R.id.pvr_user_pager)).getAdapter()).mListViews.get(index).findViewById(id);
	}

	@Test
	public void customerSeesOwnOrdersByTabAndPage() throws Exception {
		// 11 type-1 orders plus one type-2 order and one from another number: the first tab should
		// hold only this user's 11, ten on the first page.
		for (int i = 0; i < 11; i++)
			seed("1", "安装" + i, phone);
		seed("2", "维修", phone);
		seed("1", "别人的", "13900000001");
		activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		TestServer.waitFor(() -> activity.adapter.getCount() == 10);
		PullToRefreshListView list = (PullToRefreshListView) page(0, R.id.pull_refresh_list_product);
		// A failed pull-up ends, and the next one asks for the same page.
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		// Keeps the current network so it can be restored after the failing pull.
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		pull(list, true);
		// Idling runs the failed load through, after which the list must no longer be refreshing.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(list.isRefreshing());
		shadowOf(cm).setActiveNetworkInfo(net);
		pull(list, true);
		TestServer.waitFor(() -> activity.adapter.getCount() == 11);
		assertEquals(11, activity.adapter.getCount());
		// Item 0 is 安装10, the last one seeded, so the list runs newest first.
		assertEquals("安装10", ((OrderBean) activity.adapter.getItem(0)).getContent());

		// text2 switches to the second tab, whose list in adapter2 holds only the single type-2
		// order.
		activity.findViewById(R.id.text2).performClick();
		TestServer.waitFor(() -> activity.adapter2.getCount() == 1);
		activity.adapter2.getView(0, null, null).findViewById(R.id.ll).performClick();
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyOrderInfoActivity.class.getName(), info.getComponent().getClassName());
		// The started intent carries the tab index, 1 here, and the order bean, matching what
		// MyOrderInfoActivityTest builds by hand.
		assertEquals(1, info.getIntExtra("index", -1));
		assertEquals("维修", ((OrderBean) info.getSerializableExtra("ob")).getContent());

		activity.findViewById(R.id.sumbit).performClick();
		assertEquals(OrderActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noOrdersShowsHintAndRowsTellTheirTab() {
		activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		TestServer.waitFor(() -> page(0, R.id.tishi).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page(0, R.id.pull_refresh_list_product).getVisibility());
		// A new screen starts on the first tab, whichever tab an earlier one was left on.
		activity.findViewById(R.id.text2).performClick();
		// The first screen is left on the second tab and finished, so the next build shows whether
		// that choice carries over.
		activity.finish();
		seed("1", "安装", phone);
		activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		TestServer.waitFor(() -> activity.adapter.getCount() == 1);
		activity.adapter.getView(0, null, null).findViewById(R.id.ll).performClick();
		// Index 0 shows that the new screen's row was opened from the first tab.
		assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("index", -1));
	}
}
