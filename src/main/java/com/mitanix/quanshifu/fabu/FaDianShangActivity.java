/*
 * Form screen for a "dianshang" list entry with a name, a city, one website field and a
 * description. There is no phone_url_et on this screen. The city row opens SelectCityActivity with
 * request code 101. A result with code 109 copies its "city" extra into the city label. Submit
 * runs validation, which stops at the first empty field with a toast. fabu then shows the loading
 * indicator and posts through DataInterface.insertlistinfo, with fabuHandler receiving the reply.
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

public class FaDianShangActivity extends BaseActivity {

	public TextView title , city , sumbit ;
	public EditText name , phone_number_et ,content_et;
	public ImageView  back ;
	public LinearLayout ll_city ; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangdian_fabu);
		initview() ; 
	}
	
	private void initview(){
		back = (ImageView) findViewById(R.id.back) ; 
		// Relies on BaseActivity implementing View.OnClickListener, so the back arrow, city row
		// and submit all dispatch through onClick.
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title) ; 
		city = (TextView) findViewById(R.id.city) ; 
		title.setText("电商发布");
		name = (EditText) findViewById(R.id.name) ; 
		phone_number_et = (EditText) findViewById(R.id.phone_number_et) ; 
		content_et = (EditText) findViewById(R.id.content_et) ; 
		ll_city = (LinearLayout) findViewById(R.id.ll_city) ;
		sumbit = (TextView) findViewById(R.id.sumbit) ;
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
			Intent intent = new Intent(FaDianShangActivity.this , SelectCityActivity.class) ; 
			intent.putExtra("free", false);
			intent.putExtra("is_quanguo", true);
			startActivityForResult(intent, 101);
			break;
		case R.id.sumbit:
			if(validation()){
				fabu();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Four checks in order: name, city, phone_number_et, content. The first empty field gets a
	 * toast and stops submission.
	 */
	private boolean validation(){
		if(isEmpty(name.getText().toString())){
			ToastUtil.showMessage(FaDianShangActivity.this, "商店名称不能为空");
			return false ;
		}
		if(isEmpty(city.getText().toString())){
			ToastUtil.showMessage(FaDianShangActivity.this, "所在城市不能为空");
			return false ;
		}
		if(isEmpty(phone_number_et.getText().toString())){
			ToastUtil.showMessage(FaDianShangActivity.this, "店铺网址不能为空");
			return false ;
		}
		if(isEmpty(content_et.getText().toString())){
			ToastUtil.showMessage(FaDianShangActivity.this, "店铺描述不能为空");
			return false ;
		}
		return true ;
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or any other code leaves the city label unchanged.
		if (requestCode == 101 && resultCode == 109) {
			city.setText(data.getStringExtra("city"));
		}
	}
	
	/**
	 * Only zero-length text counts as empty, so input made only of spaces passes.
	 */
	private boolean isEmpty(String str){
		return (str == null || str.length() == 0) ;
	}
	
	private void fabu() {
		openLoading();
		// phone_number_et fills the fifth slot here, while the third, fourth and sixth slots are
		// empty. The position decides which server field receives the value.
		DataInterface.newInstance().insertlistinfo(this, "dianshang",
				name.getText().toString(),
				city.getText().toString(),
				"",
				"",
				phone_number_et.getText().toString(),
				"",
				content_et.getText().toString(), fabuHandler("发布成功"));
	}

}
