/*
 * Tests the sign-in screen under Robolectric against TestServer, which each test starts in setUp
 * and settles afterwards. Each test fills the two fields and clicks the button through signIn. It
 * then checks the saved user number, the next started activity or the latest toast. Toasts from
 * local checks are read right after the click. Server replies and the no-network case are awaited
 * with waitFor first.
 */
package com.mitanix.quanshifu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.TestServer;
import com.mitanix.quanshifu.util.SharepreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	@After
	public void settle() {
		TestServer.settle();
	}

	/**
	 * Overwrites both fields on every call, so a later signIn on the same activity never keeps
	 * text from an earlier one.
	 */
	private static void signIn(LoginActivity a, String phone, String pwd) {
		((EditText) a.findViewById(R.id.username)).setText(phone);
		((EditText) a.findViewById(R.id.password)).setText(pwd);
		a.findViewById(R.id.login).performClick();
	}

	@Test
	public void signInSavesNumberAndOpensMainTabs() {
		String phone = TestServer.register("0");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		signIn(a, phone, "123456");
		assertTrue(JPushInterface.getTags().contains(phone));
		// The activity finishing marks the end of the asynchronous sign-in, so the saved number
		// and the started activity are checked only after it.
		TestServer.waitFor(a::isFinishing);
		assertEquals(phone, SharepreferenceUtil.getUserNo());
		assertEquals(MainTabActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void checksServerRefusalAndNoNetwork() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Three local checks come first: an empty phone, an empty password, then a ten-digit
		// number, one digit short of the eleven in 13800000000, which draws the format toast; each
		// toast is asserted without waiting.
		signIn(a, "", "123456");
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		signIn(a, "13800000000", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		signIn(a, "1380000000", "123456");
		assertEquals("手机号码格式不正确!", ShadowToast.getTextOfLatestToast());
		String phone = TestServer.register("0");
		// A registered number with the wrong password: the refusal toast arrives later, so the
		// test waits for it, then checks the button is usable again and no number was saved.
		signIn(a, phone, "654321");
		TestServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(a.findViewById(R.id.login).isEnabled());
		assertEquals("", SharepreferenceUtil.getUserNo());
		// With no active network the same valid credentials end in the timeout toast, and the
		// button again stays enabled.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		signIn(a, phone, "123456");
		TestServer.waitFor(() -> "网络超时,请检测网络".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("网络超时,请检测网络", ShadowToast.getTextOfLatestToast());
		assertTrue(a.findViewById(R.id.login).isEnabled());
	}

	@Test
	public void savedNumberSkipsTheForm() {
		// A saved number alone makes the activity finish and open the main tabs during create,
		// with no later lifecycle steps and no server wait.
		SharepreferenceUtil.saveUserNo("13800000000");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).create().get();
		assertTrue(a.isFinishing());
		assertEquals(MainTabActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgotPasswordCallsTheHotline() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.wangji).performClick();
		// The call intent shows up only after the main looper is idled, so the idle must come
		// before reading the next started activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000000", call.getDataString());
	}
}
