/*
 * Sends one custom-message broadcast and one notification broadcast on JPush's actions, with the
 * app's package as category. It then checks the lines logged under tag JPush: the message text,
 * the JSON extra listed as key - value pairs, the notification id, and a note when the extra is
 * empty.
 */
package com.mitanix.quanshifu.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

	@Test
	public void pushBroadcastsReachTheManifestReceiverAndAreLogged() {
		Context app = RuntimeEnvironment.getApplication();
		String p = "cn.jpush.android.";
		app.sendBroadcast(new Intent(p + "intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
				.putExtra(p + "MESSAGE", "新订单").putExtra(p + "EXTRA", "{\"orderid\":\"7\"}"));
		app.sendBroadcast(new Intent(p + "intent.NOTIFICATION_RECEIVED").addCategory(app.getPackageName())
				.putExtra(p + "NOTIFICATION_ID", 42).putExtra(p + "EXTRA", ""));
		// Broadcast delivery is queued on the main looper, so the looper is idled before the log
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		String log = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPush")) {
			log += item.msg + "\n";
		}
		assertTrue(log, log.contains("自定义消息: 新订单"));
		assertTrue(log, log.contains("value: [orderid - 7]"));
		assertTrue(log, log.contains("通知的ID: 42"));
		assertTrue(log, log.contains("This message has no Extra data"));
	}
}
