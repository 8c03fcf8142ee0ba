/*
 * Builder-style list dialog over the dialog_list layout. builder() makes the views and the Dialog,
 * setTitle and setAdapter fill them, setOnItemClick installs the tap handler, and show() displays
 * the dialog.
 */
package com.mitanix.quanshifu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanix.quanshifu.R;

import java.util.List;

/**
 * A dialog listing strings; a tap on an item hands its position to the listener and closes the
 * dialog.
 */
public class AlertDialog_List {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private ListView lv_list;

	public AlertDialog_List(Context context) {
		this.context = context;
	}

	/**
	 * Call this first; every other method uses the fields it sets.
	 */
	public AlertDialog_List builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
		txt_title = (TextView) view.findViewById(R.id.dialog_list_title);
		lv_list = (ListView) view.findViewById(R.id.dialog_list_view);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return this;
	}

	public AlertDialog_List setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	public AlertDialog_List setAdapter(List<String> items) {
		// Each string becomes one row of the platform's single-line item layout, in list order, so
		// a tapped position is that string's index in items.
		lv_list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		return this;
	}

	public AlertDialog_List setOnItemClick(final AdapterView.OnItemClickListener listener) {
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener sees the tap before the dialog is dismissed.
				listener.onItemClick(parent, view, position, id);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
