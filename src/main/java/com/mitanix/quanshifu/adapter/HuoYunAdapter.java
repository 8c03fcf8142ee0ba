/*
 * Fills the row of zx_listview_item with a driver's or shipper's description, name, address, and
 * start and end cities.
 */
package com.mitanix.quanshifu.adapter;

import android.content.Context;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.bean.SiJiBean;

import java.util.List;

/**
 * Lists SiJiBean drivers and shippers in ZXAdapter's row, which has the same fields.
 */
public class HuoYunAdapter extends InfoAdapter<SiJiBean> {

	public HuoYunAdapter(Context context, List<SiJiBean> list) {
		super(context, list, R.layout.zx_listview_item,
				R.id.content, R.id.name, R.id.phone, R.id.scity, R.id.ecity);
	}

	@Override
	protected String[] texts(SiJiBean bean) {
		// The address text fills the phone view, since texts and ids are matched by position.
		return new String[] { "描述:" + bean.getContent(),
				"公司名称:" + bean.getName(),
				"详细地址:" + bean.getAddress(),
				"出发城市:" + bean.getScity(),
				"终点城市:" + bean.getEcity() };
	}
}
