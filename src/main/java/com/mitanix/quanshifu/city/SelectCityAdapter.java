/*
 * Binds a list of MyRegion entries to rows of the city_list_item layout and recycles each row
 * through a ViewHolder kept in the view tag. The type fixed at construction picks how a row is
 * filled. Types 0 and 3 show only the region name. Type 1 also shows the saved city beside the
 * province that matches the saved province. Type 2 shows the saved area beside the city that
 * matches the saved city, and shows that text and the image only when PreferenceConstant.grade is
 * "3". The saved values are read from PreferenceConstant.getcitybean() each time a row is bound.
 */
package com.mitanix.quanshifu.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.util.PreferenceConstant;

import java.util.List;

public class SelectCityAdapter extends BaseAdapter {

	private List<MyRegion> mListDatas ;
	private Context mContext ;
	/**
	 * Set once in the constructor. A type other than 0 to 3 matches no branch in getView, so the
	 * row keeps its layout defaults or whatever a recycled view last held.
	 */
	private int type ; 
	
	public SelectCityAdapter(Context context , List<MyRegion> data ,int type){
		this.mListDatas = data ;
		this.mContext = context ;
		this.type = type ;
	}
	
	@Override
	public int getCount() {
		return mListDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mListDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot use ids to tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ; 
		MyRegion region  = mListDatas.get(position) ;
		
		// A null convertView means a new row is inflated and its three views are looked up once.
		// The holder stored as the tag lets recycled rows skip findViewById.
		if(convertView == null){
			holder = new ViewHolder() ; 
			convertView  = LayoutInflater.from(mContext).inflate(R.layout.city_list_item, null) ; 
			holder.province = (TextView) convertView.findViewById(R.id.province) ; 
			holder.city = (TextView) convertView.findViewById(R.id.city) ;
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag() ; 
		}
		if(type == 0 || type == 3 ){
			holder.province.setText(region.getName());
			holder.city.setVisibility(View.GONE);
			holder.image.setVisibility(View.GONE);
		}else if(type == 1){
			holder.province.setText(region.getName());
			String proviice = PreferenceConstant.getcitybean().getProvince() ;
			// Every path that doesn't match the saved value clears the second text, because a
			// recycled row may still show a value set for another position. For example, with
			// saved province 广东 and city 广州, only the 广东 row shows 广州 and every other row shows an
			// empty string.
			if(proviice != null){
				if(region.getName().equals(proviice)){
					// Municipalities show the district instead of the city
					if("北京".equals(proviice) || "天津".equals(proviice) || "上海".equals(proviice)|| "重庆".equals(proviice)){
						holder.city.setText(PreferenceConstant.getcitybean().getArea()) ;
					}else{
						holder.city.setText(PreferenceConstant.getcitybean().getCity()) ;
					}
					
				}else{
					holder.city.setText("") ;
				}
			}else{
				holder.city.setText("");
			}
		}else if(type == 2){
			holder.province.setText(region.getName());
			String city = PreferenceConstant.getcitybean().getCity() ;
			if(city != null){
				if(region.getName().equals(city)){
					holder.city.setText(PreferenceConstant.getcitybean().getArea()) ;
				}else{
					holder.city.setText("") ;
				}
			}else{
				holder.city.setText("");
			}
			// In type 2 the second text is filled first and then may be hidden. If grade is not
			// "3", both the text and the image are GONE even on the row that matched.
			if(PreferenceConstant.grade.equals("3")){
				holder.city.setVisibility(View.VISIBLE);
				holder.image.setVisibility(View.VISIBLE);
			}else{
				holder.city.setVisibility(View.GONE);
				holder.image.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	class ViewHolder{
		public TextView province ;
		public TextView city ;
		public ImageView image ;
	}

}
