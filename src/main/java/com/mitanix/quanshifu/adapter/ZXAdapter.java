/*
 * Shows one row per ZXBean with description, name, address, start city and end city, each trimmed
 * and shown after a Chinese caption. A row is inflated from zx_listview_item only when no recycled
 * view is offered, and its five text views are cached in a ViewHolderx kept as the tag, so a
 * reused row needs no further lookups.
 */
package com.mitanix.quanshifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.bean.ZXBean;

import java.util.List;

public class ZXAdapter extends BaseAdapter{
	private Context context;
	private List<ZXBean> list;
	private LayoutInflater mInflater;

	public ZXAdapter( Context context,List<ZXBean> list){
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderx holder = null;
		// On a recycled view the holder comes from the tag set here, so every field below is bound
		// again for the new position.
		if(convertView == null){
			holder = new ViewHolderx();
			convertView = LayoutInflater.from(context).inflate(R.layout.zx_listview_item, null);
			holder.content= (TextView) convertView.findViewById(R.id.content);
			holder.name= (TextView) convertView.findViewById(R.id.name);
			holder.phone= (TextView) convertView.findViewById(R.id.phone);
			holder.scity= (TextView) convertView.findViewById(R.id.scity);
			holder.ecity= (TextView) convertView.findViewById(R.id.ecity);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolderx) convertView.getTag();
		}
		// All five getters are trimmed, so each must return non-null; the address is written into
		// the text view with id phone.
		holder.content.setText("公司描述:"+   (list.get(position).getDesc()).trim());
		holder.name.setText("公司名称:"+   (list.get(position).getName()).trim());
		holder.phone.setText("详细地址:"+   (list.get(position).getAddress()).trim());
		holder.scity.setText("出发城市:"+   (list.get(position).getScity()).trim());
		holder.ecity.setText("终点城市:"+   (list.get(position).getEcity()).trim());
		return convertView;
	}

	public class ViewHolderx
	{
		private TextView content,name,phone,scity,ecity;
	}

}
