/*
 * Sends a member level for the user with the typed phone number to the server. A tap on sumbut
 * checks that both fields hold text, shows loading, and passes the phone, the level text and an
 * expiry date formatted as yyyy-MM-dd to DataInterface.updateuserinfo. fabuHandler is given the
 * text to show on success. The back view only finishes the screen.
 */
package com.mitanix.quanshifu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.http.DataInterface;
import com.mitanix.quanshifu.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Form with a phone field and a sumber field. The sumbut button runs submit().
 */
public class ModifyHuiYuan extends BaseActivity implements View.OnClickListener {
	private EditText phone ,sumber;
	private TextView sumbut;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_huiyuan);
		initview();
	}

	private void initview() {
		findViewById(R.id.back).setOnClickListener(this);
		phone = (EditText) findViewById(R.id.username);
		sumber = (EditText) findViewById(R.id.sumber);
		sumbut = (TextView) findViewById(R.id.sumbut);
		sumbut.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sumbut:
			submit();
			break;
		}
	}

	/**
	 * The typed phone's user gets the typed number as member level, for one year from today.
	 */
	private void submit() {
		String phonestr = phone.getText().toString().trim();
		// Both fields are trimmed before the check, so input of only spaces counts as empty.
		if (phonestr.length() == 0 || sumber.getText().toString().trim().length() == 0) {
			ToastUtil.showMessage(this, "手机号和会员等级不能为空");
			return;
		}
		updateInfo(phonestr);
	}

	private void updateInfo(String phonestr) {
		openLoading();
		// The level is sent as the trimmed text, with no check that it is a number.
		DataInterface.newInstance().updateuserinfo(this, phonestr,
				sumber.getText().toString().trim(), gettimestr(getyearDate(1)),
				fabuHandler("修改成功"));
	}

	public String gettimestr(Date date) {
		// A new formatter is built on each call. It uses the device's default locale and time
		// zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(date);
	}

	/**
	 * Adds year years to the current moment through Calendar, so 1 means one year ahead. Starting
	 * from 29 February, adding 1 lands on 28 February, because the next year has no 29th.
	 */
	public static Date getyearDate(int year) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.YEAR, year);
		return calendar.getTime();
	}

}
