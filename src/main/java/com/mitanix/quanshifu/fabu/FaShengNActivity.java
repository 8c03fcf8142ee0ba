/*
 * Form screen for a "shengnei" list entry with a start city and an end city. Each city row opens
 * SelectCityActivity with a distinct request code: 101 for the start and 102 for the end.
 * onActivityResult routes the returned "city" extra to the matching label. Submit runs validation,
 * which toasts and stops at the first empty field. fabu then shows the loading indicator and sends
 * the values through DataInterface.insertlistinfo, with fabuHandler receiving the reply.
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

public class FaShengNActivity extends BaseActivity {
	
	public TextView title , scity , ecity , sumbit ;
	public EditText name , phone_address_et ,phone_url_et ,content_et;
	public ImageView  back ;
	public LinearLayout ll_scity , ll_ecity ; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zx_fabu);
		initview() ; 
	}
	
	private void initview(){
		back = (ImageView) findViewById(R.id.back) ; 
		// Relies on BaseActivity implementing View.OnClickListener, so the back arrow, both city
		// rows and submit all dispatch through onClick.
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title) ; 
		scity = (TextView) findViewById(R.id.scity) ;
		ecity = (TextView) findViewById(R.id.ecity) ;
		title.setText("省内物流发布");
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
			Intent intent = new Intent(FaShengNActivity.this , SelectCityActivity.class) ; 
			intent.putExtra("free", false);
			intent.putExtra("is_quanguo", true);
			// 101 marks the start-city pick and 102 below marks the end-city pick.
			// onActivityResult depends on these two codes staying distinct.
			startActivityForResult(intent, 101);
			
			break;
		case R.id.ll_ecity:
			Intent intent1 = new Intent(FaShengNActivity.this , SelectCityActivity.class) ; 
			intent1.putExtra("free", false);
			intent1.putExtra("is_quanguo", true);
			startActivityForResult(intent1, 102);
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checked in order: name, scity, ecity, phone_address_et, content. phone_url_et is not
	 * validated and may be submitted empty.
	 */
	private boolean validation(){
		if(isEmpty(name.getText().toString())){
			ToastUtil.showMessage(FaShengNActivity.this, "公司名称不能为空");
			return false ;
		}
		if(isEmpty(scity.getText().toString())){
			ToastUtil.showMessage(FaShengNActivity.this, "出发城市不能为空");
			return false ;
		}
		if(isEmpty(ecity.getText().toString())){
			ToastUtil.showMessage(FaShengNActivity.this, "终点城市不能为空");
			return false ;
		}
		if(isEmpty(phone_address_et.getText().toString())){
			ToastUtil.showMessage(FaShengNActivity.this, "公司地址不能为空");
			return false ;
		}
		if(isEmpty(content_et.getText().toString())){
			ToastUtil.showMessage(FaShengNActivity.this, "公司描述不能为空");
			return false ;
		}
		return true ;
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is ignored, so any returned Intent updates a label. A null Intent ends the
		// method before getStringExtra would be called on it.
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
	 * Only zero-length text counts as empty, so whitespace-only input is accepted.
	 */
	private boolean isEmpty(String str){
		return (str == null || str.length() == 0) ;
	}
	
	private void fabu() {
		openLoading();
		// The third slot holds the end city and the fourth is empty. phone_url_et goes in the
		// fifth slot and phone_address_et in the sixth. The fifth slot is where this form differs
		// from the "gongju" form.
		DataInterface.newInstance().insertlistinfo(this, "shengnei",
				name.getText().toString(),
				scity.getText().toString(),
				ecity.getText().toString(),
				"",
				phone_url_et.getText().toString(),
				phone_address_et.getText().toString(),
				content_et.getText().toString(), fabuHandler("发布成功"));
	}
}
