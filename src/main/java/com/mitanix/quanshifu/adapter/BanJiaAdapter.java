/*
 * Fills the shared info row with a moving company's name, city, phone, address and description.
 */
package com.mitanix.quanshifu.adapter;

import android.content.Context;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.bean.BanJia;

import java.util.List;

/**
 * Lists BanJia moving companies.
 */
public class BanJiaAdapter extends InfoAdapter<BanJia> {

	public BanJiaAdapter(Context context, List<BanJia> list) {
		super(context, list, R.layout.info_listview_item,
				R.id.name, R.id.city, R.id.phone, R.id.address, R.id.content);
	}

	@Override
	protected String[] texts(BanJia bean) {
		// Texts follow the id order given to the super constructor, one labelled text per view.
		return new String[] { "公司名称:" + bean.getName(),
				"所在城市:" + bean.getCity(),
				"联系方式:" + bean.getPhone(),
				"详细地址:" + bean.getAddress(),
				"公司描述:" + bean.getContent() };
	}
}
