/*
 * Builds the user's profile page: the nickname, the user type and the VIP level come from
 * SharepreferenceUtil, and each row opens another activity through onClick, which dispatches on
 * the view id. Network replies arrive on the static handler made in onCreateView: findlistappinfo
 * passes it to DataInterface, and its case 4 opens a share chooser. Changing the avatar runs from
 * the popup to the camera or the gallery, then to the crop in startPhotoZoom, then back to
 * onActivityResult, where getImageToView saves the cropped PNG and shows it. Logging out clears
 * the stored user number and finishes the host activity.
 */
package com.mitanix.quanshifu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.activity.CoinRechargeActivity;
import com.mitanix.quanshifu.activity.GuanyuwomenActivity;
import com.mitanix.quanshifu.activity.HuiYuanShengQingActivity;
import com.mitanix.quanshifu.activity.ModifyColorActivity;
import com.mitanix.quanshifu.activity.ModifyHuiYuan;
import com.mitanix.quanshifu.activity.MyInfonActivity;
import com.mitanix.quanshifu.activity.MyOrderActivity;
import com.mitanix.quanshifu.bean.AppInfoBean;
import com.mitanix.quanshifu.http.DataInterface;
import com.mitanix.quanshifu.util.GlobalConstant;
import com.mitanix.quanshifu.util.SharepreferenceUtil;
import com.mitanix.quanshifu.view.AlertDialogComment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
	private RelativeLayout myProductLayout, myRecommendedLayout,shareFriendLayout,feedBackLayout,
			aboutUsLayout, setLayout,modifyNicknameLayout,comrelationLayout,insuorderLayout;
	private ImageView img_head;

	private TextView username;
	private TextView mumbertime,tv_userType;
	private Button exitLoginbutton;
	private static final int MSG_TOAST = 0x01;
	private static final int MSG_ACTION_CCALLBACK = 0x02;
	private static final int MSG_CANCEL_NOTIFY = 0x03;
	private TextView title;
	private LinearLayout layout_all;

	/**
	 * Static, so a new instance replaces it on every onCreateView, and onDestroy sets it to null;
	 * a reference taken before that point goes stale.
	 */
	public static Handler handler;
	private View rootView;
	private View contaview;
	/**
	 * Points at the fragment whose view was created most recently; it is never cleared in this
	 * class.
	 */
	public static MoreFragment moreFragment;
	private Context ctx;
	private String path;
	/**
	 * One file name serves as the camera output, the crop input and the saved result, so each new
	 * avatar overwrites the one before.
	 */
	private static final String SAVE_AVATORNAME = "insurance_head.png";
	/**
	 * These three request codes let onActivityResult tell the gallery, camera and crop results
	 * apart.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Kept as a field so the popup can be dismissed in onActivityResult once the crop returns.
	 */
	PopupWindow avatorPop;

	public String filePath = "";
	private String appurl;


	public MoreFragment() {
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated and wired only once and then reused each time the fragment's view
		// is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.more_fragment, null);

			initializeViews(rootView);

		}
		moreFragment = this;
		ctx = getActivity();
		initMainHandler();
		// A reused root may still be attached to its old container, and returning a view that
		// already has a parent throws IllegalStateException when it is added again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		// Profile text is read again on each onCreateView, so stored changes show whenever the
		// view comes back.
		username.setText(SharepreferenceUtil.getNickName());
		showView(SharepreferenceUtil.getUserName(),SharepreferenceUtil.getUsergreed());

		// User type "0" (shown as 师傅 by showView) is the only type that sees the recharge and
		// feedback rows.
		if (SharepreferenceUtil.getUserName().equals("0")) {
			myRecommendedLayout.setVisibility(View.VISIBLE);
			feedBackLayout.setVisibility(View.VISIBLE);

		} else {
			myRecommendedLayout.setVisibility(View.GONE);
			feedBackLayout.setVisibility(View.GONE);

		}
		return rootView;
	}

	@SuppressLint("HandlerLeak")
	void initMainHandler() {

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				// Missing user info clears the stored user number and closes the activity, the
				// same steps as confirming logout.
				case MSG_TOAST:
					closeLoading();
					Toast.makeText(ctx, "用户信息不存在", Toast.LENGTH_SHORT)
							.show();
					SharepreferenceUtil.saveUserNo("");
					getActivity().finish();
					break;

				case MSG_ACTION_CCALLBACK:

					List list = (List) msg.obj;
					closeLoading();

					break;
				// operation failed
				case -4:
					closeLoading();
					Toast.makeText(ctx, "操作失败", Toast.LENGTH_SHORT)
							.show();
					break;
				// 分享: the download link of the app info
				case 4:
					closeLoading();
					// Expects msg.obj to be a non-empty List of AppInfoBean; only the first
					// entry's URL goes into the share text.
					appurl = ((List<AppInfoBean>) msg.obj).get(0).getAppurl();
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, "找师傅、发订单，下载地址：" + appurl);
					startActivity(Intent.createChooser(intent, "分享给好友"));
					break;
				// network timeout
				case -5:
					closeLoading();
					Toast.makeText(ctx, "网络超时,请检测网络", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		};
	}

	/**
	 * Every row and the avatar register this fragment as their click listener, and onClick tells
	 * them apart by view id.
	 */
	private void initializeViews(View view) {
		title=(TextView)view.findViewById(R.id.title);
		title.setText("我");
		layout_all=(LinearLayout)view.findViewById(R.id.layout_alll);
		myProductLayout = (RelativeLayout) view
				.findViewById(R.id.my_product_layout);
		myRecommendedLayout = (RelativeLayout) view
				.findViewById(R.id.my_recommended_layout);
		insuorderLayout = (RelativeLayout) view
				.findViewById(R.id.Insuorder_layout);
		comrelationLayout = (RelativeLayout) view
				.findViewById(R.id.modify_layout);
		feedBackLayout = (RelativeLayout) view
				.findViewById(R.id.feedback_layout);

		shareFriendLayout = (RelativeLayout) view
				.findViewById(R.id.share_friend_layout);
		aboutUsLayout = (RelativeLayout) view
				.findViewById(R.id.about_us_layout);
		setLayout = (RelativeLayout) view.findViewById(R.id.set_layout);
		modifyNicknameLayout = (RelativeLayout) view.findViewById(R.id.modify_nickname_layout);
		img_head = (ImageView) view.findViewById(R.id.img_head);
		exitLoginbutton = (Button) view.findViewById(R.id.exit_login_button);
		username = (TextView) view.findViewById(R.id.username);
		mumbertime = (TextView) view.findViewById(R.id.mumbertime);
		tv_userType = (TextView) view.findViewById(R.id.tv_userType);

		exitLoginbutton.setOnClickListener(this);
		img_head.setOnClickListener(this);
		myProductLayout.setOnClickListener(this);
		myRecommendedLayout.setOnClickListener(this);

		insuorderLayout.setOnClickListener(this);
		shareFriendLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		comrelationLayout.setOnClickListener(this);
		feedBackLayout.setOnClickListener(this);
		setLayout.setOnClickListener(this);
		modifyNicknameLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.my_product_layout:
			// User type "1" opens its orders; any other value opens the info screen.
			if("1".equals(SharepreferenceUtil.getUserName())){
				intent = new Intent(getActivity(), MyOrderActivity.class);
				startActivity(intent);
			}else{
				intent = new Intent(getActivity(), MyInfonActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.modify_nickname_layout:
			intent = new Intent(getActivity(), ModifyHuiYuan.class);
			startActivity(intent);
			break;
		case R.id.my_recommended_layout:
			Intent intent1=new Intent(getActivity(),CoinRechargeActivity.class);
			startActivity(intent1);
			break;

		case R.id.share_friend_layout:

			// No activity starts here; the share chooser opens later, when the handler receives
			// the app info reply.
			findlistappinfo();
			break;
		case R.id.modify_layout:
			intent = new Intent(getActivity(), ModifyColorActivity.class);
			startActivity(intent);
			break;

		case R.id.img_head:
			setUpAvator();
			break;
		case R.id.feedback_layout:

			intent = new Intent(getActivity(), HuiYuanShengQingActivity.class);
			startActivity(intent);

			break;
		case R.id.about_us_layout:
			intent = new Intent(getActivity(), GuanyuwomenActivity.class);
			startActivity(intent);
			break;
		case R.id.exit_login_button:
			initdialog();
			break;
		}
	}

	public void setUpAvator() {

		showAvatarPop();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The request code picks the branch; only the camera's needs resultCode, as it returns no
		// data.
		switch (requestCode) {
		// The gallery returns the chosen image's URI in data, and that URI goes straight to the
		// cropper.
		case IMAGE_REQUEST_CODE:
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case CAMERA_REQUEST_CODE:
			// The camera wrote its image to the file named in EXTRA_OUTPUT by startCamera, so the
			// cropper reads that same path, since data carries nothing.
			if (resultCode == Activity.RESULT_OK)
				startPhotoZoom(Uri.fromFile(new File(Environment
						.getExternalStorageDirectory()
						+ GlobalConstant.SAVE_FILE_NAME, SAVE_AVATORNAME)));
			break;
		case RESULT_REQUEST_CODE:

			// The popup is dismissed whether or not the crop returned an image.
			if(avatorPop!=null){
				avatorPop.dismiss();
			}
			if (data != null) {
				getImageToView(data);
				uploadAvatar();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void uploadAvatar() {

	}

	/**
	 * Asks for a square 1:1 crop scaled to 150x150; with return-data set, the bitmap comes back in
	 * the "data" extra that getImageToView reads.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * If there are no extras or no "data" bitmap, photo stays null and nothing is saved or shown.
	 */
	private void getImageToView(Intent data) {
		Bitmap photo = null;
		Bundle extras = data.getExtras();
		if (extras != null) {
			photo = extras.getParcelable("data");
		}

		if (photo != null) {

			saveMyBitmap(photo, SAVE_AVATORNAME);
			img_head.setImageBitmap(photo);

		}
	}

	/**
	 * The target directory is external storage plus GlobalConstant.SAVE_FILE_NAME; mkdir creates
	 * only the last level, so the parent must already exist.
	 */
	public void saveMyBitmap(Bitmap mBitmap, String bitName) {
		File f = new File(Environment.getExternalStorageDirectory()
				+ GlobalConstant.SAVE_FILE_NAME);

		// 判断是否存在，不存在就先创建文件
		if (!f.exists()) {
			f.mkdir();
		}

		File bitFile = new File(f, bitName);
		try {
			bitFile.createNewFile();
			FileOutputStream fOut;

			fOut = new FileOutputStream(bitFile);

			// PNG is lossless, so the quality value of 100 has no effect on the output.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			// Errors are only printed; the caller still shows the bitmap even if saving failed.
			e.printStackTrace();
		}

	}

	private void refreshAvatar(String path) {

			img_head.setImageResource(R.mipmap.default_head);
	}

	/**
	 * User type "0" shows 师傅 and any other value shows 客户; every level branch sets the same text,
	 * so "3" gives "会员等级：VIP 3", and null prints as "VIP null".
	 */
	private void showView(String usertype,String userGreed) {
		
		if("0".equals(usertype)){
			tv_userType.setText("师傅");
		}else{
			tv_userType.setText("客户");
		}
		
		if("0".equals(userGreed)){
			mumbertime.setText("会员等级：VIP "+userGreed);
		}else if("1".equals(userGreed)){
			mumbertime.setText("会员等级：VIP "+userGreed);
		}else if("3".equals(userGreed)){
			mumbertime.setText("会员等级：VIP "+userGreed);
		}else if("5".equals(userGreed)){
			mumbertime.setText("会员等级：VIP "+userGreed);
		}else if("10".equals(userGreed)){
			mumbertime.setText("会员等级：VIP "+userGreed);
		}else{
			mumbertime.setText("会员等级：VIP "+userGreed);
		}
	}

	/**
	 * The loading indicator stays up until a handler case calls closeLoading (cases 4, -4, -5 and
	 * MSG_ACTION_CCALLBACK do).
	 */
	private void findlistappinfo() {
		openLoading();
		DataInterface.newInstance().getAppInfo(ctx, handler);
	}

	RelativeLayout layout_choose, layout_photo;

	private void showAvatarPop() {

		View itemView = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_showavator, null);
		layout_choose = (RelativeLayout) itemView
				.findViewById(R.id.layout_choose);
		layout_photo = (RelativeLayout) itemView
				.findViewById(R.id.layout_photo);

		layout_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startCamera();
			}
		});
		layout_choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startLocPic();
			}
		});

		// mScreenWidth and 600 are only the starting size; setWidth and setHeight below replace
		// them with MATCH_PARENT and WRAP_CONTENT.
		avatorPop = new PopupWindow(itemView, mScreenWidth, 600);

		// A touch outside the popup dismisses it and consumes the event.
		avatorPop.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {

					avatorPop.dismiss();
					return true;
				}
				return false;
			}
		});

		avatorPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		avatorPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		avatorPop.setTouchable(true);
		avatorPop.setFocusable(true);
		avatorPop.setOutsideTouchable(true);
		// A background is set because on older platforms PopupWindow handles outside touches and
		// back-key dismissal only when it has one.
		avatorPop.setBackgroundDrawable(new BitmapDrawable());
		// Shown at the bottom of the page's root layout, with no offset.
		avatorPop.showAtLocation(layout_all, Gravity.BOTTOM, 0, 0);
	}

	private void startCamera() {
		Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		// With EXTRA_OUTPUT set, the camera writes the full image to this file instead of
		// returning it in the result Intent.
		cameraIntent
				.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory()
								+ GlobalConstant.SAVE_FILE_NAME,
								SAVE_AVATORNAME)));
		

		startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
	}

	private void startLocPic() {

		// Lets the user pick any image; its URI comes back under IMAGE_REQUEST_CODE.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);

		startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}

	private void initdialog() {
		AlertDialogComment db = new AlertDialogComment(getActivity());
		db.builder();
		db.setTitle(getResources().getString(R.string.confirm_exit));
		// The confirm action sits on the dialog's negative button; it clears the stored user
		// number and finishes the host activity.
		db.setNegativeButton(getResources().getString(R.string.confirm),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						SharepreferenceUtil.saveUserNo("");

						getActivity().finish();

					}
				});
		db.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static handler drops this fragment's handler instance when the fragment is
		// destroyed.
		handler = null;
	}

}
