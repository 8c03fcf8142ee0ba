/*
 * Builds one row per OrderBean showing time, phone, city, address and description, and wires the
 * row's actions by the flag given at construction. At flag 0 the quote button and share icon are
 * hidden and tapping the row body opens MyOrderInfoActivity with the current MyOrderActivity tab
 * index and the order. At any other flag both are shown, and the share icon sends the description
 * as plain text through a chooser. The quote handler reads type and count strings copied from
 * GlobalStaticConstant when the adapter was created.
 */
package com.mitanix.quanshifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.activity.CoinRechargeActivity;
import com.mitanix.quanshifu.activity.MyOrderActivity;
import com.mitanix.quanshifu.activity.MyOrderInfoActivity;
import com.mitanix.quanshifu.activity.OrderQuoteActivity;
import com.mitanix.quanshifu.bean.OrderBean;
import com.mitanix.quanshifu.fragment.OrderFragment;
import com.mitanix.quanshifu.util.GlobalStaticConstant;
import com.mitanix.quanshifu.util.ToastUtil;
import com.mitanix.quanshifu.view.OrderGridview;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter{
	private Context context;
	private List<OrderBean> list;
	private LayoutInflater mInflater;
	int flag; 
	private OrderFragment fragment;
	/**
	 * Copied once in the constructor, so a later change to GlobalStaticConstant.typestr does not
	 * reach an adapter that already exists.
	 */
	String type;
	/**
	 * Parsed with Integer.parseInt when the quote button is tapped, so it must hold digits by
	 * then.
	 */
	String mumbertimestr;
	public OrderAdapter( OrderFragment fragment,Context context,List<OrderBean> list,int flag){
		this.context=context;
		this.list=list;
		this.flag=flag;
		this.fragment=fragment;
		mInflater = LayoutInflater.from(context);
		type = GlobalStaticConstant.typestr;
		mumbertimestr= GlobalStaticConstant.mumberstr;

	}
	/**
	 * Same setup as the first constructor, except that fragment stays null.
	 */
	public OrderAdapter( Context context,List<OrderBean> list,int flag){
		this.context=context;
		this.list=list;
		this.flag=flag;
		mInflater = LayoutInflater.from(context);
		type = GlobalStaticConstant.typestr;
		mumbertimestr= GlobalStaticConstant.mumberstr;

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
		// A new row is inflated on every call and convertView is ignored, so each row gets fresh
		// views and fresh listeners.
		ViewHolderx holder=new ViewHolderx();
		View itemView = mInflater.inflate(R.layout.order_listview_item, null);
		holder.time = (TextView)itemView.findViewById(R.id.time);
		holder.content = (TextView)itemView.findViewById(R.id.content);
		holder.phone = (TextView)itemView.findViewById(R.id.phone);
		holder.city = (TextView)itemView.findViewById(R.id.city);
		holder.address = (TextView)itemView.findViewById(R.id.address);
		holder.call = (TextView)itemView.findViewById(R.id.sumbit);
		holder.time.setText("订单时间："+(list.get(position).getTime()));

		holder.gridview  = (OrderGridview) itemView.findViewById(R.id.gridview);
		holder.ll=(LinearLayout)itemView.findViewById(R.id.ll);
		holder.share=(ImageView)itemView.findViewById(R.id.share);

		holder.phone.setText("联系方式："+(list.get(position).getPhone()));
		holder.city.setText("所在城市："+(list.get(position).getCity()));
		holder.address.setText("详细地址："+(list.get(position).getAddress()));
		holder.content.setText("订单描述："+(list.get(position).getContent()));
		// Only in this branch does the row body get a click listener; at other flags tapping ll
		// does nothing.
		if(flag==0){
			holder.call.setVisibility(View.GONE);
			holder.share.setVisibility(View.GONE);
			holder.ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it=new Intent(context,MyOrderInfoActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("index", MyOrderActivity.currIndex);
					// Passes the tab index and the order under "ob".
					bundle.putSerializable("ob", list.get(position));
					it.putExtras(bundle);
					context.startActivity(it);
				}
			});
		}
		else {
			holder.call.setVisibility(View.VISIBLE);
			holder.share.setVisibility(View.VISIBLE);
			holder.share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(Intent.ACTION_SEND).setType("text/plain")
							.putExtra(Intent.EXTRA_TEXT, "订单描述：" + list.get(position).getContent());
					context.startActivity(Intent.createChooser(it, "分享"));
				}
			});
		}
		// Set whatever the flag, though the button is hidden at flag 0. Only type "0" can go
		// further: a count below 2 opens CoinRechargeActivity, otherwise OrderQuoteActivity gets
		// the order under "ob"; for example "1" opens the recharge screen and "2" opens the quote
		// screen, while any other type shows a toast.
		holder.call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("0".equals(type)){
					if(Integer.parseInt(mumbertimestr)<2){
						Intent it=new Intent(context,CoinRechargeActivity.class);
						context.startActivity(it);
					}
					else{
						Intent it=new Intent(context,OrderQuoteActivity.class);
						Bundle bundle=new Bundle();
						bundle.putSerializable("ob", list.get(position));
						it.putExtras(bundle);
						context.startActivity(it);
					}
				}
				else{
					ToastUtil.showMessage(context, "客户不能参加订单报价");
				}
			}
		});
		return itemView;
	}
	/**
	 * Splits a '#'-separated picture string into a list.
	 */
	private List<String> getpic(String pic) {
		List<String> list2=new ArrayList<String>();
		// split drops trailing empty pieces but keeps inner ones, so "a##b" gives a, an empty
		// string and b, while "a#b#" gives only a and b.
		String[] array=pic.split("#");
		for(int i=0;i<array.length;i++){
			list2.add(array[i]);
		}
		return list2;
	}

	public class ViewHolderx
	{
		private TextView time;
		private TextView content,phone,city,address;
		private TextView call;
		private ImageView share;
		private LinearLayout ll;
		private OrderGridview gridview;
	}


	/**
	 * Adapts a list of picture strings for an OrderGridview; every cell shows the default_head
	 * image whatever its string, and cells are recycled through a holder kept as the tag.
	 */
	class GridViewAdapter extends BaseAdapter
	{
		private Context context;
		private List<String> list2;
		private LayoutInflater mInflater;
		public GridViewAdapter(Context context,List<String> list2 )
		{
			this.context=context;
			this.list2=list2;
			mInflater = LayoutInflater.from(this.context);
		}
		@Override
		public int getCount( ) {
			return list2.size( );
		}
		@Override
		public Object getItem( int position ) {
			return list2.get(position );
		}
		@Override
		public long getItemId( int position ) {
			return position;
		}
		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			// A new cell is inflated only when no recycled view is offered; otherwise the holder
			// attached earlier is read from the tag.
			ViewHolderx holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.dynamic_gridview_item, null);
				holder = new ViewHolderx();
				holder.imageView = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderx) convertView.getTag();
			}
			holder.imageView.setImageResource(R.mipmap.default_head);
			return convertView;
		}
		public class ViewHolderx{
			private ImageView imageView;

		}
	}

}
