/*
 * Drives the master tab of the main screen against the test server, with the location fix set
 * through the system property baidu.location.city. Masters are seeded by trade into cities no
 * other test uses. The tests check that each trade tab loads its own masters or shows its empty
 * hint, that a row opens the detail screen, and that pulls page, reload and stop without a
 * network. They also check that an area picked through the province, city and district screens
 * reloads the shown tab.
 */
package com.mitanix.quanshifu.fragment;

import static com.mitanix.quanshifu.activity.MyInfonActivityTest.names;
import static com.mitanix.quanshifu.activity.MyInfonActivityTest.pull;
import static com.mitanix.quanshifu.activity.MyInfonActivityTest.row;
import static com.mitanix.quanshifu.activity.MyInfonActivityTest.seed;
import static com.mitanix.quanshifu.fabu.ShiFuActivityTest.follow;
import static com.mitanix.quanshifu.fabu.ShiFuActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.TestServer;
import com.mitanix.quanshifu.activity.MainTabActivity;
import com.mitanix.quanshifu.bean.ShiFuBean;
import com.mitanix.quanshifu.city.CityActivity;
import com.mitanix.quanshifu.city.DistrictActivity;
import com.mitanix.quanshifu.city.PermanentAddressActivity;
import com.mitanix.quanshifu.fabu.ShiFuDetilActivity;
import com.mitanix.quanshifu.util.GlobalConstant;
import com.mitanix.quanshifu.util.SharepreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShiFuFragmentTest {

	/**
	 * Phone of every seeded master; the signed-in user is registered anew in setUp.
	 */
	private static final String PHONE = "13900000006";
	private ActivityController<MainTabActivity> controller;
	private MainTabActivity activity;

	@Before
	public void setUp() {
		TestServer.start();
		SharepreferenceUtil.saveUserNo(TestServer.register("2"));
	}

	@After
	public void tearDown() {
		TestServer.settle();
		// The location property and HomeFragment's static city outlive the activity, so both are
		// reset, or the next test would start in this test's city.
		System.clearProperty("baidu.location.city");
		HomeFragment.citystr = "全国";
	}

	/** Opens the master tab of the main screen, the fix placing the user in the given city. */
	private void open(String located) {
		// The fix carries a 市 suffix while the wait expects the city without it, so the suffix
		// must be dropped.
		System.setProperty("baidu.location.city", located + "市");
		controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		activity = controller.get();
		TestServer.waitFor(() -> located.equals(HomeFragment.citystr));
		((ViewGroup) activity.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
		// Runs what the tab switch posted to the main looper before the test looks for the pager.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View page(int tab) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pvr_user_pager);
		return ((ShiFuFragment.MyPagerAdapter) pager.getAdapter()).mListViews.get(tab);
	}

	private PullToRefreshListView list(int tab) {
		return (PullToRefreshListView) page(tab).findViewById(R.id.pull_refresh_list_product);
	}

	private String cityLabel() {
		return ((TextView) activity.findViewById(R.id.cityName_home)).getText().toString();
	}

	@Test
	public void tabsLoadTheirTradeAndRowOpensDetail() {
		// Cities "鹬蚌市" and "鹬蚌" both count as the located city; the type picks the tab, "1" the
		// first and "5" the fifth.
		seed("1", "鹬家具", "鹬蚌市", PHONE, "0");
		seed("5", "鹬贴膜", "鹬蚌", PHONE, "0");
		open("鹬蚌");
		TestServer.waitFor(() -> names(list(0)).size() > 0);
		assertEquals("鹬蚌", cityLabel());
		assertEquals(List.of("鹬家具"), names(list(0)));
		assertEquals(View.GONE, row(list(0), 0).findViewById(R.id.call_phone).getVisibility());
		activity.findViewById(R.id.text5).performClick();
		TestServer.waitFor(() -> names(list(4)).size() > 0);
		assertEquals(List.of("鹬贴膜"), names(list(4)));
		activity.findViewById(R.id.text4).performClick();
		// No master of type 4 exists, so that tab hides its list and shows its tishi hint.
		TestServer.waitFor(() -> page(3).findViewById(R.id.tishi).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list(3).getVisibility());
		// Position 1 is the first master, because the pull-to-refresh list's header sits at
		// position 0.
		list(0).getRefreshableView().performItemClick(null, 1, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShiFuDetilActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("鹬家具", ((ShiFuBean) detail.getSerializableExtra("msg")).getName());
	}

	@Test
	public void pullsPageAndReloadAndNoNetworkEndsPull() {
		// Eleven masters exceed the ten-row first page, leaving one for the pull-up.
		for (int i = 0; i < 11; i++)
			seed("2", "鸬" + i, "鸬鹚", PHONE, "0");
		open("鸬鹚");
		activity.findViewById(R.id.text2).performClick();
		TestServer.waitFor(() -> names(list(1)).size() == 10);
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network, a pull shows the timeout toast and its refresh indicator stops.
		shadowOf(cm).setActiveNetworkInfo(null);
		pull(list(1), true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络超时,请检测网络", ShadowToast.getTextOfLatestToast());
		assertFalse(list(1).isRefreshing());
		shadowOf(cm).setActiveNetworkInfo(net);
		pull(list(1), true);
		TestServer.waitFor(() -> names(list(1)).size() == 11);
		// The oldest master arrives last, so the list runs newest first.
		assertEquals("鸬0", names(list(1)).get(10));
		seed("2", "鸬新", "鸬鹚", PHONE, "0");
		// A pull-down reloads from the first page, dropping back to ten rows with the new master
		// on top.
		pull(list(1), false);
		TestServer.waitFor(() -> names(list(1)).size() == 10);
		assertEquals("鸬新", names(list(1)).get(0));
	}

	@Test
	public void pickedAreaReloadsShownTab() {
		seed("3", "囊卫浴", "囊谦县", PHONE, "0");
		// No master is in 鹈鹕, so the third tab starts empty.
		open("鹈鹕");
		activity.findViewById(R.id.text3).performClick();
		TestServer.waitFor(() -> page(2).findViewById(R.id.tishi).getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.select_city).performClick();
		// Pausing puts the main screen behind the picker's screens; on resume it reads the chosen
		// area, as GlobalConstant.isselectcity marks.
		controller.pause();
		PermanentAddressActivity province = follow(activity, PermanentAddressActivity.class);
		pick(province, "青海省");
		CityActivity city = follow(province, CityActivity.class);
		pick(city, "玉树藏族自治州");
		pick(follow(city, DistrictActivity.class), "囊谦县");
		controller.resume();
		TestServer.waitFor(() -> names(list(2)).size() > 0);
		assertEquals("囊谦县", cityLabel());
		assertEquals(List.of("囊卫浴"), names(list(2)));
		// The flag is cleared once the picked area has been read.
		assertFalse(GlobalConstant.isselectcity);
	}
}
