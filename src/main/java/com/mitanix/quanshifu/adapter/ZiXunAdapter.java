package com.mitanix.quanshifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.bean.ZiXunBean;

import java.util.List;

/**
 * Lists ZiXunBean job posts, reusing rows through the tagged holder.
 */
public class ZiXunAdapter extends BaseAdapter{
	private Context context;
	private List<ZiXunBean> list;

	public ZiXunAdapter( Context context,List<ZiXunBean> list){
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
			convertView = LayoutInflater.from(context).inflate(R.layout.info_short_listview_item, null);
			holder.name= (TextView) convertView.findViewById(R.id.name);
			holder.city= (TextView) convertView.findViewById(R.id.city);
			holder.phone= (TextView) convertView.findViewById(R.id.phone);
			holder.content= (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ZiXunBean bean = list.get(position);
		holder.name.setText("公司:"+bean.getName());
		holder.city.setText("所在城市:"+bean.getCity());
		holder.phone.setText("手机号码:"+bean.getPhone());
		holder.content.setText("岗位介绍:"+bean.getContent());
		return convertView;
	}

	public class ViewHolder
	{
		private TextView name,city,phone,content;
	}

}
