/*
 * Shows the 会员申请 screen from layout activity_huiyuan_shengqing under a title bar, and closes it
 * when the back image is tapped.
 */
package com.mitanix.quanshifu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanix.quanshifu.R;

/**
 * 会员申请
 */
public class HuiYuanShengQingActivity extends BaseActivity {
	private ImageView back;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huiyuan_shengqing);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("会员申请");
		// The activity itself is the listener, so a tap on back reaches onClick below.
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
