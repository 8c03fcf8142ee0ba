/*
 * Fills the shared info row with a city freight entry's name, city, contact, address and
 * description.
 */
package com.mitanix.quanshifu.adapter;

import android.content.Context;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.bean.ShiNeiBean;

import java.util.List;

/**
 * Lists ShiNeiBean city freight entries.
 */
public class ShiNeiAdapter extends InfoAdapter<ShiNeiBean> {

	public ShiNeiAdapter(Context context, List<ShiNeiBean> list) {
		super(context, list, R.layout.info_listview_item,
				R.id.name, R.id.city, R.id.phone, R.id.address, R.id.content);
	}

	@Override
	protected String[] texts(ShiNeiBean bean) {
		// The contact shown is the bean's url field, placed in the phone view.
		return new String[] { "名称:" + bean.getName(),
				"所在城市:" + bean.getCity(),
				"联系方式:" + bean.getUrl(),
				"详细地址:" + bean.getAddress(),
				"描述:" + bean.getContent() };
	}
}
