/*
 * Shows the 关于我们 screen from layout activity_guanyuwomen under a title bar, and closes it when the
 * back image is tapped.
 */
package com.mitanix.quanshifu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanix.quanshifu.R;

/**
 * 关于我们
 */
public class GuanyuwomenActivity extends BaseActivity {
	private ImageView back;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanyuwomen);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("关于我们");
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
