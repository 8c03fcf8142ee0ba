/*
 * Checks that the launcher intent resolves to LoginActivity and that, once created, this activity
 * shows the username and password fields.
 */
package com.mitanix.quanshifu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;


import com.mitanix.quanshifu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherShowsSignInForm() throws Exception {
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(ctx.getPackageName());
		// queryIntentActivities lists the activities in this package that match MAIN and LAUNCHER;
		// the first one is taken as the launcher.
		ResolveInfo info = ctx.getPackageManager().queryIntentActivities(main, 0).get(0);
		assertEquals(LoginActivity.class.getName(), info.activityInfo.name);
		// setup() takes the activity through create, start and resume, so its layout is inflated
		// by the time the fields are looked up.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNotNull((EditText) activity.findViewById(R.id.username));
		assertNotNull((EditText) activity.findViewById(R.id.password));
	}
}
