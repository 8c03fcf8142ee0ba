/*
 * Form screen for a "chang" list entry, collecting a name, a city, a website field, an address
 * field and a description. The city row opens SelectCityActivity with request code 101. A result
 * with code 109 fills the city label from its "city" extra. Submit calls validation, which toasts
 * and stops at the first empty field. fabu then shows the loading indicator and sends the values
 * through DataInterface.insertlistinfo, with fabuHandler handling the reply. The flow matches the
 * other publish forms; only the layout, the messages and the argument slots differ.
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

public class FaChangActivity extends BaseActivity{
	public TextView title , city , sumbit ;
	public EditText name , phone_number_et ,phone_url_et ,content_et;
	public ImageView  back ;
	public LinearLayout ll_city ; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chang_fabu);
		initview() ; 
	}
	
	private void initview(){
		back = (ImageView) findViewById(R.id.back) ; 
		// Relies on BaseActivity implementing View.OnClickListener. The back arrow, the city row
		// and submit all land in onClick.
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title) ; 
		city = (TextView) findViewById(R.id.city) ; 
		title.setText("厂商发布");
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
			Intent intent = new Intent(FaChangActivity.this , SelectCityActivity.class) ; 
			intent.putExtra("free", false);
			intent.putExtra("is_quanguo", true);
			// Request code 101 is the only code onActivityResult accepts, so the picker must be
			// started with it.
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
	 * Checked in order: name, city, phone_url_et, phone_number_et, content. Only the first empty
	 * field is reported.
	 */
	private boolean validation(){
		if(isEmpty(name.getText().toString())){
			ToastUtil.showMessage(FaChangActivity.this, "工厂名称不能为空");
			return false ;
		}
		if(isEmpty(city.getText().toString())){
			ToastUtil.showMessage(FaChangActivity.this, "所在城市不能为空");
			return false ;
		}
		if(isEmpty(phone_url_et.getText().toString())){
			ToastUtil.showMessage(FaChangActivity.this, "工厂网址不能为空");
			return false ;
		}
		if(isEmpty(phone_number_et.getText().toString())){
			ToastUtil.showMessage(FaChangActivity.this, "工厂地址不能为空");
			return false ;
		}
		if(isEmpty(content_et.getText().toString())){
			ToastUtil.showMessage(FaChangActivity.this, "工厂描述不能为空");
			return false ;
		}
		return true ;
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with any other request or result code, including a cancel, are ignored, so the
		// previous city text stays.
		if (requestCode == 101 && resultCode == 109) {
			city.setText(data.getStringExtra("city"));
		}
	}
	
	/**
	 * Only zero-length text counts as empty, so whitespace-only input is accepted.
	 */
	private boolean isEmpty(String str){
		return (str == null || str.length() == 0) ;
	}
	
	private void fabu() {
		openLoading();
		// Unlike the "banjia" form, phone_url_et goes in the fifth slot here and the fourth is
		// empty. phone_number_et stays in the sixth. The slot chosen decides which server field
		// receives the value.
		DataInterface.newInstance().insertlistinfo(this, "chang",
				name.getText().toString(),
				city.getText().toString(),
				"",
				"",
				phone_url_et.getText().toString(),
				phone_number_et.getText().toString(),
				content_et.getText().toString(), fabuHandler("发布成功"));
	}

}
