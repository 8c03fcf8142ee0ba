/*
 * Drives the main tab screen and its home fragment against the test server, with a type-"1" user
 * signed in before each test. Masters are seeded by city and type through insertsfinfo. A system
 * property supplies the located city; without it the fragment uses 全国 and lists every city. After
 * each test the property is cleared, the fragment's static city is reset and the served app is set
 * back to version "1", so that state does not leak into the next test. Other tests cover the
 * banner's paging and dots, the update prompt and UpdateService download, saving user info,
 * signing out an unknown user, having no network and the tiles.
 */
package com.mitanix.quanshifu.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.TestServer;
import com.mitanix.quanshifu.activity.BanJiaActivity;
import com.mitanix.quanshifu.activity.ChangActivity;
import com.mitanix.quanshifu.activity.DianShangActivity;
import com.mitanix.quanshifu.activity.GongJuActivity;
import com.mitanix.quanshifu.activity.HuoYunActivity;
import com.mitanix.quanshifu.activity.MainTabActivity;
import com.mitanix.quanshifu.activity.SelectCityActivity;
import com.mitanix.quanshifu.activity.ShengNeiActivity;
import com.mitanix.quanshifu.activity.ShiNeiActivity;
import com.mitanix.quanshifu.activity.ShiTiActivity;
import com.mitanix.quanshifu.activity.ZhaoPinActivity;
import com.mitanix.quanshifu.activity.ZhuanXianActivity;
import com.mitanix.quanshifu.bean.BannerPicture;
import com.mitanix.quanshifu.bean.ShiFuBean;
import com.mitanix.quanshifu.fabu.ShiFuDetilActivity;
import com.mitanix.quanshifu.service.UpdateService;
import com.mitanix.quanshifu.util.NetworkImageHolderView;
import com.mitanix.quanshifu.util.SharepreferenceUtil;
import com.mitanix.quanshifu.view.CBViewHolderCreator;
import com.mitanix.quanshifu.view.ConvenientBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	private String phone;

	@Before
	public void signIn() {
		TestServer.start();
		// The fragment fetches this user's info at start, so a registered number must be saved
		// first.
		phone = TestServer.register("1");
		SharepreferenceUtil.saveUserNo(phone);
	}

	@After
	public void restore() {
		TestServer.settle();
		System.clearProperty("baidu.location.city");
		// citystr is static, so without this reset a city picked in one test would carry into the
		// next.
		HomeFragment.citystr = "全国";
		// Puts back a version-"1" offer so that later tests see no newer version and no update
		// prompt.
		TestServer.offerApp("1", "1.0", "更新", "新版本", "stand-in apk".getBytes());
	}

	private static MainTabActivity start() {
		return Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}

	private static void seed(String types, String city, String name) {
		// Every seeded master has the same skill "水电" and level "3", so the tests tell masters
		// apart only by name, city and type.
		TestServer.post("insertsfinfo", "types", types, "name", name, "city", city, "jineng", "水电",
				"phone", "13800000000", "content", "上门服务", "mumber", "3");
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String firstMaster(GridView grid) {
		// Returns null until the grid has an adapter, so that wait lambdas can poll before the
		// first load.
		return grid.getAdapter() == null ? null : ((ShiFuBean) grid.getAdapter().getItem(0)).getName();
	}

	/** The update prompt this activity shows, or null. */
	private static Dialog genxin(Activity owner) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Matching the dialog's base context to the owner ignores dialogs from earlier
			// activities in the same test, and the genxin_title view marks the update layout.
			if (d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == owner && d.findViewById(R.id.genxin_title) != null) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void locatedCityShowsFourFeaturedMastersAndOpensOne() {
		// The label drops the trailing 市 from the located city, so "鹓鶵市" shows as "鹓鶵".
		System.setProperty("baidu.location.city", "鹓鶵市");
		// Five type-1 masters and one type-2 master are seeded; the grid shows only four of them,
		// with the last seeded, 甲师傅5, first.
		for (int i = 1; i <= 5; i++) {
			seed("1", "鹓鶵市", "甲师傅" + i);
		}
		seed("2", "鹓鶵市", "乙师傅");
		MainTabActivity a = start();
		View home = a.findViewById(R.id.main_content);
		GridView grid = (GridView) a.findViewById(R.id.gview);
		TestServer.waitFor(() -> grid.getAdapter() != null);
		assertEquals("鹓鶵", text(home, R.id.cityName_home));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_youzhi).getVisibility());
		assertEquals(4, grid.getAdapter().getCount());
		// Inflates the first cell so that its name and skill text can be read.
		View item = grid.getAdapter().getView(0, null, grid);
		assertEquals("甲师傅5", text(item, R.id.name_city));
		assertEquals("水电", text(item, R.id.content));
		grid.performItemClick(item, 0, 0);
		// A tap on a grid cell starts the detail screen; building it from that intent proves that
		// the master is passed along.
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ShiFuDetilActivity.class.getName(), detail.getComponent().getClassName());
		ShiFuDetilActivity shown = Robolectric.buildActivity(ShiFuDetilActivity.class, detail).setup().get();
		assertEquals("甲师傅5", shown.name.getText().toString());
	}

	@Test
	public void fixWithoutCityShowsAllCities() {
		seed("1", "鵷鸞镇", "丙师傅");
		MainTabActivity a = start();
		GridView grid = (GridView) a.findViewById(R.id.gview);
		TestServer.waitFor(() -> grid.getAdapter() != null);
		// Without a located city the label stays 全国 and the grid draws on every city, so the test
		// searches the whole list for the seeded name.
		assertEquals("全国", text(a.findViewById(R.id.main_content), R.id.cityName_home));
		boolean found = false;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			found |= "丙师傅".equals(((ShiFuBean) grid.getAdapter().getItem(i)).getName());
		}
		assertTrue(found);
	}

	@Test
	public void pickedCityReloadsGrid() {
		System.setProperty("baidu.location.city", "鸑鷟市");
		seed("1", "鸑鷟市", "丁师傅");
		seed("1", "鸀鳿县", "戊师傅");
		MainTabActivity a = start();
		GridView grid = (GridView) a.findViewById(R.id.gview);
		TextView label = (TextView) a.findViewById(R.id.cityName_home);
		// Waits until the located city's master loads before picking another city, so that the
		// reload below is seen as a change.
		TestServer.waitFor(() -> "丁师傅".equals(firstMaster(grid)));
		a.findViewById(R.id.select_city).performClick();
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(SelectCityActivity.class.getName(), pick.intent.getComponent().getClassName());
		// Requests started from a fragment carry extra bits above the low 16, so only the low 16
		// bits are compared with 101.
		assertEquals(101, pick.requestCode & 0xffff);
		// Result 109 with a "city" extra is how the picker reports a choice, and it triggers the
		// grid reload.
		shadowOf(a).receiveResult(pick.intent, 109, new Intent().putExtra("city", "鸀鳿"));
		TestServer.waitFor(() -> "戊师傅".equals(firstMaster(grid)));
		assertEquals("鸀鳿", label.getText().toString());
		// A city with no masters hides the featured block; back from the picker changes nothing.
		shadowOf(a).receiveResult(pick.intent, 109, new Intent().putExtra("city", "鶡鴠"));
		View block = a.findViewById(R.id.ll_youzhi);
		TestServer.waitFor(() -> block.getVisibility() == View.GONE);
		// A cancelled result with no data must leave the label on the last picked city.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals("鶡鴠", label.getText().toString());
	}

	@Test
	public void bannerShowsItsPageWithDot() {
		// With no banner data the home screen shows a single text page with one focused dot.
		MainTabActivity a = start();
		ConvenientBanner<?> banner = (ConvenientBanner<?>) a.findViewById(R.id.convenientBanner);
		ViewPager pager = (ViewPager) banner.getChildAt(0);
		LinearLayout dots = (LinearLayout) banner.getChildAt(1);
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals("广告位招租", ((TextView) pager.getChildAt(0)).getText().toString());
		assertEquals(1, dots.getChildCount());
		assertEquals(R.drawable.ic_page_indicator_focused,
				shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void bannerTurnsRoundItsPagesUntilStopped() {
		// Builds a banner directly with two pages so that turning can be traced without the
		// server.
		ConvenientBanner<BannerPicture> banner = new ConvenientBanner<BannerPicture>(
				RuntimeEnvironment.getApplication(), null);
		BannerPicture one = new BannerPicture(), two = new BannerPicture();
		one.headline = "一";
		two.headline = "二";
		banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView();
			}
		}, Arrays.asList(one, two)).setPageIndicator(new int[] { R.mipmap.ic_page_indicator,
				R.drawable.ic_page_indicator_focused });
		ViewPager pager = (ViewPager) banner.getChildAt(0);
		LinearLayout dots = (LinearLayout) banner.getChildAt(1);
		// Each 5000 ms step moves one page and wraps at the end: 0→1, 1→0, 0→1, so after three
		// steps page 1 and its dot are focused. After stopTurning a further 5000 ms leaves page 1,
		// which gives {1,0,1,1}.
		banner.startTurning(5000);
		int[] seen = new int[4];
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
			seen[i] = pager.getCurrentItem();
		}
		assertEquals(R.drawable.ic_page_indicator_focused,
				shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		banner.stopTurning();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		seen[3] = pager.getCurrentItem();
		assertArrayEquals(new int[] { 1, 0, 1, 1 }, seen);
	}

	@Test
	public void higherVersionAsksAndDownloadsTheUpdate() throws Exception {
		byte[] apk = "新版本安装包".getBytes("UTF-8");
		// A version code of "2" is higher than the installed app's, so the fragment shows the
		// update prompt.
		TestServer.offerApp("2", "2.0", "全新版本", "修复问题", apk);
		MainTabActivity a = start();
		TestServer.waitFor(() -> genxin(a) != null);
		Dialog ask = genxin(a);
		assertEquals("全新版本", text(ask.getWindow().getDecorView(), R.id.genxin_title));
		assertEquals("修复问题", text(ask.getWindow().getDecorView(), R.id.genxin_message));
		ask.findViewById(R.id.genxin_positive).performClick();
		assertFalse(ask.isShowing());
		Intent start = shadowOf(a).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		assertEquals("全新版本", start.getStringExtra("Key_App_Name"));
		// The download URL is the server's base URL with "api/WebApi/" replaced by
		// "download/app.apk".
		assertEquals(TestServer.start().replace("api/WebApi/", "download/app.apk"),
				start.getStringExtra("Key_Down_Url"));
		// The service is built by hand from the captured intent, because Robolectric records
		// started services without running them.
		UpdateService service = Robolectric.buildService(UpdateService.class, start).create()
				.startCommand(0, 1).get();
		TestServer.waitFor(() -> shadowOf(service).isStoppedBySelf());
		Intent install = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file that the install intent points to must hold exactly the bytes that were
		// offered.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void laterClosesTheUpdateDialog() {
		TestServer.offerApp("2", "2.0", "全新版本", "修复问题", new byte[0]);
		MainTabActivity a = start();
		TestServer.waitFor(() -> genxin(a) != null);
		Dialog ask = genxin(a);
		ask.findViewById(R.id.genxin_negative).performClick();
		assertFalse(ask.isShowing());
		assertNull(shadowOf(a).getNextStartedService());
	}

	@Test
	public void equalVersionAsksNothing() {
		// The version code matches the installed one even though the name differs, so no prompt
		// should appear.
		TestServer.offerApp("1", "1.0.1", "同版本", "无", new byte[0]);
		MainTabActivity a = start();
		HomeFragment home = (HomeFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_content);
		// A change in versionname shows that the version check has run, so the missing prompt is a
		// real result and not a timing gap.
		TestServer.waitFor(() -> "1.0.1".equals(home.versionname));
		assertNull(genxin(a));
	}

	@Test
	public void failedDownloadStopsWithoutInstall() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class)
				.putExtra("Key_App_Name", "坏链接").putExtra("Key_Down_Url", TestServer.start() + "nosuchfile");
		UpdateService service = Robolectric.buildService(UpdateService.class, start).create()
				.startCommand(0, 1).get();
		TestServer.waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertNull(shadowOf(service).getNextStartedActivity());
	}

	@Test
	public void userInfoIsSavedAndAnUnknownUserIsSignedOut() {
		MainTabActivity a = start();
		// User info is saved once the nickname equals the phone number; the type and level fields
		// are stored alongside it.
		TestServer.waitFor(() -> phone.equals(SharepreferenceUtil.getNickName()));
		assertEquals("1", SharepreferenceUtil.getUserName());
		assertEquals("0", SharepreferenceUtil.getUsergreed());
		assertFalse(a.isFinishing());
		// A number unknown to the server makes the new screen finish, show a toast and clear the
		// saved number to "".
		SharepreferenceUtil.saveUserNo("10000000000");
		MainTabActivity b = start();
		TestServer.waitFor(b::isFinishing);
		assertEquals("用户信息不存在", ShadowToast.getTextOfLatestToast());
		assertEquals("", SharepreferenceUtil.getUserNo());
	}

	@Test
	public void noNetworkSaysSoAndLoadsNothing() {
		System.setProperty("baidu.location.city", "鹓鶵市");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is cut before start, so nothing is requested; the label still comes from the
		// location property and the grid keeps no adapter.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainTabActivity a = start();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("鹓鶵", text(a.findViewById(R.id.main_content), R.id.cityName_home));
		assertEquals("网络超时,请检测网络", ShadowToast.getTextOfLatestToast());
		assertNull(((GridView) a.findViewById(R.id.gview)).getAdapter());
		assertFalse(a.isFinishing());
	}

	@Test
	public void eachTileStartsItsScreen() {
		MainTabActivity a = start();
		int[] tiles = { R.id.rel_zhaopin, R.id.rel_wuliuzhuan, R.id.rel_wuliusheng, R.id.rel_wuliushi,
				R.id.rel_gongju, R.id.rel_banjia, R.id.rel_huoyun, R.id.rel_chang, R.id.rel_dianshang,
				R.id.rel_shiti };
		Class<?>[] screens = { ZhaoPinActivity.class, ZhuanXianActivity.class, ShengNeiActivity.class,
				ShiNeiActivity.class, GongJuActivity.class, BanJiaActivity.class, HuoYunActivity.class,
				ChangActivity.class, DianShangActivity.class, ShiTiActivity.class };
		// tiles and screens are paired by index, and each click must start exactly the matching
		// screen.
		for (int i = 0; i < tiles.length; i++) {
			a.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
