/*
 * Shows a list of ShiFuBean items, each row displaying the item's name and address with
 * surrounding whitespace removed. A row is inflated from gridview_listview_item only when no
 * recycled view is offered, and its two text views are cached in a ViewHolderx kept as the view's
 * tag, so recycled rows skip the lookups.
 */
package com.mitanix.quanshifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.bean.ShiFuBean;

import java.util.List;

 public class GridViewAdapter extends BaseAdapter {

 private Context context;
 private List<ShiFuBean> list;
 private LayoutInflater mInflater;

 public GridViewAdapter(Context context, List<ShiFuBean> list) {
 this.context = context;
 this.list = list;
 }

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
 ViewHolderx holder = null;
 // With nothing to recycle, inflate a row, look up both text views and attach the holder;
 // otherwise read back the holder attached here earlier.
 if (convertView == null) {
 holder = new ViewHolderx();
 convertView =LayoutInflater.from(context).inflate(R.layout.gridview_listview_item, null);
 holder.content = (TextView) convertView.findViewById(R.id.content);
 holder.name_city = (TextView) convertView.findViewById(R.id.name_city);
 convertView.setTag(holder);
 } else {
 holder = (ViewHolderx) convertView.getTag();
 }

 // trim is called on both values directly, so every bean's name and address must be non-null.
 holder.name_city.setText((list.get(position).getName()).trim());
 holder.content.setText((list.get(position).getAddress()).trim());
 return convertView;
 }

 public class ViewHolderx {
  private TextView name_city;
 private TextView content;

 }



 }
