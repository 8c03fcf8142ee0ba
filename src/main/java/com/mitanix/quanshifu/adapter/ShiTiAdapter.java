package com.mitanix.quanshifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.bean.ShiTiBean;

import java.util.List;

/**
 * Lists ShiTiBean stores, reusing rows through the tagged holder.
 */
public class ShiTiAdapter extends BaseAdapter{
	private Context context;
	private List<ShiTiBean> list;

	public ShiTiAdapter( Context context,List<ShiTiBean> list){
		this.context=context;
		this.list=list;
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
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.info_listview_item, null);
			holder.name= (TextView) convertView.findViewById(R.id.name);
			holder.city= (TextView) convertView.findViewById(R.id.city);
			holder.phone= (TextView) convertView.findViewById(R.id.phone);
			holder.address= (TextView) convertView.findViewById(R.id.address);
			holder.content= (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ShiTiBean bean = list.get(position);
		holder.name.setText("商店名称:"+bean.getName());
		holder.city.setText("所在城市:"+bean.getCity());
		holder.phone.setText("联系电话:"+bean.getPhone());
		holder.address.setText("店铺地址:"+bean.getAddress());
		holder.content.setText("店铺描述:"+bean.getContent());
		return convertView;
	}

	public class ViewHolder
	{
		private TextView name,city,phone,address,content;
	}

}
