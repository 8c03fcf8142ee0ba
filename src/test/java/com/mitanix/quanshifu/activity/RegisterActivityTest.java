/*
 * Exercises the registration screen under Robolectric against a test server that is started before
 * each test and settled after it. The submit helper fills the phone and two password fields, taps
 * submit and returns the newest toast, so validation messages shown during the click can be
 * asserted at once. The pickCity helper answers the screen's city-picker intent with result code
 * 109 and a "city" extra, which is how the screen receives a city. One test registers a fresh
 * customer and checks the stored record and a login. The other walks the validation messages in
 * order, then a taken phone, a failure message and a lost network.
 */
package com.mitanix.quanshifu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	private RegisterActivity a;

	@Before
	public void setUp() {
		TestServer.start();
		a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	@After
	public void settle() {
		TestServer.settle();
	}

	/**
	 * The returned toast is only current for checks made during the click; for replies from the
	 * server it may still be an older toast, so callers wait through TestServer first.
	 */
	private String submit(String phone, String pwd, String confirm) {
		((EditText) a.findViewById(R.id.phone_number_et)).setText(phone);
		((EditText) a.findViewById(R.id.password_et)).setText(pwd);
		((EditText) a.findViewById(R.id.confirm_password_et)).setText(confirm);
		a.findViewById(R.id.sumbit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private void pickCity(String city) {
		a.findViewById(R.id.rel_city_relation).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		// Registration must open the picker with is_quanguo set true; the order screen tested
		// elsewhere asks with false.
		assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
		assertTrue(pick.getBooleanExtra("is_quanguo", false));
		shadowOf(a).receiveResult(pick, 109, new Intent().putExtra("city", city));
	}

	@Test
	public void registersCustomerInPickedCity() {
		// Opens the type dialog and taps position 1, which labels the user as customer here and is
		// stored on the server as type "1".
		a.findViewById(R.id.ll_leixing).performClick();
		ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
		types.performItemClick(null, 1, 0);
		assertEquals("我是客户", ((TextView) a.findViewById(R.id.leixing)).getText().toString());
		pickCity("上海");
		// Builds an 11-digit number from "15" plus nanoTime in microseconds modulo 10^9,
		// zero-padded to nine digits. For example, 1234567 µs gives "15001234567", so repeated
		// runs rarely reuse an earlier number.
		String phone = "15" + String.format("%09d", System.nanoTime() / 1000 % 1000000000L);
		submit(phone, "abc123", "abc123");
		// A successful registration finishes the screen, so isFinishing marks the end of the
		// background request.
		TestServer.waitFor(a::isFinishing);
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		// Reads the record back from the server to prove that the picked city and the customer
		// type were sent.
		String user = TestServer.post("getuserInfo", "userno", phone);
		assertTrue(user, user.contains("\"city\":\"上海\"") && user.contains("\"type\":\"1\""));
		assertTrue(TestServer.post("login", "userno", phone, "pwd", "abc123").contains("true"));
	}

	@Test
	public void checksAndTakenPhone() {
		// Each call leaves exactly one check failing, which pins the order: phone, password,
		// confirmation, phone format, matching passwords, then city.
		assertEquals("手机号码不能为空", submit("", "a", "a"));
		assertEquals("密码不能为空", submit("13800000000", "", "a"));
		assertEquals("确认密码不能为空", submit("13800000000", "a", ""));
		assertEquals("手机号码格式不正确!", submit("1380000000", "a", "a"));
		assertEquals("两次密码不一致", submit("13800000000", "a", "b"));
		assertEquals("所在城市不能为空!", submit("13800000000", "a", "a"));
		pickCity("北京");
		// register("0") returns a number that already exists on the server, so the next submit is
		// refused there and not during the click.
		String phone = TestServer.register("0");
		submit(phone, "a", "a");
		TestServer.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		// After the server refuses, submit must be usable again.
		assertTrue(a.findViewById(R.id.sumbit).isEnabled());
		// A failed request lets the user send again.
		TestServer.whileBusy(() -> {
			submit(phone, "a", "a");
			// Submit stays disabled while a request is pending.
			assertFalse(a.findViewById(R.id.sumbit).isEnabled());
			// Sends -4 to the screen's static handler and runs the main looper; the screen shows
			// the failure toast and turns submit back on.
			RegisterActivity.handler.sendEmptyMessage(-4);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
			assertTrue(a.findViewById(R.id.sumbit).isEnabled());
		});
		// With no active network the screen refuses before any request, so the toast comes back
		// from submit directly.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertEquals("网络不可用", submit(phone, "a", "a"));
	}
}
