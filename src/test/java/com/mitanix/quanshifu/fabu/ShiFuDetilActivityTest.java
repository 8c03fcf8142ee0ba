/*
 * Tests the master detail screen. callMaster seeds a type-"3" master with a unique name, reads the
 * record back from the server and passes the parsed bean as the "msg" extra. It then taps call and
 * confirms the alert. The level decides the label and how many stars are full. A normal phone
 * produces an ACTION_CALL intent, while a blank phone produces a toast and no intent.
 */
package com.mitanix.quanshifu.fabu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.TestServer;
import com.mitanix.quanshifu.activity.MyInfonActivityTest;
import com.mitanix.quanshifu.util.ParseCommunitytJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShiFuDetilActivityTest {

	/** Opens the detail of a master seeded with the given phone and level, then taps 拨打电话 and 确定. */
	private ShiFuDetilActivity callMaster(String phone, String mumber) {
		String name = "详" + System.nanoTime();
		// The nanoTime name makes the name assertion tie the screen to this seeded record.
		MyInfonActivityTest.seed("3", name, "北京", phone, mumber);
		Intent intent = new Intent().putExtra("msg", ParseCommunitytJson.parsesflist(
				TestServer.post("getansfInfo", "types", "3", "userno", phone, "city", "")).get(0));
		ShiFuDetilActivity activity = Robolectric.buildActivity(ShiFuDetilActivity.class, intent).setup().get();
		assertEquals(name, text(activity, R.id.name));
		activity.findViewById(R.id.sumbit).performClick();
		// The call goes through a confirmation alert, and only its positive button goes on to the
		// call.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so that the call intent or toast posted by the confirm step is
		// present.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String text(ShiFuDetilActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsMasterAndCallsThem() {
		String phone = TestServer.register("3");
		ShiFuDetilActivity activity = callMaster(phone, "8");
		// Level 8 reads as "VIP 8", fills the fourth star and leaves the fifth one empty.
		assertEquals("VIP 8", text(activity, R.id.number));
		assertEquals("联系方式：" + phone, text(activity, R.id.phone));
		assertEquals("所在城市：北京", text(activity, R.id.city));
		assertEquals("业务技能：安装,维修", text(activity, R.id.address));
		assertEquals(R.mipmap.ic_star_full, shadowOf(activity.findViewById(R.id.xing4).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.star_empty, shadowOf(activity.findViewById(R.id.xing5).getBackground()).getCreatedFromResId());
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getDataString());
	}

	@Test
	public void guaranteedMasterAndBlankNumber() {
		// A blank phone of one space with level 11 shows the guaranteed-master label, leaves even
		// the first star empty and starts no call.
		ShiFuDetilActivity activity = callMaster(" ", "11");
		assertEquals("平台担保的师傅", text(activity, R.id.number));
		assertEquals(R.drawable.star_empty, shadowOf(activity.findViewById(R.id.xing1).getBackground()).getCreatedFromResId());
		assertEquals("号码有误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
