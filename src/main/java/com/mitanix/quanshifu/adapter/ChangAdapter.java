/*
 * Fills the shared info row with a factory's name, city, web address, address and description.
 */
package com.mitanix.quanshifu.adapter;

import android.content.Context;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.bean.ChangBean;

import java.util.List;

/**
 * Lists ChangBean factories.
 */
public class ChangAdapter extends InfoAdapter<ChangBean> {

	public ChangAdapter(Context context, List<ChangBean> list) {
		super(context, list, R.layout.info_listview_item,
				R.id.name, R.id.city, R.id.phone, R.id.address, R.id.content);
	}

	@Override
	protected String[] texts(ChangBean bean) {
		// The third text, the web address, goes into the view with id phone, since texts and ids
		// are matched by position.
		return new String[] { "工厂名称:" + bean.getName(),
				"所在城市:" + bean.getCity(),
				"工厂网址:" + bean.getUrl(),
				"工厂地址:" + bean.getAddress(),
				"工厂描述:" + bean.getContent() };
	}
}
