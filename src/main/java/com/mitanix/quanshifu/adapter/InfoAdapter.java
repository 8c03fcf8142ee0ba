package com.mitanix.quanshifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Base of the listing adapters: each row is a layout of text views, filled in the order of ids
 * with the labelled texts of its bean, reusing rows through the tagged views.
 */
public abstract class InfoAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> list;
	private int layout;
	private int[] ids;

	protected InfoAdapter(Context context, List<T> list, int layout, int... ids) {
		this.context = context;
		this.list = list;
		this.layout = layout;
		this.ids = ids;
	}

	/** The texts of the row of bean, one per id. */
	protected abstract String[] texts(T bean);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView[] views;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, null);
			views = new TextView[ids.length];
			for (int i = 0; i < ids.length; i++) {
				views[i] = (TextView) convertView.findViewById(ids[i]);
			}
			convertView.setTag(views);
		} else {
			views = (TextView[]) convertView.getTag();
		}
		String[] texts = texts(list.get(position));
		for (int i = 0; i < views.length; i++) {
			views[i].setText(texts[i]);
		}
		return convertView;
	}
}
