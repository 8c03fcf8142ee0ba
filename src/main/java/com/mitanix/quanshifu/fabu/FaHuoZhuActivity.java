/*
 * Form screen for a "gongju" list entry that has a start city and an end city. Each city row opens
 * SelectCityActivity with its own request code: 101 for the start and 102 for the end.
 * onActivityResult uses that code to pick which label receives the returned "city" extra. Submit
 * calls validation, which toasts and stops at the first empty field. fabu then shows the loading
 * indicator and sends both cities plus the text fields through DataInterface.insertlistinfo, with
 * fabuHandler handling the reply.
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

public class FaHuoZhuActivity extends BaseActivity{
	
	public TextView title , scity , ecity , sumbit ;
	public EditText name , phone_address_et ,phone_url_et ,content_et;
	public ImageView  back ;
	public LinearLayout ll_scity , ll_ecity ; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sj_fabu);
		initview() ; 
	}
	
	private void initview(){
		back = (ImageView) findViewById(R.id.back) ; 
		// Relies on BaseActivity implementing View.OnClickListener. All four clickable views go to
		// onClick.
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title) ;
		scity = (TextView) findViewById(R.id.scity) ;
		ecity = (TextView) findViewById(R.id.ecity) ;
		title.setText("货主发布");
		name = (EditText) findViewById(R.id.name) ; 
		phone_address_et = (EditText) findViewById(R.id.phone_address_et) ; 
		phone_url_et = (EditText) findViewById(R.id.phone_url_et) ; 
		content_et = (EditText) findViewById(R.id.content_et) ; 
		ll_scity = (LinearLayout) findViewById(R.id.ll_scity) ;
		ll_ecity = (LinearLayout) findViewById(R.id.ll_ecity) ;
		sumbit = (TextView) findViewById(R.id.sumbit) ;
		ll_scity.setOnClickListener(this);
		ll_ecity.setOnClickListener(this);
		sumbit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sumbit:
			if(validation()){
				fabu();
			}
			break;
			
		case R.id.back:
			finish();
			break;
			
		case R.id.ll_scity:
			Intent intent = new Intent(FaHuoZhuActivity.this , SelectCityActivity.class) ; 
			intent.putExtra("free", false);
			intent.putExtra("is_quanguo", true);
			// The request code is how the result is told apart: 101 fills scity and 102 fills
			// ecity. Reusing one code for both rows would write both picks into the same label.
			startActivityForResult(intent, 101);
			
			break;
		case R.id.ll_ecity:
			Intent intent1 = new Intent(FaHuoZhuActivity.this , SelectCityActivity.class) ; 
			intent1.putExtra("free", false);
			intent1.putExtra("is_quanguo", true);
			startActivityForResult(intent1, 102);
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checked in order: name, scity, ecity, phone_address_et, content. phone_url_et is not checked
	 * here, so it can be sent empty.
	 */
	private boolean validation(){
		if(isEmpty(name.getText().toString())){
			ToastUtil.showMessage(FaHuoZhuActivity.this, "公司名称不能为空");
			return false ;
		}
		if(isEmpty(scity.getText().toString())){
			ToastUtil.showMessage(FaHuoZhuActivity.this, "出发城市不能为空");
			return false ;
		}
		if(isEmpty(ecity.getText().toString())){
			ToastUtil.showMessage(FaHuoZhuActivity.this, "终点城市不能为空");
			return false ;
		}
		if(isEmpty(phone_address_et.getText().toString())){
			ToastUtil.showMessage(FaHuoZhuActivity.this, "地址不能为空");
			return false ;
		}
		if(isEmpty(content_et.getText().toString())){
			ToastUtil.showMessage(FaHuoZhuActivity.this, "描述不能为空");
			return false ;
		}
		return true ;
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Unlike the single-city forms, resultCode is not checked. Any result that carries an
		// Intent updates a label, and a null Intent (as from a plain cancel) returns early so
		// getStringExtra is never called on it.
		if (data == null) {
			return;
		}
		if (requestCode == 101) {
			scity.setText(data.getStringExtra("city"));
		}else if(requestCode == 102){
			ecity.setText(data.getStringExtra("city"));
		}
	}
	
	/**
	 * Only zero-length text counts as empty, so a string of spaces passes.
	 */
	private boolean isEmpty(String str){
		return (str == null || str.length() == 0) ;
	}
	
	private void fabu() {
		openLoading();
		// Here the third slot carries the end city. phone_url_et goes in the fourth slot, the
		// fifth is empty and phone_address_et is in the sixth. Swapping scity and ecity would
		// reverse the route sent to the server.
		DataInterface.newInstance().insertlistinfo(this, "gongju",
				name.getText().toString(),
				scity.getText().toString(),
				ecity.getText().toString(),
				phone_url_et.getText().toString(),
				"",
				phone_address_et.getText().toString(),
				content_et.getText().toString(), fabuHandler("发布成功"));
	}

}
