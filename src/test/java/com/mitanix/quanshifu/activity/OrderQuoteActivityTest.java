/*
 * Tests the quote screen that a signed-in user opens on another user's order. It covers sending a
 * price, the refusals that must close the loading dialog, and the level check before calling the
 * customer. setUp inserts the order in a city unique to the test and reads it back to get its id.
 * open passes that bean in the intent and waits until the submit button is visible.
 */
package com.mitanix.quanshifu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.TestServer;
import com.mitanix.quanshifu.bean.OrderBean;
import com.mitanix.quanshifu.util.ParseCommunitytJson;
import com.mitanix.quanshifu.util.SharepreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderQuoteActivityTest {

	private String phone;
	/**
	 * The order the screen opens on, read back from the server so it carries its id.
	 */
	private OrderBean ob;
	private OrderQuoteActivity activity;

	/** A tradesman signed in, and an order of another user in a city of this test's own. */
	@Before
	public void setUp() {
		TestServer.start();
		phone = TestServer.register("2");
		SharepreferenceUtil.saveUserNo(phone);
		String city = "报价城" + System.nanoTime();
		TestServer.post("insertorder", "phone", "13900000001", "types", "1", "city", city,
				"address", "幸福路1号", "content", "装吊灯", "userid", "13900000001");
		// Empty userno and page 1 read back the only order in this fresh city.
		ob = ParseCommunitytJson.parseorderlist(TestServer.post("getOrderInfo", "city", city,
				"types", "1", "userno", "", "page_index", "1")).get(0);
	}

	@After
	public void settle() {
		TestServer.settle();
	}

	/** Opens the screen on the order and waits for its quotes, with none of this user's. */
	private void open() {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderQuoteActivity.class)
				.putExtra("ob", ob);
		activity = Robolectric.buildActivity(OrderQuoteActivity.class, it).setup().get();
		// The submit button turning visible marks that the quotes have loaded with none from this
		// user; sendsPriceAndShowsIt shows it hidden again after quoting.
		TestServer.waitFor(() -> view(R.id.sumbit).getVisibility() == View.VISIBLE);
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private void quote(String price) {
		((EditText) view(R.id.name)).setText(price);
		view(R.id.sumbit).performClick();
	}

	@Test
	public void sendsPriceAndShowsIt() {
		// A quote from another number beforehand must still leave the quoting form b_ll visible.
		TestServer.post("insertorderprice", "orderid", ob.getId() + "", "userid", "13900000002",
				"price", "999");
		open();
		assertEquals(View.VISIBLE, view(R.id.b_ll).getVisibility());
		quote("300");
		// After a successful quote the screen shows the quoted view with 300 and hides both the
		// form and the submit button, with the dialog closed.
		TestServer.waitFor(() -> view(R.id.yb_ll).getVisibility() == View.VISIBLE);
		assertEquals("300", ((TextView) view(R.id.myprice)).getText().toString());
		assertEquals(View.GONE, view(R.id.b_ll).getVisibility());
		assertEquals(View.GONE, view(R.id.sumbit).getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("报价成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusalsCloseTheLoadingDialog() {
		open();
		quote("");
		// An empty price draws 输入价格, asserted without waiting.
		assertEquals("输入价格", ShadowToast.getTextOfLatestToast());
		// Quoted meanwhile elsewhere: the server takes one quote per user and order.
		TestServer.post("insertorderprice", "orderid", ob.getId() + "", "userid", phone,
				"price", "250");
		quote("300");
		// Captures this attempt's dialog so the wait cannot pass on an older one that is already
		// closed.
		Dialog loading = ShadowDialog.getLatestDialog();
		TestServer.waitFor(() -> !loading.isShowing());
		assertEquals("您已报过价", ShadowToast.getTextOfLatestToast());
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a network the third attempt also ends with the dialog closed, this time with the
		// timeout toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		quote("300");
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络超时,请检测网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callingTheCustomerNeedsLevelFive() {
		open();
		// Level "4" draws the refusal toast; level "5" opens a confirm dialog whose positive
		// button, after the main looper idles, calls the order's phone 13900000001.
		SharepreferenceUtil.saveUsergreed("4");
		view(R.id.right).performClick();
		assertEquals("会员等级不够，五级以上会员才能直接联系客户", ShadowToast.getTextOfLatestToast());
		SharepreferenceUtil.saveUsergreed("5");
		view(R.id.right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());
	}
}
