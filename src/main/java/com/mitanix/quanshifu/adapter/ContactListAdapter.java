package com.mitanix.quanshifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.mitanix.quanshifu.util.ContactItemInterface;

import java.util.List;

/**
 * Rows of the given layout over a list of ContactItemInterface; a subclass binds each row in
 * populateDataForRow.
 */
public abstract class ContactListAdapter extends ArrayAdapter<ContactItemInterface> {

	private int resource;

	public ContactListAdapter(Context context, int layoutResource, List<ContactItemInterface> list) {
		super(context, layoutResource, list);
		this.resource = layoutResource;
	}

	/**
	 * The sections are not shown: the row layout has no section header.
	 */
	public ContactListAdapter(Context context, int layoutResource, List<ContactItemInterface> list,
			String[] sections, String[] sectionHeaderList) {
		this(context, layoutResource, list);
	}

	public abstract void populateDataForRow(View parentView, ContactItemInterface item, int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		populateDataForRow(convertView, getItem(position), position);
		return convertView;
	}
}
