/*
 * Tests the screen listing the signed-in user's own master entries by trade: paging by pull
 * gestures, deleting from a row, and the empty hint. setUp registers a user and saves its number
 * before any activity is built. Tests seed entries through TestServer.post, open the screen, then
 * poll with waitFor because the list fills asynchronously. The static helpers seed, names, row and
 * pull are public, and MyOrderActivityTest imports pull.
 */
package com.mitanix.quanshifu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.TestServer;
import com.mitanix.quanshifu.bean.ShiFuBean;
import com.mitanix.quanshifu.fabu.ShiFuActivity;
import com.mitanix.quanshifu.util.SharepreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyInfonActivityTest {

	/**
	 * Number registered in setUp and saved as the signed-in user; entries seeded under it are the
	 * ones the screen should list.
	 */
	private String phone;
	private MyInfonActivity activity;
	private PullToRefreshListView list;

	@Before
	public void setUp() {
		TestServer.start();
		phone = TestServer.register("2");
		SharepreferenceUtil.saveUserNo(phone);
	}

	@After
	public void settle() {
		TestServer.settle();
	}

	/** Posts a master's entry of the given trade to the server. */
	public static void seed(String types, String name, String city, String phone, String mumber) {
		// Every seeded entry carries the same skills and a description built from its name; only
		// trade, name, city, phone and mumber vary.
		TestServer.post("insertsfinfo", "types", types, "name", name, "city", city, "jineng", "安装,维修",
				"phone", phone, "mumber", mumber, "content", "擅长" + name);
	}

	/** The names the list shows, without its header and footer rows. */
	public static List<String> names(PullToRefreshListView view) {
		ListView lv = view.getRefreshableView();
		List<String> names = new ArrayList<String>();
		// Skips header rows at the start and footer rows at the end, which the wrapped adapter
		// counts; a null adapter before the first load gives an empty list. With one header, one
		// item and one footer the count is 3, so i runs from 1 while i < 2, yielding one name.
		for (int i = lv.getHeaderViewsCount(); lv.getAdapter() != null && i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++)
			names.add(((ShiFuBean) lv.getItemAtPosition(i)).getName());
		return names;
	}

	/** The row view of item i. */
	public static View row(PullToRefreshListView view, int i) {
		ListView lv = view.getRefreshableView();
		// Shifts item i past the header rows, since the adapter counts them, and builds a fresh
		// row view rather than the one on screen.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** Drags the list down from its top (up: up from its end) past the refresh threshold and lets go. */
	public static void pull(PullToRefreshListView view, boolean up) {
		ListView lv = view.getRefreshableView();
		// Scrolls to the top for a pull-down, or to count - 2 so the end is in view for a pull-up,
		// then idles 500 ms so the scroll settles before the gesture.
		lv.setSelection(up ? lv.getCount() - 2 : 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		long t = SystemClock.uptimeMillis();
		// Starts at mid-height and moves 30 steps of 20 pixels, 600 in all, downward to refresh or
		// upward to load more; all events share one timestamp.
		float y = view.getHeight() / 2f, step = up ? -20 : 20;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 30; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y + i * step, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y + 30 * step, 0));
	}

	private void open() {
		activity = Robolectric.buildActivity(MyInfonActivity.class).setup().get();
		list = (PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list_product);
	}

	private void pickTrade(int position) {
		activity.findViewById(R.id.ll_leixing).performClick();
		// Asserts that position 0 reads 家具 and position 4 reads 贴膜 before clicking, guarding the
		// positions the tests rely on.
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
		assertEquals(position == 4 ? "贴膜" : "家具", items.getItemAtPosition(position));
		items.performItemClick(null, position, 0);
	}

	@Test
	public void listsOwnEntriesPerTradeAndDeletes() {
		seed("1", "家" + phone, "北京", phone, "0");
		seed("5", "膜" + phone, "北京", phone, "0");
		// Another registered user's entry of the same trade and city must not show in this user's
		// list.
		seed("1", "别人" + phone, "北京", TestServer.register("2"), "0");
		open();
		TestServer.waitFor(() -> names(list).size() > 0);
		assertEquals(List.of("家" + phone), names(list));
		// Position 4 is the trade seeded as types "5", and the first list showed types "1", the
		// trade at position 0.
		pickTrade(4);
		TestServer.waitFor(() -> names(list).contains("膜" + phone));
		assertEquals("贴膜", ((TextView) activity.findViewById(R.id.leixing)).getText().toString());
		assertEquals(1, names(list).size());
		// On this list the call_phone button deletes the entry; success finishes the screen, and
		// the server query afterwards confirms the entry is gone.
		row(list, 0).findViewById(R.id.call_phone).performClick();
		TestServer.waitFor(() -> activity.isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(TestServer.post("getansfInfo", "types", "5", "userno", phone, "city", "").contains("膜"));
	}

	@Test
	public void rowsShowLevelStarsMarginAndDelete() {
		seed("1", "星" + phone, "北京", phone, "8");
		open();
		TestServer.waitFor(() -> names(list).size() > 0);
		View row = row(list, 0);
		// With mumber "8" the row reads VIP 8 and fills four of the five stars, the fifth empty,
		// and the row button shows the delete icon.
		assertEquals("VIP 8", ((TextView) row.findViewById(R.id.number)).getText().toString());
		assertEquals("未交保，谨慎预约", ((TextView) row.findViewById(R.id.margin)).getText().toString());
		int[] stars = { R.id.xing1, R.id.xing2, R.id.xing3, R.id.xing4, R.id.xing5 };
		for (int i = 0; i < 5; i++)
			assertEquals(i < 4 ? R.mipmap.ic_star_full : R.drawable.star_empty,
					shadowOf(row.findViewById(stars[i]).getBackground()).getCreatedFromResId());
		assertEquals(R.mipmap.delete, shadowOf(row.findViewById(R.id.call_phone).getBackground()).getCreatedFromResId());
	}

	@Test
	public void pullUpLoadsNextPageAndPullDownReloads() {
		// Eleven entries: the first page shows 10, a pull-up loads the eleventh, and 页0, seeded
		// first, comes last, so the list runs newest first.
		for (int i = 0; i < 11; i++)
			seed("1", "页" + i, "北京", phone, "0");
		open();
		TestServer.waitFor(() -> names(list).size() > 0);
		assertEquals(10, names(list).size());
		pull(list, true);
		TestServer.waitFor(() -> names(list).size() == 11);
		assertEquals("页0", names(list).get(10));
		// A newer entry plus a pull-down reloads from the first page, so the list drops back to 10
		// rows with 新 on top.
		seed("1", "新", "北京", phone, "0");
		pull(list, false);
		TestServer.waitFor(() -> names(list).size() == 10);
		assertEquals("新", names(list).get(0));
	}

	@Test
	public void emptyTradeShowsHintAndPublishOpensForm() {
		open();
		// With nothing seeded the tishi hint shows and the list is hidden, and submit opens the
		// publish form.
		TestServer.waitFor(() -> activity.findViewById(R.id.tishi).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
		activity.findViewById(R.id.sumbit).performClick();
		assertEquals(ShiFuActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusedDeleteAndNoNetworkShowToasts() {
		seed("1", "删" + phone, "北京", phone, "0");
		open();
		TestServer.waitFor(() -> names(list).size() > 0);
		// Takes the bean at list position 1, past the header, to delete it on the server first;
		// the screen's own delete then draws 信息不存在 and the activity stays open.
		ShiFuBean bean = (ShiFuBean) list.getRefreshableView().getItemAtPosition(1);
		TestServer.post("deletesfinfo", "id", bean.getId() + "", "types", "1");
		row(list, 0).findViewById(R.id.call_phone).performClick();
		TestServer.waitFor(() -> "信息不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		// With the network gone, picking a trade reloads and ends in the timeout toast.
		shadowOf(activity.getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		pickTrade(0);
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("网络超时"));
		assertEquals("网络超时,请检测网络", ShadowToast.getTextOfLatestToast());
	}
}
