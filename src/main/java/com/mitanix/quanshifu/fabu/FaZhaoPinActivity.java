/*
 * Collects a listing of type "zhaopin" with a company, a phone number, a city picked through
 * SelectCityActivity and a job description. initview binds the widgets and routes back, the city
 * row and submit to onClick. Submit runs validation, which toasts and stops at the first empty
 * field. Only a full form reaches fabu, which shows loading and sends the data through
 * DataInterface.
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

public class FaZhaoPinActivity extends BaseActivity {

	public ImageView back;
	public TextView title;
	/**
	 * Set only from the picker's result; validation rejects it while empty.
	 */
	public TextView city;
	public EditText name;
	public EditText phone_number_et;
	public EditText content_et;
	public LinearLayout ll_city;
	public TextView sumbit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhaopin_fabu);
		initview();
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		// Passing the activity as listener routes this and the later registrations into onClick.
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		city = (TextView) findViewById(R.id.city);
		title.setText("招聘发布");
		name = (EditText) findViewById(R.id.name);
		phone_number_et = (EditText) findViewById(R.id.phone_number_et);
		content_et = (EditText) findViewById(R.id.content_et);
		ll_city = (LinearLayout) findViewById(R.id.ll_city);
		sumbit = (TextView) findViewById(R.id.sumbit);
		ll_city.setOnClickListener(this);
		sumbit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Request code 101 is what onActivityResult matches to put the chosen city here.
		case R.id.ll_city:
			Intent intent = new Intent(FaZhaoPinActivity.this,
					SelectCityActivity.class);
			intent.putExtra("free", false);
			intent.putExtra("is_quanguo", true);
			startActivityForResult(intent, 101);
			break;
		case R.id.sumbit:
			// On failure validation has toasted already, so the tap just ends.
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
	 * Order here is company, phone number, city, description, so a blank phone is reported before
	 * a blank city. Each check returns at the first empty field, giving one toast per tap.
	 */
	private boolean validation() {
		String name_str = name.getText().toString();
		if (isEmpty(name_str)) {
			ToastUtil.showMessage(FaZhaoPinActivity.this, "公司不能为空");
			return false;
		}
		String number = phone_number_et.getText().toString();
		if (isEmpty(number)) {
			ToastUtil.showMessage(FaZhaoPinActivity.this, "手机号码不能为空");
			return false;
		}
		String city_str = city.getText().toString();
		if (isEmpty(city_str)) {
			ToastUtil.showMessage(FaZhaoPinActivity.this, "所在城市不能为空");
			return false;
		}
		String content_str = content_et.getText().toString();
		if (isEmpty(content_str)) {
			ToastUtil.showMessage(FaZhaoPinActivity.this, "岗位介绍不能为空");
			return false;
		}
		return true;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only code 109 updates the city. A cancelled picker returns 0 and leaves the field as it
		// was.
		if (requestCode == 101 && resultCode == 109) {
			String city_str = data.getStringExtra("city");
			city.setText(city_str);
		}

	}

	private boolean isEmpty(String content) {
		// Only length zero is empty, so a lone space passes.
		return content == null || content.length() == 0;
	}

	private void fabu() {
		openLoading();
		// After the type, the positional strings are name, city, an empty string, the phone
		// number, two empty strings and the description.
		DataInterface.newInstance().insertlistinfo(this, "zhaopin",
				name.getText().toString(),
				city.getText().toString(),
				"",
				phone_number_et.getText().toString(),
				"",
				"",
				content_et.getText().toString(), fabuHandler("发布成功"));
	}

}
