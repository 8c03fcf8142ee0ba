/*
 * Builds one row per ShiFuBean showing name, a VIP label, a deposit status line, phone, a star
 * rating, city, skills and description, each with a Chinese caption. The flag given at
 * construction picks the row button: at 0 it shows a delete icon whose click passes the bean to
 * MyInfonActivity.delete, otherwise the button is hidden. The two constructors differ only in
 * which owner they store; the click handler reaches its owner only through ma, which only the
 * activity constructor sets.
 */
package com.mitanix.quanshifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.activity.MyInfonActivity;
import com.mitanix.quanshifu.bean.ShiFuBean;
import com.mitanix.quanshifu.fragment.ShiFuFragment;

import java.util.List;

public class MyInfonAdapter extends BaseAdapter {
	private List<ShiFuBean> mList;
	private Context mContext;
	/**

	 * fragment对象
	 */
	private ShiFuFragment sf;
	/**
	 * Set only by the second constructor; the delete click calls through it.
	 */
	private MyInfonActivity ma;
	// 0: the item button deletes the entry; otherwise it is hidden
	int flag;
	
	/**
	 * Stores the fragment as owner and leaves ma null.
	 */
	public MyInfonAdapter(ShiFuFragment sf,Context mContext,List<ShiFuBean> mList,int flag) {
		this.mContext = mContext;
		this.mList =mList;
		this.flag =flag;
		this.sf = sf;
	}
	public MyInfonAdapter(MyInfonActivity ma,Context mContext,List<ShiFuBean> mList,int flag) {
		this.mContext = mContext;
		this.ma=ma;
		this.mList =mList;
		this.flag =flag;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listener below can capture this position's bean for delete.
		final ShiFuBean bean = mList.get(position);
		ViewHolder holder = new ViewHolder();
		// a fresh row is inflated every time; rows are not recycled
		convertView = LayoutInflater.from(mContext).inflate(R.layout.my_info_listview_item, null);
		
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.number = (TextView) convertView.findViewById(R.id.number);
		holder.phone = (TextView) convertView.findViewById(R.id.phone);


		holder.city = (TextView) convertView.findViewById(R.id.city);
		holder.address = (TextView) convertView.findViewById(R.id.address);
		holder.content = (TextView) convertView.findViewById(R.id.content);
		holder.margin = (TextView) convertView.findViewById(R.id.margin);

		holder.call_phone = (ImageView) convertView.findViewById(R.id.call_phone);
		holder.xing1= (ImageView) convertView.findViewById(R.id.xing1);
		holder.xing2= (ImageView) convertView.findViewById(R.id.xing2);
		holder.xing3= (ImageView) convertView.findViewById(R.id.xing3);
		holder.xing4= (ImageView) convertView.findViewById(R.id.xing4);
		holder.xing5= (ImageView) convertView.findViewById(R.id.xing5);

		// Name, mumber, phone and city go through toString before trim, so each must be non-null;
		// address and content are concatenated as they are.
		holder.name.setText((bean.getName().toString().trim()));
		holder.number.setText("VIP "+(bean.getMumber().toString().trim()));


		// The deposit code picks the caption and color: 0 and 2 are shown in red, 1 in the status
		// bar color, and any other value leaves the view as the layout defines it.
		String margin =bean.getMargin().toString().trim();
		if("0".equals(margin)){
			holder.margin.setText("未交保，谨慎预约");
			holder.margin.setTextColor(mContext.getResources().getColor(R.color.red));
		}else if("1".equals(margin)){
			holder.margin.setText("已交保,放心预约");
			holder.margin.setTextColor(mContext.getResources().getColor(R.color.status_bar_bg_color));
		}else if("2".equals(margin)){
			holder.margin.setText("退保中，谨慎预约");
			holder.margin.setTextColor(mContext.getResources().getColor(R.color.red));
		}

		holder.phone.setText("联系方式："+bean.getPhone().toString().trim());
		// The rating reuses the mumber value shown after VIP, parsed as an int, so it must hold
		// digits or parseInt throws. Stars fill cumulatively from xing1: 2 fills one, 3 fills two,
		// 4 to 6 fill three, 7 to 9 fill four and only 10 fills all five; 1 or any value outside 1
		// to 10 changes none.
		switch (Integer.parseInt(""+bean.getMumber())){
			case 1:
				break;
			case 2:
				holder.xing1.setBackgroundResource(R.mipmap.ic_star_full);
				break;
			case 3:
				holder.xing1.setBackgroundResource(R.mipmap.ic_star_full);
				holder.xing2.setBackgroundResource(R.mipmap.ic_star_full);
				break;
			case 4:
				holder.xing1.setBackgroundResource(R.mipmap.ic_star_full);
				holder.xing2.setBackgroundResource(R.mipmap.ic_star_full);
				holder.xing3.setBackgroundResource(R.mipmap.ic_star_full);
				break;
			case 5:
				holder.xing1.setBackgroundResource(R.mipmap.ic_star_full);
				holder.xing2.setBackgroundResource(R.mipmap.ic_star_full);
				holder.xing3.setBackgroundResource(R.mipmap.ic_star_full);
				break;
			case 6:
				holder.xing1.setBackgroundResource(R.mipmap.ic_star_full);
				holder.xing2.setBackgroundResource(R.mipmap.ic_star_full);
				holder.xing3.setBackgroundResource(R.mipmap.ic_star_full);
				break;
			case 7:
				holder.xing1.setBackgroundResource(R.mipmap.ic_star_full);
				holder.xing2.setBackgroundResource(R.mipmap.ic_star_full);
				holder.xing3.setBackgroundResource(R.mipmap.ic_star_full);
				holder.xing4.setBackgroundResource(R.mipmap.ic_star_full);
				break;
			case 8:
				holder.xing1.setBackgroundResource(R.mipmap.ic_star_full);
				holder.xing2.setBackgroundResource(R.mipmap.ic_star_full);
				holder.xing3.setBackgroundResource(R.mipmap.ic_star_full);
				holder.xing4.setBackgroundResource(R.mipmap.ic_star_full);
				break;
			case 9:
				holder.xing1.setBackgroundResource(R.mipmap.ic_star_full);
				holder.xing2.setBackgroundResource(R.mipmap.ic_star_full);
				holder.xing3.setBackgroundResource(R.mipmap.ic_star_full);
				holder.xing4.setBackgroundResource(R.mipmap.ic_star_full);
				break;
			case 10:
				holder.xing1.setBackgroundResource(R.mipmap.ic_star_full);
				holder.xing2.setBackgroundResource(R.mipmap.ic_star_full);
				holder.xing3.setBackgroundResource(R.mipmap.ic_star_full);
				holder.xing4.setBackgroundResource(R.mipmap.ic_star_full);
				holder.xing5.setBackgroundResource(R.mipmap.ic_star_full);
				break;
		}

		holder.city.setText("服务城市："+(bean.getCity().toString().trim()));
		holder.address.setText("业务技能："+(bean.getAddress()));
		holder.content.setText("业务描述："+(bean.getContent()));
		

		// Only flag 0 shows the delete icon; any other value hides the button with GONE, so the
		// share icon set right after it is never seen.
		if(flag == 0){
			holder.call_phone.setBackgroundResource(R.mipmap.delete);
		}else{
			holder.call_phone.setVisibility(View.GONE);	
			holder.call_phone.setBackgroundResource(R.mipmap.icon_more_share_new);
		}

		// Attached whatever the flag, but it acts only at flag 0, where the button is visible.
		holder.call_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flag == 0){
					ma.delete(bean);
				}
			}
		});
		return convertView;
	}
	class ViewHolder{
		public TextView name;
		public TextView number;
		public TextView phone;
		public TextView city;
		

		public TextView address;
		public TextView district;
		public TextView content;
		public TextView margin;


		public ImageView call_phone; 
		public View view;
		/**
		 * The five star images that the rating switch fills from left to right.
		 */
		public ImageView xing1,xing2,xing3,xing4,xing5;

	}
}
