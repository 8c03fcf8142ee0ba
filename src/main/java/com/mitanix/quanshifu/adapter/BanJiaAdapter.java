package com.mitanix.quanshifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.bean.BanJia;

import java.util.List;

/**
 * Lists BanJia moving companies, reusing rows through the tagged holder.
 */
public class BanJiaAdapter extends BaseAdapter{
	private Context context;
	private List<BanJia> list;

	public BanJiaAdapter( Context context,List<BanJia> list){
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
		BanJia bean = list.get(position);
		holder.name.setText("公司名称:"+bean.getName());
		holder.city.setText("所在城市:"+bean.getCity());
		holder.phone.setText("联系方式:"+bean.getPhone());
		holder.address.setText("详细地址:"+bean.getAddress());
		holder.content.setText("公司描述:"+bean.getContent());
		return convertView;
	}

	public class ViewHolder
	{
		private TextView name,city,phone,address,content;
	}

}
