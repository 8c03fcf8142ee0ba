/*
 * Fills the short info row, which has four views and no address, with an online shop's name, city,
 * web address and description.
 */
package com.mitanix.quanshifu.adapter;

import android.content.Context;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.bean.DSBean;

import java.util.List;

/**
 * Lists DSBean online shops.
 */
public class DSAdapter extends InfoAdapter<DSBean> {

	public DSAdapter(Context context, List<DSBean> list) {
		super(context, list, R.layout.info_short_listview_item,
				R.id.name, R.id.city, R.id.phone, R.id.content);
	}

	@Override
	protected String[] texts(DSBean bean) {
		// The shop's web address lands in the phone view.
		return new String[] { "商店名称:" + bean.getName(),
				"所在城市:" + bean.getCity(),
				"店铺网址:" + bean.getUrl(),
				"店铺描述:" + bean.getContent() };
	}
}
