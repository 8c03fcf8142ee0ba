/*
 * Tests the "Me" tab of the main screen with a server-registered user. openMe registers a user of
 * a given type, saves the number, builds the main screen, waits until user info has been stored
 * and switches to tab 3. The open helper clicks a row and builds the started screen from its
 * intent. The tests cover the profile by user type, editing membership, plain screens, skin
 * colour, sharing, avatar capture and crop, and signing out. The test field a is replaced each
 * time openMe runs, so later helpers act on the newest screen.
 */
package com.mitanix.quanshifu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.TestServer;
import com.mitanix.quanshifu.activity.CoinRechargeActivity;
import com.mitanix.quanshifu.activity.GuanyuwomenActivity;
import com.mitanix.quanshifu.activity.HuiYuanShengQingActivity;
import com.mitanix.quanshifu.activity.MainTabActivity;
import com.mitanix.quanshifu.activity.ModifyColorActivity;
import com.mitanix.quanshifu.activity.ModifyHuiYuan;
import com.mitanix.quanshifu.activity.MyInfonActivity;
import com.mitanix.quanshifu.activity.MyOrderActivity;
import com.mitanix.quanshifu.app.BaseApplication;
import com.mitanix.quanshifu.util.SharepreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

	private MainTabActivity a;
	private String phone;

	@Before
	public void setUp() {
		TestServer.start();
	}

	@After
	public void settle() {
		TestServer.settle();
	}

	/** Signs a new user of these registration types in and shows the Me tab. */
	private void openMe(String types) {
		phone = TestServer.register(types);
		SharepreferenceUtil.saveUserNo(phone);
		a = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The Me tab shows stored user info, so it is only opened once the fetch has saved the
		// nickname.
		TestServer.waitFor(() -> phone.equals(SharepreferenceUtil.getNickName()));
		tab(3);
	}

	private void tab(int i) {
		((ViewGroup) a.findViewById(R.id.main_tabs)).getChildAt(i).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the row and returns the screen it opens, started from its intent. */
	private <T extends Activity> T open(int row, Class<T> screen) {
		a.findViewById(row).performClick();
		// Consumes the started intent, so a repeated open of the same row needs a new click.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void profileAndMyProductsByType() {
		// Type "3" shows as master with the recommended row visible, and "my products" opens
		// MyInfonActivity.
		openMe("3");
		assertEquals(phone, text(R.id.username));
		assertEquals("师傅", text(R.id.tv_userType));
		assertEquals("会员等级：VIP 0", text(R.id.mumbertime));
		assertEquals(View.VISIBLE, a.findViewById(R.id.my_recommended_layout).getVisibility());
		a.findViewById(R.id.my_product_layout).performClick();
		assertEquals(MyInfonActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// A second user of type "1" shows as customer, hides the feedback row and opens
		// MyOrderActivity instead.
		openMe("1");
		assertEquals("客户", text(R.id.tv_userType));
		assertEquals(View.GONE, a.findViewById(R.id.feedback_layout).getVisibility());
		a.findViewById(R.id.my_product_layout).performClick();
		assertEquals(MyOrderActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void membershipEditShowsNewLevel() {
		openMe("0");
		ModifyHuiYuan m = open(R.id.modify_nickname_layout, ModifyHuiYuan.class);
		// Both fields empty gives the combined required-field toast without any request.
		m.findViewById(R.id.sumbut).performClick();
		assertEquals("手机号和会员等级不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) m.findViewById(R.id.username)).setText("12000000000");
		((EditText) m.findViewById(R.id.sumber)).setText("5");
		m.findViewById(R.id.sumbut).performClick();
		// An unregistered number is refused by the server, so the test waits for the reply toast.
		TestServer.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		((EditText) m.findViewById(R.id.username)).setText(phone);
		m.findViewById(R.id.sumbut).performClick();
		TestServer.waitFor(m::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Setting a level also sets its expiry to one year from today in yyyy-MM-dd, which the
		// server record must contain right after the level.
		Calendar year = Calendar.getInstance();
		year.add(Calendar.YEAR, 1);
		String time = new SimpleDateFormat("yyyy-MM-dd").format(year.getTime());
		assertTrue(TestServer.post("getuserInfo", "userno", phone).contains(
				"\"mumber\":\"5\",\"mumbertime\":\"" + time + "\""));
		// Going to tab 0 refetches user info, which updates the saved level; the Me tab then shows
		// VIP 5.
		tab(0);
		TestServer.waitFor(() -> "5".equals(SharepreferenceUtil.getUsergreed()));
		tab(3);
		assertEquals("会员等级：VIP 5", text(R.id.mumbertime));
		m = open(R.id.modify_nickname_layout, ModifyHuiYuan.class);
		m.findViewById(R.id.back).performClick();
		assertTrue(m.isFinishing());
	}

	@Test
	public void plainScreensOpenAndGoBack() {
		openMe("0");
		// All three screens are built first and then checked in turn for their title and for back
		// finishing them.
		Activity[] screens = { open(R.id.my_recommended_layout, CoinRechargeActivity.class),
				open(R.id.feedback_layout, HuiYuanShengQingActivity.class),
				open(R.id.about_us_layout, GuanyuwomenActivity.class) };
		String[] titles = { "会员价格明细", "会员申请", "关于我们" };
		for (int i = 0; i < screens.length; i++) {
			assertEquals(titles[i], ((TextView) screens[i].findViewById(R.id.title)).getText());
			screens[i].findViewById(R.id.back).performClick();
			assertTrue(screens[i].isFinishing());
		}
	}

	@Test
	public void skinColourIsSavedAndMarked() {
		openMe("0");
		ModifyColorActivity c = open(R.id.modify_layout, ModifyColorActivity.class);
		GridView grid = (GridView) c.findViewById(R.id.gridview);
		// Tapping position 2 saves that item as the skin colour, and when the cells are redrawn
		// only cell 2 shows the selected mark.
		grid.performItemClick(null, 2, 0);
		assertEquals(grid.getAdapter().getItem(2), BaseApplication.mPreference.getSkinColorValue());
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View mark = grid.getAdapter().getView(i, null, grid).findViewById(R.id.motive_item_selected);
			assertEquals(i == 2 ? View.VISIBLE : View.GONE, mark.getVisibility());
		}
	}

	@Test
	public void shareOffersTheAppLinkThroughAChooser() {
		openMe("0");
		a.findViewById(R.id.share_friend_layout).performClick();
		// The share intent starts only after a delay, so the test peeks without consuming it until
		// it appears.
		TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text ends with the app download link built from the server base URL.
		String link = TestServer.start().replace("/api/WebApi/", "/download/app.apk");
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
	}

	@Test
	public void avatarFromCameraOrGalleryIsCroppedAndShown() {
		openMe("0");
		Intent camera = pickAvatar(R.id.layout_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri file = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(file.getPath().endsWith("/quanshifu/insurance_head.png"));
		// The camera returns no data, so the crop is started on the file that was given as
		// EXTRA_OUTPUT.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = cropped(file);
		Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The crop returns a 150×150 bitmap in the "data" extra; it is shown as the avatar,
		// written to the file and the popup is closed.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertEquals(photo, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_head)).getDrawable())
				.getBitmap());
		assertTrue(new File(file.getPath()).length() > 0);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		Intent gallery = pickAvatar(R.id.layout_choose);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals("image/*", gallery.getType());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// A gallery pick returns a content URI, and that URI itself must be what the crop opens.
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		cropped(picked);
	}

	private Intent pickAvatar(int choice) {
		// Tapping the avatar opens a popup; the chosen view inside it starts the camera or gallery
		// intent that is returned.
		a.findViewById(R.id.img_head).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(choice).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	private Intent cropped(Uri from) {
		// Requires the next started intent to be the crop action on exactly the given URI.
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(from, crop.getData());
		return crop;
	}

	@Test
	public void signOutClearsTheNumber() {
		openMe("0");
		a.findViewById(R.id.exit_login_button).performClick();
		// The sign-out confirmation is found by its dialog_comment_neg view, and clicking that
		// view clears the saved number and finishes the screen.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.dialog_comment_neg) != null) {
				d.findViewById(R.id.dialog_comment_neg).performClick();
			}
		}
		assertEquals("", SharepreferenceUtil.getUserNo());
		assertTrue(a.isFinishing());
	}
}
