/*
 * Checks the address picker's search box. Typed pinyin or Chinese text replaces the province list
 * with matching cities. Text with no match, or an empty box, brings back the original adapter
 * object. Tapping a result saves the province, the city and an empty area in the stored CityBean.
 * The test compares adapter identity because a search swaps in a new adapter instead of refilling
 * the old one.
 */
package com.mitanix.quanshifu.city;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.TestServer;
import com.mitanix.quanshifu.util.PreferenceConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermanentAddressActivityTest {

	/**
	 * Reads names through whatever adapter is current, so it is only meaningful after the wait has
	 * seen the swap.
	 */
	private static List<String> names(ListView lv) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			names.add(((MyRegion) lv.getAdapter().getItem(i)).getName());
		return names;
	}

	@Test
	public void searchListsCitiesByNameOrPinyinAndStoresThePick() {
		PermanentAddressActivity activity = Robolectric.buildActivity(PermanentAddressActivity.class).setup().get();
		ListView lv = (ListView) activity.findViewById(R.id.listview);
		ListAdapter provinces = lv.getAdapter();
		EditText box = (EditText) activity.findViewById(R.id.city);
		box.setText("shenzhen");
		// Results arrive after the text change, so the test polls until the adapter object itself
		// differs from the province list.
		TestServer.waitFor(() -> lv.getAdapter() != provinces);
		assertEquals(List.of("深圳市"), names(lv));
		box.setText("无此城");
		TestServer.waitFor(() -> lv.getAdapter() == provinces);
		assertEquals(provinces, lv.getAdapter());
		box.setText("深圳");
		TestServer.waitFor(() -> lv.getAdapter() != provinces);
		assertEquals(List.of("深圳市"), names(lv));
		lv.performItemClick(null, 0, 0);
		CityBean picked = PreferenceConstant.getcitybean();
		// A city-level pick stores its province and leaves the area as an empty string.
		assertEquals(List.of("广东省", "深圳市", ""), List.of(picked.getProvince(), picked.getCity(), picked.getArea()));
		box.setText("");
		TestServer.waitFor(() -> lv.getAdapter() == provinces);
		assertEquals(provinces, lv.getAdapter());
	}
}
