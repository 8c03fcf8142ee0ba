/*
 * A province picker that is also a search over every city. onCreate loads the provinces and, with
 * one query per province, a flat list of all their cities, then listens to the city text field.
 * Each edit starts a SearchListTask that filters the cities and swaps the list's adapter. The
 * issheng flag records which list is shown and decides what a tap means: a province tap opens
 * CityActivity, or DistrictActivity for four ids, passing id and name as extras. A tap on a search
 * result writes the province and city into PreferenceConstant.getcitybean() directly.
 */
package com.mitanix.quanshifu.city;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.activity.BaseActivity;
import com.mitanix.quanshifu.app.BaseApplication;
import com.mitanix.quanshifu.util.PinYin;
import com.mitanix.quanshifu.util.PreferenceConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 常住地址选择
 */
public class PermanentAddressActivity extends  BaseActivity {
	private ImageView back;
	private TextView title;
	private TextView right;
	private ListView mListView;

	/**
	 * Extra keys shared with CityActivity and DistrictActivity: the region id whose children are
	 * listed, and the picked region's name.
	 */
	public static final String INTENT_TAG_SCODE = "scode";
	public static final String INTENT_TAG_name = "cname";
	private SelectCityAdapter mProvinceAdapter;
	private List<MyRegion> mAllCitys;
	private TextView city;
	private ArrayList<MyRegion> regions;
	private CityUtils util;
	private String searchString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city_main);
		BaseApplication.getInstance().addActivity1(this);
		initData();
		city = (TextView) findViewById(R.id.city);
		city.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				searchString = s.toString().trim();
				curSearchTask = new SearchListTask();
				curSearchTask.execute(searchString);
			}
		});
	}
	private void initData(){

		filterList = new ArrayList<>();
		regions=new ArrayList<MyRegion>();
		mAllCitys = new ArrayList<MyRegion>();
		util=new CityUtils(PermanentAddressActivity.this);
		regions= (ArrayList<MyRegion>) util.initProvince();
		for(int i=0;i<regions.size();i++){
			mAllCitys.addAll(util.initCities(regions.get(i).getId()));
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		initListView();
	}
	private void initListView() {

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择省份");
		right = (TextView) findViewById(R.id.right);
		right.setVisibility(View.GONE);
		// The grade extra is kept in the static PreferenceConstant.grade, which CityActivity reads
		// to decide whether a city tap goes on to districts.
		if(getIntent().hasExtra("grade")){
			PreferenceConstant.grade=getIntent().getStringExtra("grade");
 		}
		mListView = (ListView) findViewById(R.id.listview);

		mProvinceAdapter = new SelectCityAdapter(this, isfirst(regions), 1);
		mListView.setAdapter(mProvinceAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// In search mode the tapped city is looked up again by name, province by province. Its
			// parent_id is matched against the province ids to find the province name. The first
			// city with that name wins, and the area is cleared.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				if(!issheng){
					boolean t=false;
					for(int i=0;i<regions.size();i++){
						List<MyRegion> mAllCitys=util.initCities(regions.get(i).getId());
						for(MyRegion r:mAllCitys){
							if(!r.getName().equals(filterList.get(position).getName()))
								continue;
							PreferenceConstant.getcitybean().setCity(r.getName());
							PreferenceConstant.getcitybean().setArea("");
						for(MyRegion m:regions){
							if(!r.getParent_id().equals(m.getId()))
								continue;
							PreferenceConstant.getcitybean().setProvince(m.getName());
							t=true;
							break;
						}
							break;
						}
						if(t)
							break;
					}
 					issheng=true;
					return;
				}
				// Four province ids are swapped for a child id before routing. Example: 110000
				// becomes 110100, and those four ids skip CityActivity.
				MyRegion REGION = (MyRegion)parent.getAdapter().getItem(position);
				String id=REGION.getId();
				if(id.equals("110000")) {
					id = "110100";
				}else if(id.equals("120000")) {
					id = "120100";
				}else if(id.equals("310000")) {
					id="310100";
				}else if(id.equals("500000")) {
					id="500100";
				}

					if (id.equals("500100") || id.equals("120100") || id.equals("310100")
							|| id.equals("110100")) {

						Intent district = new Intent(PermanentAddressActivity.this, DistrictActivity.class);
						district.putExtra(PermanentAddressActivity.INTENT_TAG_SCODE, id);
						district.putExtra(PermanentAddressActivity.INTENT_TAG_name, REGION.getName());
						startActivity(district);
					}else {
						//将相关参数传递过去
						Intent cityIntent = new Intent(PermanentAddressActivity.this, CityActivity.class);
						cityIntent.putExtra(PermanentAddressActivity.INTENT_TAG_SCODE, id);
						cityIntent.putExtra(PermanentAddressActivity.INTENT_TAG_name, REGION.getName());
						startActivity(cityIntent);
				}
  			}
		});
	}
	/**
	 * Sorts filter in place. If the stored city is set, including when it is null, the first
	 * region named like the stored province is moved to the front. If the city is empty, that
	 * happens only for the four names below. A null province returns the sorted list unchanged.
	 * Example: sorted [A, B, C] with province C gives [C, A, B, C], which removew turns into [C,
	 * A, B].
	 */
	private List<MyRegion> isfirst(List<MyRegion> filter){
		List<MyRegion> data=new ArrayList<MyRegion>();

		String province=PreferenceConstant.getcitybean().getProvince();
		String city=PreferenceConstant.getcitybean().getCity();
		//拼音排序
		Collections.sort(filter, new PinyinComparator());
		if(province==null)
			return filter;
		if(!"".equals(city)) {
			for (MyRegion myRegion : filter) {

				if (province.equals(myRegion.getName())) {
					data.add(0, myRegion);
					break;
				}
			}
			for (MyRegion myRegion : filter) {
				data.add(myRegion);
			}
			return removew(data);
		}else{
			if("北京".equals(province)||"天津".equals(province)||"上海".equals(province) || "重庆".equals(province)){
				for (MyRegion myRegion : filter) {
					if (province.equals(myRegion.getName())) {
						data.add(0, myRegion);
						break;
					}
				}
				for (MyRegion myRegion : filter) {
					data.add(myRegion);
				}
				return removew(data);
			}
		}
		return filter;
	}
	/**
	 * Removes the first later entry whose name equals that of entry 0, so the region isfirst moved
	 * to the front is not listed twice.
	 */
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




	private SearchListTask curSearchTask = null;
	private Object searchLock = new Object();
	boolean inSearchMode = false;
	private SelectCityAdapter adapter = null;
	// 搜索结果
	List<MyRegion> filterList;

	/**
	 * True while the list shows provinces; SearchListTask sets it false when the list shows
	 * matching cities.
	 */
	private boolean issheng=true; 

	private class SearchListTask extends AsyncTask<String, Void, String> {
		/**
		 * Runs off the UI thread. It refills the shared filterList with every city whose name, or
		 * the string PinYin.getPinYin returns for it, contains the keyword. Example: the keyword
		 * "shan" matches a city whose pinyin text holds "shan". An empty keyword leaves filterList
		 * empty and inSearchMode false.
		 */
		@Override
		protected String doInBackground(String... param) {
			filterList.clear();
			String keyWord = param[0];
			inSearchMode = (keyWord.length() > 0);
			if (inSearchMode) {
				for (MyRegion selectCity : mAllCitys) {
 
					boolean isMatch = false; // 是否匹配
					boolean spellMath = PinYin.getPinYin(selectCity.getName()).indexOf(keyWord) > -1; // 是否拼音匹配
					boolean nameMath = selectCity.getName().indexOf(keyWord) > -1;

						if (nameMath || spellMath) {
							isMatch = true;
 						}

					if (isMatch) {
						filterList.add(selectCity);
 					}
				}
			}
			return null;
		}


		/**
		 * Back on the UI thread, matches get a new adapter over filterList. No matches, or an
		 * empty keyword, restore the province adapter built in initListView.
		 */
		@Override
		protected void onPostExecute(String result) {
			synchronized (searchLock) {
				if (inSearchMode) {
					if (filterList.size() > 0) {
						adapter = new SelectCityAdapter(PermanentAddressActivity.this, filterList, 0);
						mListView.setAdapter(adapter);
						issheng=false;
					} else {
						issheng=true;
						mListView.setAdapter(mProvinceAdapter);
					}
				} else {
					issheng=true;
					mListView.setAdapter(mProvinceAdapter);
				}
			}
		}
	}

}
