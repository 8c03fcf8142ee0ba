/*
 * Tests the order-posting screen for a signed-in type-"1" user against the test server. Setup
 * registers that user, saves the number as the current user and builds the screen. The pickCity
 * helper answers the picker intent with 109 and a city name made unique per test. One test posts
 * an order and reads it back from the server by city, type and user. The other steps through each
 * required-field message and then a missing network.
 */
package com.mitanix.quanshifu.fabu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.TestServer;
import com.mitanix.quanshifu.activity.SelectCityActivity;
import com.mitanix.quanshifu.util.ParseCommunitytJson;
import com.mitanix.quanshifu.util.SharepreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

	private String phone;
	private String city;
	private OrderActivity activity;

	@Before
	public void setUp() {
		TestServer.start();
		// The number must be saved before the screen is built so that the order is posted under
		// it.
		phone = TestServer.register("1");
		SharepreferenceUtil.saveUserNo(phone);
		// A nanoTime suffix keeps the city unique, so the later query by city returns this test's
		// order at index 0.
		city = "发布城" + System.nanoTime();
		activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
	}

	@After
	public void settle() {
		TestServer.settle();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private void pickCity() {
		activity.findViewById(R.id.ll_city).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
		// The order screen asks the picker with is_quanguo false, which is the opposite of
		// registration.
		assertFalse(pick.getBooleanExtra("is_quanguo", true));
		shadowOf(activity).receiveResult(pick, 109, new Intent().putExtra("city", city));
	}

	private String submit() {
		activity.findViewById(R.id.sumbit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void publishesOrderOfItsType() {
		type(R.id.phone_number_et, "13900000003");
		pickCity();
		type(R.id.address_et, "幸福路2号");
		type(R.id.content_et, "修水管");
		// Tapping type2 sets the order type that the later query filters on as types "2".
		activity.findViewById(R.id.type2).performClick();
		submit();
		TestServer.waitFor(() -> activity.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		String mine = TestServer.post("getOrderInfo", "city", city, "types", "2", "userno", phone,
				"page_index", "1");
		assertEquals("修水管", ParseCommunitytJson.parseorderlist(mine).get(0).getContent());
	}

	@Test
	public void checksFieldsInOrderAndNetwork() {
		// Each step fills one more field, so the messages come in order: contact, city, address,
		// description.
		assertEquals("联系方式不能为空", submit());
		type(R.id.phone_number_et, "13900000003");
		assertEquals("所在城市不能为空", submit());
		pickCity();
		assertEquals("详细地址不能为空", submit());
		type(R.id.address_et, "幸福路2号");
		assertEquals("订单描述不能为空", submit());
		type(R.id.content_et, "修水管");
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		submit();
		// Without a network the screen still shows a progress dialog; the test waits for it to
		// close before reading the timeout toast and checks that the screen stays open.
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络超时,请检测网络", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
