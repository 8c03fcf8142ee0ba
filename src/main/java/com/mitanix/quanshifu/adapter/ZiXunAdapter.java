/*
 * Fills the short info row with a job post's company, city, mobile number and job description.
 */
package com.mitanix.quanshifu.adapter;

import android.content.Context;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.bean.ZiXunBean;

import java.util.List;

/**
 * Lists ZiXunBean job posts.
 */
public class ZiXunAdapter extends InfoAdapter<ZiXunBean> {

	public ZiXunAdapter(Context context, List<ZiXunBean> list) {
		super(context, list, R.layout.info_short_listview_item,
				R.id.name, R.id.city, R.id.phone, R.id.content);
	}

	@Override
	protected String[] texts(ZiXunBean bean) {
		// Four texts for the four ids of the short row.
		return new String[] { "公司:" + bean.getName(),
				"所在城市:" + bean.getCity(),
				"手机号码:" + bean.getPhone(),
				"岗位介绍:" + bean.getContent() };
	}
}
