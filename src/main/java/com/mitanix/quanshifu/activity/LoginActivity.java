/*
 * Signs a user in with an 11-digit phone number and a password, or goes straight to
 * MainTabActivity when a user number is already stored. A login click validates the fields, shows
 * loading, disables the button and passes the request to DataInterface together with the static
 * handler. The reply comes back as a Message whose what code the handler maps to success, a server
 * message, failure or timeout. On success the phone number is stored, so the next onCreate takes
 * the skip path. The screen also toggles password visibility, opens registration and offers a
 * hotline dialog for forgotten passwords.
 */
package com.mitanix.quanshifu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.http.DataInterface;
import com.mitanix.quanshifu.util.JPushUtil;
import com.mitanix.quanshifu.util.SharepreferenceUtil;
import com.mitanix.quanshifu.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private Context ctx;
	public static final int REQUEST_CODE_SETNICK = 1;
	/**
	 * Static, so one handler is shared by all instances. initMainHandler sets it when the form is
	 * built and onDestroy clears it.
	 */
	public static Handler handler;
	private EditText usernameEditText;
	private EditText passwordEditText;
	private String currentUsername;
	private String currentPassword;
	private TextView login, register, wangji;
	private ImageView yankai, yanbi;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// A non-empty stored user number, which the success case below saves, skips the form: it
		// is never inflated and finish removes this screen.
		if (!SharepreferenceUtil.getUserNo().equals("")) {
			// 进入主页面
			Intent intent = new Intent(this, MainTabActivity.class);
			startActivity(intent);
			finish();
			return;
		}
		setContentView(R.layout.activity_login);
		this.ctx = this;
		usernameEditText = (EditText) findViewById(R.id.username);
		passwordEditText = (EditText) findViewById(R.id.password);
		login = (TextView) findViewById(R.id.login);
		register = (TextView) findViewById(R.id.register);
		yankai = (ImageView) findViewById(R.id.yankai);
		yanbi = (ImageView) findViewById(R.id.yanbi);
		login.setOnClickListener(this);
		register.setOnClickListener(this);
		yankai.setOnClickListener(this);
		yanbi.setOnClickListener(this);
		wangji = (TextView) findViewById(R.id.wangji);
		wangji.setOnClickListener(this);
		initMainHandler();
	}

	/**
	 * 登陆回调
	 */
	@SuppressLint("HandlerLeak")
	void initMainHandler() {
		// Each handled code closes the loading view and re-enables the login button that onClick
		// disabled. Code 2 shows msg.obj as text, so it expects a non-null obj.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:// 登陆成功
					closeLoading();
					login.setEnabled(true);
					// Storing the number here is what lets onCreate skip this screen on the next
					// start.
					SharepreferenceUtil.saveUserNo(currentUsername);
					Intent intent = new Intent(LoginActivity.this,
							MainTabActivity.class);
					startActivity(intent);
					finish();
					break;
				case 2:
					closeLoading();
					login.setEnabled(true);
					ToastUtil.showMessage(LoginActivity.this, msg.obj.toString());
					break;
				case -4:
					closeLoading();
					login.setEnabled(true);
					Toast.makeText(ctx, "操作失败", Toast.LENGTH_SHORT).show();
					break;
				case -5:
					closeLoading();
					login.setEnabled(true);
					Toast.makeText(ctx, "网络超时,请检测网络", Toast.LENGTH_SHORT).show();
					break;
				}
			};
		};
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// yankai masks the password and swaps in yanbi. The yanbi case does the reverse and shows
		// the password as plain text.
		case R.id.yankai:
			yankai.setVisibility(View.GONE);
			yanbi.setVisibility(View.VISIBLE);
			passwordEditText
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			break;
		case R.id.yanbi:
			yankai.setVisibility(View.VISIBLE);
			yanbi.setVisibility(View.GONE);
			passwordEditText
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			break;

		case R.id.login:
			// Checks run in order: empty phone, empty password, then format. The first one that
			// fails returns with a toast.
			currentUsername = usernameEditText.getText().toString().trim();
			currentPassword = passwordEditText.getText().toString().trim();

			if ("".equals(currentUsername)) {
				ToastUtil.showMessage(LoginActivity.this, "手机号码不能为空");
				return;
			}
			if ("".equals(currentPassword)) {
				ToastUtil.showMessage(LoginActivity.this, "密码不能为空");
				return;
			}
			if (!phoneNumber(currentUsername)) {
				ToastUtil.showMessage(LoginActivity.this, "手机号码格式不正确!");
				return;
			}
			openLoading();
			// Disabled until the handler gets a reply, so a second tap cannot send another request
			// meanwhile.
			login.setEnabled(false);
			JPushUtil.SetTags(this, currentUsername);
			DataInterface.newInstance().login(this, currentUsername,
					currentPassword, handler);
			break;
		case R.id.wangji:
			showDialog();
			break;
		case R.id.register:
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			break;
		}
	}

	private boolean phoneNumber(String number) {
		// Matches exactly 11 digits beginning with 1. For example, "10000000000" passes, while a
		// 10-digit string or one beginning with 2 fails.
		return isCorrect("^1\\d{10}$", number);
	}

	/**
	 * matches requires the whole string to fit the regex, not just part of it. The pattern is
	 * compiled again on each call.
	 */
	public static boolean isCorrect(String regex, String number) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(number);
		return matcher.matches();
	}

	private void showDialog() {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("密码记不起？客服来帮你！客服热线" + "13800000000"
						+ "，欢迎垂询")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// ACTION_CALL places the call directly to the hotline rather than just
						// opening the dialer.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + "13800000000"));
						startActivity(intent);
						dialogInterface.dismiss();
					}
				})
				.setNegativeButton("返回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared handler so it no longer refers to this destroyed activity.
		handler = null;
	}

}
