/*
 * Drives the orders tab of the main screen against the shared test server. Each test seeds orders
 * into a city of its own, signs in a user, opens the tab and feeds that city back through the city
 * picker's result. The tests then page the list, share and quote an order, and switch tabs. They
 * also check that the quote button refuses a customer and opens the recharge screen once the saved
 * user values change.
 */
package com.mitanix.quanshifu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.TestServer;
import com.mitanix.quanshifu.activity.CoinRechargeActivity;
import com.mitanix.quanshifu.activity.MainTabActivity;
import com.mitanix.quanshifu.activity.OrderQuoteActivity;
import com.mitanix.quanshifu.activity.SelectCityActivity;
import com.mitanix.quanshifu.bean.OrderBean;
import com.mitanix.quanshifu.util.SharepreferenceUtil;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

	private String city;
	private MainTabActivity main;
	private OrderFragment fragment;

	@Before
	public void setUp() {
		TestServer.start();
		// The server lives for the whole JVM and keeps earlier tests' orders, so a nanoTime suffix
		// gives each test an empty city of its own.
		city = "订单城" + System.nanoTime();
	}

	@After
	public void settle() {
		// Without this, a late reply from this test would be handled while the next one starts.
		TestServer.settle();
	}

	private void seed(String types, String content) {
		TestServer.post("insertorder", "phone", "13900000001", "types", types, "city", city,
				"address", "幸福路1号", "content", content, "userid", "13900000001");
	}

	/** Signs the user in, waits for the home tab's user info, opens the orders tab, picks the city. */
	private void open(String phone, String type) {
		SharepreferenceUtil.saveUserNo(phone);
		main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Waits until a server reply after start-up has saved the expected user name ("0" or "1"),
		// before the orders tab is shown and reads it.
		TestServer.waitFor(() -> type.equals(SharepreferenceUtil.getUserName()));
		((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(2).performClick();
		// The tab's first page (of the city it starts with) is in when its loading dialog closes.
		TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_content)
				instanceof OrderFragment && !ShadowDialog.getLatestDialog().isShowing());
		fragment = (OrderFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		view(R.id.select_city).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
		assertTrue(pick.getBooleanExtra("is_quanguo", false));
		// Delivers what a tap in SelectCityActivity returns (code 109, name in "city"), so the tab
		// reloads for the test's city.
		shadowOf(main).receiveResult(pick, 109, new Intent().putExtra("city", city));
		TestServer.waitFor(() -> fragment.adapter.getCount() > 0);
		assertEquals(city, ((TextView) view(R.id.cityName_home)).getText().toString());
	}

	private View view(int id) {
		return fragment.getView().findViewById(id);
	}

	/** What a pull on the first tab's list calls. */
	private PullToRefreshBase.OnRefreshListener2 pulls() throws Exception {
		View list = ((OrderFragment.MyPagerAdapter) ((ViewPager) view(R.id.pvr_user_pager))
				.getAdapter()).mListViews.get(0).findViewById(R.id.pull_refresh_list_product);
		// The listener is private to PullToRefreshBase, so reflection fetches it and the tests
		// call its callbacks directly instead of faking a drag.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2) f.get(list);
	}

	private View button(int row, int id) {
		// A null convertView makes the adapter inflate and bind a fresh row for that position, so
		// its buttons can be clicked without laying out the list.
		return fragment.adapter.getView(row, null, null).findViewById(id);
	}

	@Test
	public void tradesmanPagesTabsSharesAndQuotes() throws Exception {
		String phone = TestServer.register("2");
		TestServer.post("updateuserinfo", "phone", phone, "mumber", "2", "mumbertime", "");
		for (int i = 0; i < 11; i++)
			seed("1", "安装" + i);
		seed("2", "维修");
		open(phone, "0");
		// Eleven type-1 orders exceed one page: ten load first, and the pull-up fetches the
		// eleventh.
		assertEquals(10, fragment.adapter.getCount());
		pulls().onPullUpToRefresh(null);
		TestServer.waitFor(() -> fragment.adapter.getCount() == 11);
		// The last seeded order is row 0, so the list runs newest first.
		assertEquals("安装10", ((OrderBean) fragment.adapter.getItem(0)).getContent());

		button(0, R.id.share).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("订单描述：安装10", send.getStringExtra(Intent.EXTRA_TEXT));

		button(0, R.id.sumbit).performClick();
		Intent quote = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderQuoteActivity.class.getName(), quote.getComponent().getClassName());
		assertEquals("安装10", ((OrderBean) quote.getSerializableExtra("ob")).getContent());

		// text2 switches to the second tab, whose adapter2 holds only the order seeded with type
		// "2".
		view(R.id.text2).performClick();
		TestServer.waitFor(() -> fragment.adapter2.getCount() == 1);
		assertEquals("维修", ((OrderBean) fragment.adapter2.getItem(0)).getContent());
	}

	@Test
	public void quoteButtonRefusesCustomersAndLowLevels() throws Exception {
		seed("1", "安装");
		open(TestServer.register("1"), "1");
		button(0, R.id.sumbit).performClick();
		assertEquals("客户不能参加订单报价", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		// With these saved values the quote button stops refusing and opens the recharge screen
		// instead.
		SharepreferenceUtil.saveUserName("0");
		SharepreferenceUtil.saveUsergreed("1");
		Object before = fragment.adapter;
		pulls().onPullDownToRefresh(null);
		// The pull-down swaps in a new adapter when its reply arrives; waiting for a new object
		// makes button() bind rows from the reloaded list.
		TestServer.waitFor(() -> fragment.adapter != before);
		button(0, R.id.sumbit).performClick();
		assertEquals(CoinRechargeActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
