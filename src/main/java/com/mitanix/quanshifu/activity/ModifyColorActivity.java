/*
 * Lets the user pick a skin colour from a grid: ModifyColorAdapter draws one swatch per entry of
 * COLORS, and a tap stores that colour in the shared preference and redraws the grid, while the
 * back image closes the screen.
 */
package com.mitanix.quanshifu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.adapter.ModifyColorAdapter;
import com.mitanix.quanshifu.app.BaseApplication;

/**
 * 皮肤颜色: the swatches of ModifyColorAdapter; a tap saves that colour and marks it.
 */
public class ModifyColorActivity extends BaseActivity {
	/**
	 * ARGB swatches; a grid position is an index into this array, so the order here is the order
	 * shown.
	 */
	private static final int[] COLORS = { 0xff0c89d8, 0xffe53935, 0xff43a047, 0xfffb8c00,
			0xff8e24aa, 0xff546e7a };
	private ImageView back;
	private TextView title;
	private GridView gridview;
	private ModifyColorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_color);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("皮肤颜色");
		back.setOnClickListener(this);
		gridview = (GridView) findViewById(R.id.gridview);
		adapter = new ModifyColorAdapter(this, COLORS);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BaseApplication.mPreference.setSkinColorValue(COLORS[position]);
				// Redraws every swatch after the preference changes, so the grid reflects the
				// colour just saved.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
