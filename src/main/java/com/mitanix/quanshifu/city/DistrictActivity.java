/*
 * Lists the districts under the region id in the scode extra and stores the tapped one as the area
 * in PreferenceConstant.getcitybean(). It is opened either by CityActivity or straight from the
 * province list by PermanentAddressActivity, which alone adds the name extra. The data and the
 * list are rebuilt on every onResume. After a tap, the application's exit1 is called; that is the
 * same object each selection screen registered with through addActivity1.
 */
package com.mitanix.quanshifu.city;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.activity.BaseActivity;
import com.mitanix.quanshifu.app.BaseApplication;
import com.mitanix.quanshifu.util.PreferenceConstant;

import java.util.Collections;
import java.util.List;

/**
 * 地区选择
 */
public class DistrictActivity extends  BaseActivity {
	private ImageView back;
	private TextView title;
	private TextView right;
	CityUtils util;
	private SelectCityAdapter mDiscAdapter;
	private List<MyRegion> mAllDistrict;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_address_main);
		BaseApplication.getInstance().addActivity1(this);
		util=new CityUtils(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		initDatas();
		// initDatas must run before initListView, which sorts and shows mAllDistrict.
		initListView();
	}

	private void initDatas() {
		String scode = getIntent().getStringExtra(PermanentAddressActivity.INTENT_TAG_SCODE);
		mAllDistrict = util.initDistricts(scode);
		// Only PermanentAddressActivity sends the name extra, for a municipality: it is stored as
		// province and the stored city is cleared. CityActivity has already stored both.
		if(getIntent().hasExtra(PermanentAddressActivity.INTENT_TAG_name)){
			PreferenceConstant.getcitybean().setProvince(getIntent().getStringExtra(PermanentAddressActivity.INTENT_TAG_name));
			PreferenceConstant.getcitybean().setCity("");
 			String mProvinceName = getIntent().getStringExtra(PermanentAddressActivity.INTENT_TAG_name);//不用
		}
 	} 
	private void initListView() {

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择地区");
		right = (TextView) findViewById(R.id.right);
		right.setVisibility(View.GONE);
		mListView = (ListView) findViewById(R.id.listview);
		// Sorted in place by the first pinyin letter of each name, as PinyinComparator compares;
		// this same list is the one the adapter shows.
		Collections.sort(mAllDistrict, new PinyinComparator());
		mDiscAdapter = new SelectCityAdapter(this, mAllDistrict, 3);
		mListView.setAdapter(mDiscAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyRegion selectDistrict = (MyRegion) parent.getAdapter().getItem(position);
				// Only the area is written here; the province and city were set earlier, by
				// CityActivity or by initDatas.
				PreferenceConstant.getcitybean().setArea(selectDistrict.getName());
				BaseApplication.getInstance().exit1();
 			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

}
