/*
 * Shows a fixed screen titled 会员价格明细 from activity_coinrecharge, whose only action is the back
 * image closing it.
 */
package com.mitanix.quanshifu.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanix.quanshifu.R;

public class CoinRechargeActivity extends BaseActivity implements OnClickListener{
    private ImageView back;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coinrecharge);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("会员价格明细");
		// The back image has its own listener, so BaseActivity's empty onClick is never reached
		// here.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
