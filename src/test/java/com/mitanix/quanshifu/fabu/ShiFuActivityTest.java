/*
 * Tests the screen where a signed-in type-"2" user publishes a master profile. Setup keeps the
 * ActivityController so the test can pause and resume the screen. The static helpers follow and
 * pick are public and are reused by other tests. follow builds the activity behind the next intent
 * started from a screen, and pick taps a named row in a region list. The area is chosen through a
 * province picker and then a district picker; both must finish before the chosen district shows on
 * the screen. A second test checks the order of the required-field messages and a lost network.
 */
package com.mitanix.quanshifu.fabu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.TestServer;
import com.mitanix.quanshifu.bean.ShiFuBean;
import com.mitanix.quanshifu.city.DistrictActivity;
import com.mitanix.quanshifu.city.MyRegion;
import com.mitanix.quanshifu.city.PermanentAddressActivity;
import com.mitanix.quanshifu.util.ParseCommunitytJson;
import com.mitanix.quanshifu.util.SharepreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShiFuActivityTest {

	private String phone;
	private ActivityController<ShiFuActivity> controller;
	private ShiFuActivity activity;

	@Before
	public void setUp() {
		TestServer.start();
		phone = TestServer.register("2");
		SharepreferenceUtil.saveUserNo(phone);
		// Keeps the controller, and not only the activity, so that the test can pause and resume
		// the screen after the pickers close.
		controller = Robolectric.buildActivity(ShiFuActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void settle() {
		TestServer.settle();
	}

	/** Starts, with its intent, the screen that the given one started last. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		// Taking the intent removes it from the shadow's queue, so the next call sees the intent
		// started after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the picker's row that shows the given region. */
	public static void pick(Activity picker, String name) {
		ListView lv = (ListView) picker.findViewById(R.id.listview);
		for (int i = 0; i < lv.getCount(); i++) {
			// Matches on MyRegion names, so the list's adapter must hold MyRegion items.
			if (((MyRegion) lv.getItemAtPosition(i)).getName().equals(name)) {
				lv.performItemClick(null, i, 0);
				return;
			}
		}
		// Fails with the missing name so that an absent region is reported directly.
		fail(name);
	}

	private String submit() {
		activity.findViewById(R.id.sumbit).performClick();
		// Runs the main looper so that toasts posted by the click are visible before the read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void publishesWithPickedAreaTradeAndSkills() {
		((TextView) activity.findViewById(R.id.name)).setText("王" + phone);
		activity.findViewById(R.id.ll_city).performClick();
		PermanentAddressActivity province = follow(activity, PermanentAddressActivity.class);
		pick(province, "北京");
		DistrictActivity district = follow(province, DistrictActivity.class);
		pick(district, "朝阳区");
		// Picking a district finishes both the district picker and the province picker that opened
		// it.
		assertTrue(province.isFinishing() && district.isFinishing());
		// The picked district appears in the city field only after this pause and resume.
		controller.pause().resume();
		assertEquals("朝阳区", ((TextView) activity.findViewById(R.id.city)).getText().toString());
		activity.findViewById(R.id.ll_leixing).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view)).performItemClick(null, 1, 0);
		((CheckBox) activity.findViewById(R.id.peisong)).setChecked(true);
		((TextView) activity.findViewById(R.id.content_et)).setText("十年经验");
		submit();
		TestServer.waitFor(() -> activity.isFinishing());
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		ShiFuBean master = ParseCommunitytJson.parsesflist(
				TestServer.post("getansfInfo", "types", "2", "userno", phone, "city", "")).get(0);
		assertEquals("王" + phone, master.getName());
		assertEquals("朝阳区", master.getCity());
		assertEquals("安装,配送", master.getAddress());
		assertEquals("十年经验", master.getContent());
	}

	@Test
	public void refusesEmptyFieldsAndReportsNoNetwork() {
		assertEquals("真实姓名不能为空", submit());
		((TextView) activity.findViewById(R.id.name)).setText("李");
		assertEquals("所在城市不能为空", submit());
		((TextView) activity.findViewById(R.id.city)).setText("朝阳区");
		((CheckBox) activity.findViewById(R.id.anzhuang)).setChecked(false);
		assertEquals("业务技能不能为空", submit());
		((CheckBox) activity.findViewById(R.id.weixiu)).setChecked(true);
		assertEquals("详细介绍不能为空", submit());
		((TextView) activity.findViewById(R.id.content_et)).setText("擅长维修");
		// Cutting the network after every field is valid makes the timeout the only remaining
		// message.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals("网络超时,请检测网络", submit());
	}
}
