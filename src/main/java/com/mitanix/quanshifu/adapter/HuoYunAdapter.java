package com.mitanix.quanshifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.bean.SiJiBean;

import java.util.List;

/**
 * Lists SiJiBean drivers and shippers in ZXAdapter's row, which has the same fields, reusing rows
 * through the tagged holder.
 */
public class HuoYunAdapter extends BaseAdapter{
	private Context context;
	private List<SiJiBean> list;

	public HuoYunAdapter( Context context,List<SiJiBean> list){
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
			convertView = LayoutInflater.from(context).inflate(R.layout.zx_listview_item, null);
			holder.content= (TextView) convertView.findViewById(R.id.content);
			holder.name= (TextView) convertView.findViewById(R.id.name);
			holder.phone= (TextView) convertView.findViewById(R.id.phone);
			holder.scity= (TextView) convertView.findViewById(R.id.scity);
			holder.ecity= (TextView) convertView.findViewById(R.id.ecity);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		SiJiBean bean = list.get(position);
		holder.content.setText("描述:"+bean.getContent());
		holder.name.setText("公司名称:"+bean.getName());
		holder.phone.setText("详细地址:"+bean.getAddress());
		holder.scity.setText("出发城市:"+bean.getScity());
		holder.ecity.setText("终点城市:"+bean.getEcity());
		return convertView;
	}

	public class ViewHolder
	{
		private TextView content,name,phone,scity,ecity;
	}

}
