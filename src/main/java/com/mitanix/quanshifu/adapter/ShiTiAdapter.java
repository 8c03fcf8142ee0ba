/*
 * Fills the shared info row with a store's name, city, phone, address and description.
 */
package com.mitanix.quanshifu.adapter;

import android.content.Context;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.bean.ShiTiBean;

import java.util.List;

/**
 * Lists ShiTiBean stores.
 */
public class ShiTiAdapter extends InfoAdapter<ShiTiBean> {

	public ShiTiAdapter(Context context, List<ShiTiBean> list) {
		super(context, list, R.layout.info_listview_item,
				R.id.name, R.id.city, R.id.phone, R.id.address, R.id.content);
	}

	@Override
	protected String[] texts(ShiTiBean bean) {
		// One text per id passed to the super constructor, in the same order.
		return new String[] { "商店名称:" + bean.getName(),
				"所在城市:" + bean.getCity(),
				"联系电话:" + bean.getPhone(),
				"店铺地址:" + bean.getAddress(),
				"店铺描述:" + bean.getContent() };
	}
}
