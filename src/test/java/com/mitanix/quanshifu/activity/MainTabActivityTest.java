/*
 * Tests the four-tab main screen. Each tab must swap the single fragment in main_content and
 * become selected. A saved number that TestServer does not know must sign the user out. Each test
 * saves a number before building the activity, because the activity checks that number with the
 * server.
 */
package com.mitanix.quanshifu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.TestServer;
import com.mitanix.quanshifu.fragment.HomeFragment;
import com.mitanix.quanshifu.fragment.MoreFragment;
import com.mitanix.quanshifu.fragment.OrderFragment;
import com.mitanix.quanshifu.fragment.ShiFuFragment;
import com.mitanix.quanshifu.util.SharepreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	@After
	public void settle() {
		TestServer.settle();
	}

	@Test
	public void fourTabsShowTheirFragments() {
		SharepreferenceUtil.saveUserNo(TestServer.register("0"));
		MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.main_tabs);
		assertEquals(4, tabs.getChildCount());
		// Five expected fragments for four tabs: step i taps tab i % 4, so the fifth step returns
		// to tab 0 and checks that HomeFragment is shown again after leaving it.
		Class<?>[] shown = { HomeFragment.class, ShiFuFragment.class, OrderFragment.class,
				MoreFragment.class, HomeFragment.class };
		ViewGroup content = (ViewGroup) a.findViewById(R.id.main_content);
		for (int i = 0; i < shown.length; i++) {
			// A second tap on the shown tab leaves it shown.
			for (int tap = 0; tap < 2; tap++) {
				tabs.getChildAt(i % 4).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				// After every tap, repeats included, the content holds exactly one child, so
				// switching never stacks fragment views.
				assertEquals(1, content.getChildCount());
			}
			assertEquals(shown[i], a.getSupportFragmentManager().findFragmentById(R.id.main_content)
					.getClass());
			assertTrue(tabs.getChildAt(i % 4).isSelected());
		}
	}

	@Test
	public void missingUserIsSignedOut() {
		// Builds "12" plus nine clock digits, an eleven-digit number unlikely to be registered:
		// nanoTime 5123456789000 / 1000 = 5123456789, % 1000000000 = 123456789, giving
		// 12123456789.
		SharepreferenceUtil.saveUserNo("12" + String.format("%09d", System.nanoTime() / 1000 % 1000000000L));
		MainTabActivity a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		TestServer.waitFor(a::isFinishing);
		assertEquals("用户信息不存在", ShadowToast.getTextOfLatestToast());
		assertEquals("", SharepreferenceUtil.getUserNo());
	}
}
