/*
 * Collects one order from a form and publishes it. initview wires the back button, the city row
 * and the submit button to onClick, which routes each tap by view id. The city is not typed but
 * picked in SelectCityActivity and written back in onActivityResult. Submit first runs validation,
 * then shows the loading dialog and sends the type, phone, city, address and description through
 * DataInterface.insertorder.
 */
package com.mitanix.quanshifu.fabu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.activity.BaseActivity;
import com.mitanix.quanshifu.activity.SelectCityActivity;
import com.mitanix.quanshifu.http.DataInterface;
import com.mitanix.quanshifu.util.ToastUtil;

/**
 * 发布订单: the order type (the two tabs of the order lists), phone, city from SelectCityActivity,
 * address and description, sent through DataInterface.insertorder.
 */
public class OrderActivity extends BaseActivity {
	public TextView title, city, sumbit;
	public EditText phone_number_et, address_et, content_et;
	public RadioButton type1;
	public ImageView back;
	public LinearLayout ll_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_fabu);
		// Views must be looked up here, after setContentView, because onClick and validation read
		// these fields.
		initview();
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("发布订单");
		type1 = (RadioButton) findViewById(R.id.type1);
		city = (TextView) findViewById(R.id.city);
		phone_number_et = (EditText) findViewById(R.id.phone_number_et);
		address_et = (EditText) findViewById(R.id.address_et);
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
		case R.id.ll_city:
			Intent intent = new Intent(OrderActivity.this, SelectCityActivity.class);
			intent.putExtra("free", false);
			intent.putExtra("is_quanguo", false);
			// Request code 101 is the one onActivityResult checks before it accepts a picked city.
			startActivityForResult(intent, 101);
			break;
		case R.id.sumbit:
			// Nothing is sent unless every field is filled; validation has already shown the toast
			// for the first empty one.
			if (validation()) {
				openLoading();
				// The type is "1" when type1 is checked and "2" otherwise, so any radio state
				// other than type1 sends "2".
				DataInterface.newInstance().insertorder(this, type1.isChecked() ? "1" : "2",
						phone_number_et.getText().toString(), city.getText().toString(),
						address_et.getText().toString(), content_et.getText().toString(),
						fabuHandler("发布成功"));
			}
			break;
		}
	}

	/**
	 * Fields are checked in form order and only by length, so the first empty one wins and a field
	 * of spaces passes.
	 */
	private boolean validation() {
		if (phone_number_et.getText().length() == 0) {
			ToastUtil.showMessage(this, "联系方式不能为空");
			return false;
		}
		if (city.getText().length() == 0) {
			ToastUtil.showMessage(this, "所在城市不能为空");
			return false;
		}
		if (address_et.getText().length() == 0) {
			ToastUtil.showMessage(this, "详细地址不能为空");
			return false;
		}
		if (content_et.getText().length() == 0) {
			ToastUtil.showMessage(this, "订单描述不能为空");
			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 109 fills the city; a cancelled pick leaves the previous text in place.
		if (requestCode == 101 && resultCode == 109) {
			city.setText(data.getStringExtra("city"));
		}
	}
}
