/*
 * Lists the cities under the province whose id arrives in the scode extra, with the city already
 * stored in PreferenceConstant.getcitybean() moved to the top, and writes the tapped city into
 * that shared bean. onCreate only registers the screen and builds a CityUtils. Each onResume
 * rereads the extras, queries the cities again and rebuilds the adapter, so the order matches
 * whatever the bean holds on return from DistrictActivity. A tap goes on to DistrictActivity only
 * when PreferenceConstant.grade is "3".
 */
package com.mitanix.quanshifu.city;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 地址选择
 */
public class CityActivity extends  BaseActivity {
	private ImageView back;
	private TextView title;
	private TextView right;
	CityUtils util;
	private ListView mListView;
	private SelectCityAdapter mCityAdapter;
	private List<MyRegion> mAllCitys;
	/**
	 * Name from the name extra; it is stored as the province when a city is tapped.
	 */
	private String provincename;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_city_main);
		BaseApplication.getInstance().addActivity1(this);
		util=new CityUtils(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		initDatas();
		initListView();
	}

	private void initDatas() {
		String scode = getIntent().getStringExtra(PermanentAddressActivity.INTENT_TAG_SCODE);
		provincename=getIntent().getStringExtra(PermanentAddressActivity.INTENT_TAG_name);
		mAllCitys = util.initCities(scode);
	}
	private void initListView() {

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择城市");
		right = (TextView) findViewById(R.id.right);
		right.setVisibility(View.GONE);
 		mListView = (ListView) findViewById(R.id.listview);
		//把之前选择的城市放到列表最前面
 		mCityAdapter = new SelectCityAdapter(this,isfirst(mAllCitys),2);
		mListView.setAdapter(mCityAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyRegion selectCity = (MyRegion) parent.getAdapter().getItem(position);
				String selCode = selectCity.getId(); 
				PreferenceConstant.getcitybean().setProvince(provincename);
				// The area is cleared only when the tapped city differs from the stored one, so
				// picking the same city again keeps its area.
				if (!selectCity.getName().equals(PreferenceConstant.getcitybean().getCity())) {
					PreferenceConstant.getcitybean().setArea("");
				}
				PreferenceConstant.getcitybean().setCity(selectCity.getName());
				if(PreferenceConstant.grade.equals("3")){
 				Intent district = new Intent(CityActivity.this, DistrictActivity.class);
				district.putExtra(PermanentAddressActivity.INTENT_TAG_SCODE, selCode);
				startActivity(district);
				}
			}
		});
	}
	/**
	 * Sorts filter in place by PinyinComparator. If a stored city is set, it puts the first region
	 * with that name in front of a full copy of the sorted list and lets removew drop the second
	 * copy. Example: sorted [A, B, C] with stored city B gives [B, A, B, C], then [B, A, C].
	 */
	private List<MyRegion> isfirst(List<MyRegion> filter){
		List<MyRegion> data=new ArrayList<MyRegion>();
		String city=PreferenceConstant.getcitybean().getCity();
		String district=PreferenceConstant.getcitybean().getArea();
		Collections.sort(filter, new PinyinComparator());
		if( city==null|| "".equals(city))
		return filter;
		for (MyRegion myRegion : filter) {
			if(city.equals(myRegion.getName())){
				data.add(0,myRegion);
				break;
			}
		}
		for (MyRegion myRegion : filter) {
				data.add(myRegion);
		}
		return removew(data);
	}
	
	
	private List<MyRegion> removew(List<MyRegion> data){
		for(int i=1;i<data.size();i++){
    		if(data.get(0).getName().equals(data.get(i).getName())){
    			data.remove(i);
    			break;
    		}
    	}
    	return data;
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
