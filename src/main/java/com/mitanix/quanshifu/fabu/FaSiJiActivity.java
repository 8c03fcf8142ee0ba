/*
 * Collects a listing of type "huoyun" with a name, a start city and an end city, a phone, an
 * address and a description. Both cities come from SelectCityActivity, launched with different
 * request codes so one result handler can fill the right field. initview binds the widgets and
 * routes back, both city rows and submit to onClick. Submit runs validation, which toasts and
 * stops at the first empty checked field. When it passes, fabu shows loading and sends everything
 * through DataInterface with a handler built from the success text.
 */
package com.mitanix.quanshifu.fabu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.activity.BaseActivity;
import com.mitanix.quanshifu.activity.SelectCityActivity;
import com.mitanix.quanshifu.http.DataInterface;
import com.mitanix.quanshifu.util.ToastUtil;

public class FaSiJiActivity extends BaseActivity {

	public ImageView back;
	public TextView title;
	public EditText name;
	public EditText phone_address_et;
	public EditText phone_url_et;
	public EditText content_et;
	/**
	 * Start city, filled only by a picker result with request code 101.
	 */
	public TextView scity;
	/**
	 * End city, filled only by a picker result with request code 102.
	 */
	public TextView ecity;
	public LinearLayout ll_scity;
	public TextView sumbit;
	public LinearLayout ll_ecity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sj_fabu);
		initview();
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		// Every registered view shares this activity as listener, and onClick tells them apart by
		// id.
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		scity = (TextView) findViewById(R.id.scity);
		ecity = (TextView) findViewById(R.id.ecity);
		title.setText("司机发布");
		name = (EditText) findViewById(R.id.name);
		phone_address_et = (EditText) findViewById(R.id.phone_address_et);
		phone_url_et = (EditText) findViewById(R.id.phone_url_et);
		content_et = (EditText) findViewById(R.id.content_et);
		ll_scity = (LinearLayout) findViewById(R.id.ll_scity);
		ll_ecity = (LinearLayout) findViewById(R.id.ll_ecity);

		sumbit = (TextView) findViewById(R.id.sumbit);

		ll_scity.setOnClickListener(this);
		ll_ecity.setOnClickListener(this);
		sumbit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Both rows open the same picker with the same extras. Only the request code, 101 here and
		// 102 below, decides which field the answer lands in.
		case R.id.ll_scity:
			Intent intent = new Intent(FaSiJiActivity.this,
					SelectCityActivity.class);
			intent.putExtra("free", false);
			intent.putExtra("is_quanguo", true);
			startActivityForResult(intent, 101);
			break;
		case R.id.ll_ecity:
			Intent intent1 = new Intent(FaSiJiActivity.this,
					SelectCityActivity.class);
			intent1.putExtra("free", false);
			intent1.putExtra("is_quanguo", true);
			startActivityForResult(intent1, 102);
			break;
		case R.id.sumbit:
			// If validation fails it has already toasted, so no request is made.
			if (validation()) {
				fabu();
			} else {
				return;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Checks name, start city, end city, address and description, in that order, and returns false
	 * at the first empty one. With the end city and address both blank, only the end-city message
	 * shows.
	 */
	private boolean validation() {
		String name_str = name.getText().toString();
		if (isEmpty(name_str)) {
			ToastUtil.showMessage(FaSiJiActivity.this, "公司名称不能为空");
			return false;
		}
		String scity_str = scity.getText().toString();
		if (isEmpty(scity_str)) {
			ToastUtil.showMessage(FaSiJiActivity.this, "出发城市不能为空");
			return false;
		}
		String ecity_str = ecity.getText().toString();
		if (isEmpty(ecity_str)) {
			ToastUtil.showMessage(FaSiJiActivity.this, "终点城市不能为空");
			return false;
		}
		String phone_address_str = phone_address_et.getText().toString();
		if (isEmpty(phone_address_str)) {
			ToastUtil.showMessage(FaSiJiActivity.this, "地址不能为空");
			return false;
		}
		String content_str = content_et.getText().toString();
		if (isEmpty(content_str)) {
			ToastUtil.showMessage(FaSiJiActivity.this, "描述不能为空");
			return false;
		}

		return true;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The city picker may be left without a result
		if (data == null) {
			return;
		}
		// The result code is not checked here: any returned data with a known request code is
		// taken. For code 102 the end city changes and the start city is untouched.
		if (requestCode == 101) {
			String city_str = data.getStringExtra("city");
			scity.setText(city_str);
		} else if (requestCode == 102) {
			String city_str = data.getStringExtra("city");
			ecity.setText(city_str);
		}

	}

	private boolean isEmpty(String content) {
		// A string holding only spaces has nonzero length and so counts as filled.
		return content == null || content.length() == 0;
	}

	private void fabu() {
		openLoading();
		// After the type, the positional strings are name, start city, end city, phone_url_et, an
		// empty string, the address and the description. The phone sits in the fourth slot.
		DataInterface.newInstance().insertlistinfo(this, "huoyun",
				name.getText().toString(),
				scity.getText().toString(),
				ecity.getText().toString(),
				phone_url_et.getText().toString(),
				"",
				phone_address_et.getText().toString(),
				content_et.getText().toString(), fabuHandler("发布成功"));
	}

}
