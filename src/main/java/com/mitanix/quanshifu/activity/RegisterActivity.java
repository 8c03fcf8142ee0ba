/*
 * Registers a new account from a phone number, a password typed twice, a service type and a city.
 * The type is picked from a list dialog and mapped to the userType code by initleix. The city
 * comes back from SelectCityActivity through onActivityResult. The submit listener validates the
 * fields and passes them to DataInterface.insertuserinfo along with the static handler. The reply
 * arrives as a Message on that handler, and its code decides which toast shows and whether the
 * screen closes.
 */
package com.mitanix.quanshifu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.http.DataInterface;
import com.mitanix.quanshifu.util.ToastUtil;
import com.mitanix.quanshifu.view.AlertDialog_List;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to this in onCreate; it is used for the handler's toasts and as the context passed to
	 * insertuserinfo.
	 */
	private Context ctx;
	/**
	 * Static, and replaced on every onCreate, so results posted to it reach the most recently
	 * created screen; onDestroy sets it to null. It is the handler passed to insertuserinfo.
	 */
	public static Handler handler;
	private EditText phoneEt;
	private EditText pswdEt;
	private EditText pswdConfirmEt;
	private ImageView back;
	private RelativeLayout ll_leixing;
	private TextView sumbitTv;
	private AlertDialog_List dialog;
	private TextView leixing;
	private TextView city_relation;
	private RelativeLayout rel_city_relation;

	/**
	 * Starts at "0", the code initleix gives 家具师傅, so submitting without opening the type dialog
	 * registers type 0.
	 */
	private String userType = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ctx = this;
		// Runs before initializeViews, so the static handler already belongs to this screen when
		// the submit button becomes tappable.
		initMainHandler();
		// One dialog instance is reused; builder() is called on it before each show in onClick.
		dialog = new AlertDialog_List(this);
		initializeViews();
	}

	/**
	 * Rebuilt from array_leixing each time the type row is tapped, and the item click reads the
	 * chosen text from it by position.
	 */
	private List<String> list_time = new ArrayList<String>();

	/**
	 * These strings must match the ones in initleix exactly. A type whose text is missing there
	 * leaves userType at its previous code.
	 */
	private final String[] array_leixing = { "家具师傅", "我是客户", "灯具师傅", "卫浴师傅", "晾衣架/窗帘师傅", "贴膜师傅", };

	/**
	 * 初始化主线程handler
	 */
	@SuppressLint("HandlerLeak")
	void initMainHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every code re-enables the submit button and closes the loading view. Code 1 also
				// closes the screen.
				switch (msg.what) {
				// Code 2 carries the server's own text in obj, which is shown as given.
				case 2:
					sumbitTv.setEnabled(true);
					closeLoading();
					Toast.makeText(ctx, msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
					break;
				case 1:
					sumbitTv.setEnabled(true);
					closeLoading();
					Toast.makeText(ctx, "新增成功", Toast.LENGTH_SHORT).show();
					// Only success closes the screen; the other codes leave the form filled in so
					// the user can retry.
					finish();
					break;
				case -4:
					sumbitTv.setEnabled(true);
					closeLoading();
					Toast.makeText(ctx, "操作失败", Toast.LENGTH_SHORT).show();
					break;
				case -5:
					sumbitTv.setEnabled(true);
					closeLoading();
					Toast.makeText(ctx, "网络超时,请检测网络", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}

		};
	}

	private void initializeViews() {
		city_relation = (TextView) findViewById(R.id.city_relation);
		leixing = (TextView) findViewById(R.id.leixing);
		rel_city_relation = (RelativeLayout) findViewById(R.id.rel_city_relation);
		ll_leixing = (RelativeLayout) findViewById(R.id.ll_leixing);
		rel_city_relation.setOnClickListener(this);
		phoneEt = (EditText) findViewById(R.id.phone_number_et);
		pswdEt = (EditText) findViewById(R.id.password_et);
		pswdConfirmEt = (EditText) findViewById(R.id.confirm_password_et);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		ll_leixing.setOnClickListener(this);
		sumbitTv = (TextView) findViewById(R.id.sumbit);
		sumbitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = getEtContent(phoneEt);// 手机号
				String password = getEtContent(pswdEt);// 密码
				String confirmPassword = getEtContent(pswdConfirmEt);// 确认密码
				// Checks stop at the first failure, so only one message shows. With phone "123"
				// and an empty password, the empty-password message wins because emptiness is
				// tested before format.
				if (isEmpty(phone)) {
					ToastUtil.showMessage(RegisterActivity.this, "手机号码不能为空");
					return;
				} else if (isEmpty(password)) {
					ToastUtil.showMessage(RegisterActivity.this, "密码不能为空");
					return;
				} else if (isEmpty(confirmPassword)) {
					ToastUtil.showMessage(RegisterActivity.this, "确认密码不能为空");
					return;
				} else if (!phoneNumber(phone)) {
					ToastUtil.showMessage(RegisterActivity.this, "手机号码格式不正确!");
					return;
				} else if (!password.equals(confirmPassword)) {
					ToastUtil.showMessage(RegisterActivity.this, "两次密码不一致");
					return;
				} else if (isEmpty(city_relation.getText().toString())) {
					ToastUtil.showMessage(RegisterActivity.this, "所在城市不能为空!");
					return;
				}
				if (!ToastUtil.isNetworkAvailable(RegisterActivity.this)) {
					ToastUtil.showMessage(RegisterActivity.this, "网络不可用");
					return;
				}
				openLoading();
				// Stays disabled until the handler receives the reply, so a second tap cannot
				// resend.
				sumbitTv.setEnabled(false);
				// The phone number is sent twice, as the third and sixth arguments, next to the
				// city text and the userType code.
				DataInterface.newInstance().insertuserinfo(ctx, userType, phone,
						city_relation.getText().toString(), password, phone,
						handler);
			}
		});
	}

	private String getEtContent(EditText eText) {
		return eText.getText().toString();
	}

	/**
	 * 判断文本框内容是否为空
	 */
	private boolean isEmpty(String content) {
		// Only null or zero length counts as empty, so a field of spaces passes.
		if (null == content || content.length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断长度 不能少于两位 大于8位
	 */
	private boolean length(String content) {
		// Returns true when the text is invalid, meaning shorter than 2 or longer than 8. "a"
		// gives true and "abcd" gives false.
		if (content.length() < 2 || content.length() > 8) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断手机号码的正则表达式
	 */
	private boolean phoneNumber(String content) {
		// Accepts exactly 11 digits starting with 1. Ten digits, or a leading 0, fail.
		String regex = "^1\\d{10}$";
		return isCorrect(regex, content);
	}

	/**
	 * 正则表达式
	 */
	public static boolean isCorrect(String regex, String content) {
		// The pattern is compiled on every call, and matches() requires the whole string to fit,
		// not just a part of it.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(content);
		return matcher.matches();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_leixing:
			list_time = Arrays.asList(array_leixing);
			dialog.builder()
					.setTitle("服务类型")
					.setAdapter(list_time)
					.setOnItemClick(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v,
								int position, long id) {
							// The label is set first because initleix reads the code back from
							// this text.
							leixing.setText(list_time.get(position));
							initleix();
						}
					}).show();
			break;
		case R.id.rel_city_relation:
			Intent intent = new Intent(this, SelectCityActivity.class);
			intent.putExtra("free", false);
			intent.putExtra("is_quanguo", true);
			// Request code 101 is the one onActivityResult checks for when the picker returns.
			startActivityForResult(intent, 101);
			break;
		default:
			break;
		}
	}

	private void initleix() {
		// Text is trimmed before comparing. Unmatched text leaves userType unchanged.
		String str = leixing.getText().toString().trim();
		if ("家具师傅".equals(str)) {
			userType = "0";
		} else if ("我是客户".equals(str)) {
			userType = "1";
		} else if ("灯具师傅".equals(str)) {
			userType = "2";
		} else if ("卫浴师傅".equals(str)) {
			userType = "3";
		} else if ("晾衣架/窗帘师傅".equals(str)) {
			userType = "4";
		} else if ("贴膜师傅".equals(str)) {
			userType = "5";
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 109 from request 101 updates the city. A cancelled picker returns another
		// code and leaves the old text.
		if (requestCode == 101 && resultCode == 109) {
			String city = data.getStringExtra("city");
			city_relation.setText(city);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it no longer points at this finished screen.
		handler = null;
	}
}
