/*
 * Robolectric tests that run each listing screen against the ApiServer that TestServer starts.
 * Each case seeds ten entries in a city no other case uses and opens the list with
 * HomeFragment.citystr set to that city. It then publishes one entry through the form that the
 * list's right button opens, and checks the reload, the second page and the row's dial or web
 * action. The helpers drive the forms and the pull-to-refresh list by touch and read rows back as
 * text. seq and citystr are static and shared between tests.
 */
package com.mitanix.quanshifu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.TestServer;
import com.mitanix.quanshifu.fabu.*;
import com.mitanix.quanshifu.fragment.HomeFragment;
import com.mitanix.quanshifu.util.SharepreferenceUtil;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The ten listing screens and their publish forms, which share one list and one publish path. */
@RunWith(RobolectricTestRunner.class)
public class ListingScreensTest {

	// A form's fields in the order it checks them: id:form label[:row label]; "-" marks one it
	// does not check.
	private static final String SJ = "-phone_url_et name:公司名称 scity:出发城市 ecity:终点城市 "
			+ "phone_address_et:地址:详细地址 content_et:描述";
	private static final String ZX = "-phone_url_et name:公司名称 scity:出发城市 ecity:终点城市 "
			+ "phone_address_et:公司地址:详细地址 content_et:公司描述";
	private static final String ZHAOPIN = "name:公司 phone_number_et:手机号码 city:所在城市 content_et:岗位介绍";

	// List screen, its form, the category, the form's fields, the row action (dial or open a field's
	// value; a bare tel dials the publisher).
	private static final Object[][] PAIRS = {
			{ BanJiaActivity.class, FaBanJiaActivity.class, "banjia", "name:名称:公司名称 city:所在城市 "
					+ "phone_url_et:联系方式 phone_number_et:地址:详细地址 content_et:描述:公司描述", "tel phone_url_et" },
			{ ChangActivity.class, FaChangActivity.class, "chang", "name:工厂名称 city:所在城市 "
					+ "phone_url_et:工厂网址 phone_number_et:工厂地址 content_et:工厂描述", "web phone_url_et" },
			{ DianShangActivity.class, FaDianShangActivity.class, "dianshang", "name:商店名称 city:所在城市 "
					+ "phone_number_et:店铺网址 content_et:店铺描述", "web phone_number_et" },
			{ GongJuActivity.class, FaHuoZhuActivity.class, "gongju", SJ, "tel phone_url_et" },
			{ HuoYunActivity.class, FaSiJiActivity.class, "huoyun", SJ, "tel phone_url_et" },
			{ ShengNeiActivity.class, FaShengNActivity.class, "shengnei", ZX, "web phone_url_et" },
			{ ShiNeiActivity.class, FaShiNActivity.class, "shinei", "name:名称 city:所在城市 "
					+ "phone_url_et:联系方式 phone_number_et:地址:详细地址 content_et:描述", "tel phone_url_et" },
			{ ShiTiActivity.class, FaShiTiActivity.class, "shiti", "name:商店名称 city:所在城市 "
					+ "phone_number_et:店铺地址 content_et:店铺描述", "tel" },
			{ ZhaoPinActivity.class, FaZhaoPinActivity.class, "zhaopin", ZHAOPIN, "tel phone_number_et" },
			{ ZhuanXianActivity.class, FaZXActivity.class, "zhuanxian", ZX, "web phone_url_et" } };

	/**
	 * Seeded from the clock so each run uses new cities. A case takes two numbers: n for its own
	 * city and n + 1 for an end city.
	 */
	private static int seq = (int) (System.nanoTime() / 1000 % 100000000);
	private String phone;

	@Before
	public void signIn() {
		TestServer.start();
		// A fresh user per test; for a bare "tel" action, the list dials this phone.
		phone = TestServer.register("1");
		SharepreferenceUtil.saveUserNo(phone);
	}

	@After
	public void restoreCity() {
		// settle() comes first so replies still due are handled within this test. citystr is
		// static and would otherwise carry this test's city into the next test.
		TestServer.settle();
		HomeFragment.citystr = "全国";
	}

	@SuppressWarnings("unchecked")
	@Test
	public void eachFormPostsToItsListWhichPagesAndActsOnTheRow() {
		for (Object[] pair : PAIRS) {
			String who = ((Class<?>) pair[0]).getSimpleName();
			int n = seq += 2;
			String city = tag(n) + "市";
			// The test expects these ten entries to fill the first page, so the published entry
			// makes eleven and needs a pull-up to show the last one.
			for (int i = 0; i < 10; i++)
				TestServer.post("insertlistinfo", "category", (String) pair[2], "name", "旧" + i, "city", city);
			HomeFragment.citystr = city;
			ActivityController<? extends Activity> lc = Robolectric
					.buildActivity((Class<? extends Activity>) pair[0]).setup();
			Activity list = lc.get();
			PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.pull_refresh_list_product);
			TestServer.waitFor(() -> rows(lv) == 10);

			list.findViewById(R.id.b_right).performClick();
			Intent open = shadowOf(list).getNextStartedActivity();
			assertEquals(who, ((Class<?>) pair[1]).getName(), open.getComponent().getClassName());
			Activity form = Robolectric.buildActivity((Class<? extends Activity>) pair[1], open).setup().get();
			String[] action = ((String) pair[4]).split(" ");
			Map<String, String> typed = fill(form, (String) pair[3], n, action);
			form.findViewById(R.id.sumbit).performClick();
			TestServer.waitFor(form::isFinishing);
			assertEquals(who, "发布成功", ShadowToast.getTextOfLatestToast());

			// Two screens load only when created; a pull-down shows the new entry there.
			if (list instanceof ShiNeiActivity || list instanceof ZhaoPinActivity)
				pull(lv, false);
			else
				lc.pause().resume();
			// The new entry is expected as the first row, matched by the value typed into its name
			// field.
			TestServer.waitFor(() -> row(lv).contains(typed.get("name")));
			for (String t : ((String) pair[3]).split(" ")) {
				String[] p = t.split(":");
				// Only labelled fields are checked on the row. Each must appear as its row label
				// (or its form label when there is no row label), a colon, the typed value and the
				// "|" that texts() adds.
				if (p.length > 1)
					assertTrue(who + row(lv), row(lv).contains((p.length > 2 ? p[2] : p[1]) + ":" + typed.get(p[0]) + "|"));
			}
			pull(lv, true);
			TestServer.waitFor(() -> rows(lv) == 11);
			assertEquals(who, 11, rows(lv));

			// Position 1 is the first entry, past the list's header view, as row() also assumes.
			lv.getRefreshableView().performItemClick(null, 1, 0);
			// With a field id, the action uses that field's typed value; a bare "tel" uses the
			// publisher's phone from signIn.
			String target = action.length > 1 ? typed.get(action[1]) : phone;
			if (action[0].equals("tel")) {
				// A dial first asks for confirmation; the positive button's click starts
				// ACTION_CALL once the looper idles.
				ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				Intent call = shadowOf(list).getNextStartedActivity();
				assertEquals(who, Intent.ACTION_CALL, call.getAction());
				assertEquals(who, "tel:" + target, call.getDataString());
			} else {
				Intent web = shadowOf(list).getNextStartedActivity();
				assertEquals(who, WebActivityConment.class.getName(), web.getComponent().getClassName());
				Activity page = Robolectric.buildActivity(WebActivityConment.class, web).setup().get();
				assertEquals(who, target, shadowOf((WebView) page.findViewById(R.id.web_conment)).getLastLoadedUrl());
				// A key other than back must leave the page open; back must finish it.
				page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
				assertFalse(who, page.isFinishing());
				page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				assertTrue(who, page.isFinishing());
			}
		}
	}

	@Test
	public void repeatedPostIsRefusedAndNoNetworkEndsPostAndPull() {
		int n = seq += 2;
		String city = tag(n) + "市";
		for (int i = 0; i < 10; i++)
			TestServer.post("insertlistinfo", "category", "zhaopin", "name", "旧" + i, "city", city);
		// This entry's name equals what fill will type into the name field, "name" + tag(n), so
		// the form's publish is a repeat that the server refuses.
		TestServer.post("insertlistinfo", "category", "zhaopin", "name", "name" + tag(n), "city", city);
		HomeFragment.citystr = city;
		Activity list = Robolectric.buildActivity(ZhaoPinActivity.class).setup().get();
		PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.pull_refresh_list_product);
		TestServer.waitFor(() -> rows(lv) == 10);
		Activity form = Robolectric.buildActivity(FaZhaoPinActivity.class).setup().get();
		// With this action the phone field gets "139" plus n in eight digits; for example, n = 42
		// gives 13900000042.
		fill(form, ZHAOPIN, n, new String[] { "tel", "phone_number_et" });
		form.findViewById(R.id.sumbit).performClick();
		TestServer.waitFor(() -> "该信息已发布".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("该信息已发布", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network, neither the submit nor the pull is expected to reach the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		form.findViewById(R.id.sumbit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络超时,请检测网络", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		int shown = ShadowToast.shownToastCount();
		pull(lv, true);
		// The pull did start a refresh; the no-network reply must then end it.
		assertTrue(lv.isRefreshing());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals("网络超时,请检测网络", ShadowToast.getTextOfLatestToast());
		assertFalse(lv.isRefreshing());
		// The failed pull-up's page is the one the next pull-up asks for.
		shadowOf(cm).setActiveNetworkInfo(net);
		pull(lv, true);
		TestServer.waitFor(() -> rows(lv) == 11);
		assertEquals(11, rows(lv));
	}

	/**
	 * Fills a form in its check order, submitting before each checked field to see its toast; a
	 * city is picked (after a cancelled pick, which keeps it empty). Returns the values by id.
	 */
	private Map<String, String> fill(Activity form, String spec, int n, String[] action) {
		Map<String, String> typed = new HashMap<>();
		// Dashes are dropped so that unchecked fields are still filled and recorded, just without
		// a submit check.
		for (String t : spec.replace("-", "").split(" ")) {
			String[] p = t.split(":");
			String id = p[0];
			if (p.length > 1) {
				// All earlier fields are filled by this point, so the refusal must name this
				// field's form label.
				form.findViewById(R.id.sumbit).performClick();
				assertEquals(p[1] + "不能为空", ShadowToast.getTextOfLatestToast());
			}
			// City fields get tag(n) + "市" (the end city gets tag(n + 1)). The action's target
			// field gets a phone or URL built from n, and every other field gets id + tag(n).
			String value = id.equals("ecity") ? tag(n + 1) + "市" : id.endsWith("city") ? tag(n) + "市"
					: action.length == 1 || !id.equals(action[1]) ? id + tag(n)
					: action[0].equals("tel") ? String.format("139%08d", n) : "http://shop.example/" + n;
			int res = form.getResources().getIdentifier(id, "id", form.getPackageName());
			if (id.endsWith("city")) {
				// A city is never typed. Tapping ll_<id> must launch SelectCityActivity, a
				// cancelled result must leave the field empty, and only result code 109 with a
				// city extra fills it.
				form.findViewById(form.getResources().getIdentifier("ll_" + id, "id", form.getPackageName()))
						.performClick();
				Intent pick = shadowOf(form).getNextStartedActivity();
				assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
				shadowOf(form).receiveResult(pick, Activity.RESULT_CANCELED, null);
				assertEquals("", ((TextView) form.findViewById(res)).getText().toString());
				shadowOf(form).receiveResult(pick, 109, new Intent().putExtra("city", value));
			} else {
				((EditText) form.findViewById(res)).setText(value);
			}
			typed.put(id, value);
		}
		return typed;
	}

	private static String tag(int n) {
		// Two CJK ideographs from 0x4E00 upward, one per base-20000 digit of n, so nearby values
		// of n give distinct tags. For example, n = 20001 gives 0x4E01 twice.
		return "" + (char) (0x4E00 + n % 20000) + (char) (0x4E00 + n / 20000 % 20000);
	}

	/** Pulls the list down, or up from its last row, as a finger would. */
	private static void pull(PullToRefreshListView v, boolean up) {
		ListView l = v.getRefreshableView();
		// The last data row is selected first and given time to lay out, so the pull-up begins
		// from the end of the list.
		if (up)
			l.setSelection(l.getCount() - 1 - l.getFooterViewsCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		float y = v.getHeight() / 2f;
		// Each step of d exceeds the touch slop by two pixels; d is negative for an upward pull.
		float d = (up ? -1 : 1) * (ViewConfiguration.get(v.getContext()).getScaledTouchSlop() + 2);
		// Down at mid-height, two small moves, one long move of 100 × d, then up.
		float[] ys = { y, y + d, y + d, y + 100 * d, y + 100 * d };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 5; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], 10, ys[i], 0));
	}

	private static int rows(PullToRefreshListView v) {
		ListView l = v.getRefreshableView();
		return l.getAdapter() == null ? 0
				: l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** The texts of the list's first row, each followed by "|". */
	private static String row(PullToRefreshListView v) {
		ListView l = v.getRefreshableView();
		// Builds a fresh view for adapter position 1, the first entry past the header.
		return rows(v) == 0 ? "" : texts(l.getAdapter().getView(1, null, l));
	}

	private static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		String s = "";
		// Children are walked depth-first, so texts come in layout order; a view that is neither a
		// TextView nor a ViewGroup adds nothing.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}
}
