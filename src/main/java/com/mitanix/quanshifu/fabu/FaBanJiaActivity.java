/*
 * Form screen that gathers a name, a city, two contact fields and a description, then submits them
 * as a "banjia" list entry. Tapping the city row opens SelectCityActivity with request code 101.
 * Only a result with code 109 writes its "city" extra into the city label. Submit runs validation,
 * which stops at the first empty field and shows a toast. On success, fabu shows the loading
 * indicator from BaseActivity and passes the values to DataInterface.insertlistinfo, which reports
 * back through fabuHandler.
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

public class FaBanJiaActivity extends BaseActivity{
	public TextView title , city , sumbit ;
	public EditText name , phone_number_et ,phone_url_et ,content_et;
	public ImageView  back ;
	public LinearLayout ll_city ; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shinei_fabu);
		initview() ; 
	}
	
	private void initview(){
		back = (ImageView) findViewById(R.id.back) ; 
		// Passing this compiles only because BaseActivity implements View.OnClickListener, so
		// every click routes through onClick below.
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title) ; 
		title.setText("搬家公司发布");
		city = (TextView) findViewById(R.id.city) ; 
		name = (EditText) findViewById(R.id.name) ; 
		phone_number_et = (EditText) findViewById(R.id.phone_number_et) ; 
		phone_url_et = (EditText) findViewById(R.id.phone_url_et) ; 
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
			Intent intent = new Intent(FaBanJiaActivity.this , SelectCityActivity.class) ; 
			// These two extras are the picker's settings, and the same pair is sent by every form
			// in this package.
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
	 * Fields are checked in a fixed order: name, city, phone_url_et, phone_number_et, content.
	 * Only the first empty one gets a toast, and nothing is sent.
	 */
	private boolean validation(){
		if(isEmpty(name.getText().toString())){
			ToastUtil.showMessage(FaBanJiaActivity.this, "名称不能为空");
			return false ;
		}
		if(isEmpty(city.getText().toString())){
			ToastUtil.showMessage(FaBanJiaActivity.this, "所在城市不能为空");
			return false ;
		}
		if(isEmpty(phone_url_et.getText().toString())){
			ToastUtil.showMessage(FaBanJiaActivity.this, "联系方式不能为空");
			return false ;
		}
		if(isEmpty(phone_number_et.getText().toString())){
			ToastUtil.showMessage(FaBanJiaActivity.this, "地址不能为空");
			return false ;
		}
		if(isEmpty(content_et.getText().toString())){
			ToastUtil.showMessage(FaBanJiaActivity.this, "描述不能为空");
			return false ;
		}
		return true ;
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match. A cancelled pick or any other result code leaves the city label
		// as it was.
		if (requestCode == 101 && resultCode == 109) {
			city.setText(data.getStringExtra("city"));
		}
	}
	
	/**
	 * Only a zero-length string counts as empty, so text made only of spaces passes validation.
	 */
	private boolean isEmpty(String str){
		return (str == null || str.length() == 0) ;
	}
	
	private void fabu() {
		openLoading();
		// insertlistinfo takes its fields by position. Here the third and fifth slots are empty,
		// phone_url_et goes in the fourth and phone_number_et in the sixth. The sibling forms fill
		// these slots differently, so reordering the arguments changes which server field gets
		// each value.
		DataInterface.newInstance().insertlistinfo(this, "banjia",
				name.getText().toString(),
				city.getText().toString(),
				"",
				phone_url_et.getText().toString(),
				"",
				phone_number_et.getText().toString(),
				content_et.getText().toString(), fabuHandler("发布成功"));
	}

}
