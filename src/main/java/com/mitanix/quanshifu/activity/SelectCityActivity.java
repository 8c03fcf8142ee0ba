package com.mitanix.quanshifu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.adapter.CityAdapter;
import com.mitanix.quanshifu.city.CityUtils;
import com.mitanix.quanshifu.city.MyRegion;
import com.mitanix.quanshifu.util.ContactItemComparator;
import com.mitanix.quanshifu.util.ContactItemInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市选择: the cities of the city database sorted by pinyin, after 全国 when "is_quanguo" is
 * true. A tap returns result 109 with the name in extra "city"; back returns no data.
 */
public class SelectCityActivity extends BaseActivity {
	private ImageView back;
	private TextView title;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择城市");
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setAdapter(new CityAdapter(this, R.layout.select_city_item, initCities()));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ContactItemInterface item = (ContactItemInterface) parent.getAdapter().getItem(position);
				Intent data = new Intent();
				data.putExtra("city", item.getDisplayInfo());
				setResult(109, data);
				finish();
			}
		});
	}

	/**
	 * The cities under each province; a municipality is listed by its own name (北京, 天津, 上海,
	 * 重庆), as the province list shows it.
	 */
	private List<ContactItemInterface> initCities() {
		CityUtils util = new CityUtils(this);
		List<ContactItemInterface> list = new ArrayList<ContactItemInterface>();
		for (MyRegion province : util.initProvince()) {
			String name = province.getName();
			if ("北京".equals(name) || "天津".equals(name) || "上海".equals(name) || "重庆".equals(name)) {
				list.add(province);
			} else {
				list.addAll(util.initCities(province.getId()));
			}
		}
		Collections.sort(list, new ContactItemComparator());
		if (getIntent().getBooleanExtra("is_quanguo", false)) {
			MyRegion quanguo = new MyRegion();
			quanguo.setName("全国");
			list.add(0, quanguo);
		}
		return list;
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
