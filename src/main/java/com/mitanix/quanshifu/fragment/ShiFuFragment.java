/*
 * Shows five tabbed, paged lists of ShiFuBean rows for one city, each loaded through
 * DataInterface.getansfInfo with the city label's text, a tab type "1" to "5", a page number and a
 * page size of 10. Replies come back on the static handler, where cases 1 to 5 stand for the tabs:
 * page 1 replaces a tab's rows, a later page appends to them, and cases -5 and -4 end the pulls. A
 * tab's first page is requested by a tab switch, a pull-down, a city pick handled in onResume, or
 * init() on other resumes, which asks for the first tab; a pull-up asks for the next page. All
 * tabs share one page counter, so each request path sets it just before it sends. Tapping the city
 * opens PermanentAddressActivity and sets a global flag that the next onResume consumes.
 */
package com.mitanix.quanshifu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.adapter.MyInfonAdapter;
import com.mitanix.quanshifu.bean.ShiFuBean;
import com.mitanix.quanshifu.city.PermanentAddressActivity;
import com.mitanix.quanshifu.fabu.ShiFuDetilActivity;
import com.mitanix.quanshifu.http.DataInterface;
import com.mitanix.quanshifu.util.GlobalConstant;
import com.mitanix.quanshifu.util.PreferenceConstant;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ShiFuFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Root view inflated in onCreateView; the header widgets, title row and pager are all looked
	 * up inside it.
	 */
	private View contextView;
	
	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CCALLBACK = 2;
	private static final int MSG_CANCEL_NOTIFY = 3;
	
	/**
	 * Static, so every request can be handed the same Handler. It is built in onCreateView and
	 * cleared in onDestroy, so it is null before the first and after the second.
	 */
	public static Handler handler;
	
	/**
	 * Written only by init(), from HomeFragment.citystr; a city picked through onResume changes
	 * the label text but not this field.
	 */
	public static String cityname = "";
	
	private ImageView imageView;
	private LinearLayout select_city;
	private TextView cityName_home;
	
	private TextView tishi1;
	private TextView tishi2;
	private TextView tishi3;
	private TextView tishi4;
	private TextView tishi5;
	
	/**
	 * One adapter per tab over the matching sflist. The freshListView methods swap in new adapters
	 * over the same list objects, so each loadMore call notifies the adapter that the list is
	 * showing.
	 */
	MyInfonAdapter adapter,adapter2,adapter3,adapter4,adapter5;
	/**
	 * Tab order here matches the handler's cases 1 to 5 and the type strings "1" to "5".
	 */
	private PullToRefreshListView listview1,listview2,listview3,listview4,listview5;
	
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private LinearLayout layout5;
	
	ViewPager mViewPager;
	private List<View> listViews;
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	private View view5;

	private LinearLayout linearLayout1;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private TextView textView5;
	private Resources resources;
	FragmentManager fragmentManager;
	/**
	 * One page counter shared by all five tabs. Every tab switch, pull-down, city change and
	 * init() resets it to 1, and only pull-up raises it (a failed one takes that back), so it
	 * describes the tab last loaded. A reply's arg1 is the page that it answers.
	 */
	private int index=1;
	private Context ctx;
	
	private String appurl;
	/**
	 * Backing rows of each tab. They are filled in place and never reassigned, so adapters and
	 * item clicks always read the same list objects.
	 */
	private List<ShiFuBean> sflist = new ArrayList<ShiFuBean>();
	private List<ShiFuBean> sflist2 = new ArrayList<ShiFuBean>();
	private List<ShiFuBean> sflist3 = new ArrayList<ShiFuBean>();
	private List<ShiFuBean> sflist4 = new ArrayList<ShiFuBean>();
	private List<ShiFuBean> sflist5 = new ArrayList<ShiFuBean>();
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		// Not attached here because the fragment returns this view and the framework attaches it.
		contextView = inflater.inflate(R.layout.fragment_shifu, container, false);
		
        // Order matters: initViewPager inflates the pages and, through initList, finds the five
        // lists that every initializeListeners call uses, and InitImageView needs the cursor found
        // by initControl.
        initControl();
        initViewPager();
        InitTextView();
        initializeListeners1();
        initializeListeners2();
        initializeListeners3();
        initializeListeners4();
        initializeListeners5();
		InitImageView();
		
		// Lets the first onPageScrolled call place the cursor and colour the title once, without a
		// data request.
		isfirst =true;
		
		// Kept for requests and toasts made later, including those shown from the handler.
		ctx = getActivity();
		
		// Built before the view is returned, so the handler exists before onResume sends the first
		// request.
		initMainHandler();
		
		return contextView;
    }
	
	@SuppressLint("HandlerLeak")
	void initMainHandler(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Each case updates the tab of the same number; case 1 is labelled MSG_TOAST only
				// because that constant equals 1. Cases -5 and -4 close the loading view, end the
				// pull and show a toast, so the list stays as it was.
				switch (msg.what) {
				case MSG_TOAST:
					closeLoading();
					listview1.onRefreshComplete();
					// The reply's obj must be a List of ShiFuBean; size() is called on it below
					// without a null check.
					List<ShiFuBean> infoList = (List<ShiFuBean>)msg.obj;
					// Page 1 replaces the list. Any later page is appended.
					if (msg.arg1 == 1) { // 如果是第一页，则清空原有数据，重新刷新
						if (infoList.size() == 0) {
							tishi1.setVisibility(View.VISIBLE);
							listview1.setVisibility(View.GONE);
							// An empty first page hides the list and shows the hint. It also
							// leaves pull-down as the only gesture, so there is no page to load
							// more from; each refresh listener and a later page 1 with rows set
							// BOTH again.
							listview1.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}else {
							freshListView(infoList);
						}
					} else {
						// A later page appends after the rows already held, e.g. page 2 of 10 rows
						// brings the tab to at most 20.
						loadMoreListView(infoList);
					}
					break;
				case -5:
					closeLoading();
					// A failure message carries no tab number, so pullFailed ends the pull on all
					// five lists.
					pullFailed();
					Toast.makeText(ctx, "网络超时,请检测网络", Toast.LENGTH_SHORT).show();
					break;
				case -4:
					closeLoading();
					pullFailed();
					Toast.makeText(ctx, "操作失败", Toast.LENGTH_SHORT).show();
					break;
				// Cases 2 to 5 repeat case 1 for their own list, hint, adapter and backing list.
				case 2:
					closeLoading();
					listview2.onRefreshComplete();
					List<ShiFuBean> infoList2 = (List<ShiFuBean>)msg.obj;
					if (msg.arg1 == 1) { // 如果是第一页，则清空原有数据，重新刷新
						if (infoList2.size() == 0) {
							tishi2.setVisibility(View.VISIBLE);
							listview2.setVisibility(View.GONE);
							listview2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}else {
							freshListView2(infoList2);
						}
					} else {
						loadMoreListView2(infoList2);
					}
					break;
				case 3:
					closeLoading();
					listview3.onRefreshComplete();
					List<ShiFuBean> infoList3 = (List<ShiFuBean>)msg.obj;
					if (msg.arg1 == 1) { // 如果是第一页，则清空原有数据，重新刷新
						if (infoList3.size() == 0) {
							tishi3.setVisibility(View.VISIBLE);
							listview3.setVisibility(View.GONE);
							listview3.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}else {
							freshListView3(infoList3);
						}
					} else {
						loadMoreListView3(infoList3);
					}
					break;
				case 4:
					closeLoading();
					listview4.onRefreshComplete();
					List<ShiFuBean> infoList4 = (List<ShiFuBean>)msg.obj;
					if (msg.arg1 == 1) { // 如果是第一页，则清空原有数据，重新刷新
						if (infoList4.size() == 0) {
							tishi4.setVisibility(View.VISIBLE);
							listview4.setVisibility(View.GONE);
							listview4.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}else {
							freshListView4(infoList4);
						}
					} else {
						loadMoreListView4(infoList4);
					}
					break;
				case 5:
					closeLoading();
					listview5.onRefreshComplete();
					List<ShiFuBean> infoList5 = (List<ShiFuBean>)msg.obj;
					if (msg.arg1 == 1) { // 如果是第一页，则清空原有数据，重新刷新
						if (infoList5.size() == 0) {
							tishi5.setVisibility(View.VISIBLE);
							listview5.setVisibility(View.GONE);
							listview5.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}else {
							freshListView5(infoList5);
						}
					} else {
						loadMoreListView5(infoList5);
					}
					break;
				}
			}
		};
	}
	
	/**
	 * Ends a pull, and takes back the page of a pull-up, so the next pull-up asks for it again.
	 */
	private void pullFailed() {
		// All five, because a failure does not say which tab made the request.
		listview1.onRefreshComplete();
		listview2.onRefreshComplete();
		listview3.onRefreshComplete();
		listview4.onRefreshComplete();
		listview5.onRefreshComplete();
		// Page 1 is never lowered: a failed pull-up that raised the page from 2 to 3 sets it back
		// to 2, while a failed page 1 stays 1.
		if (index > 1) {
			index = index - 1;
		}
	}

	private void initControl(){
		// Cursor image under the tab titles, moved by the page-change animations.
		imageView = (ImageView)contextView.findViewById(R.id.cursor);
		
		// Row holding the five title TextViews, read by setTextTitleSelectedColor.
		linearLayout1 = (LinearLayout)contextView.findViewById(R.id.linearLayout1);
		mViewPager = (ViewPager)contextView.findViewById(R.id.pvr_user_pager);
		
		// With five pages, a limit of 5 keeps every page instantiated, so the pager never removes
		// any tab's views while another tab is shown.
		mViewPager.setOffscreenPageLimit(5);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {	
		
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getActivity().getLayoutInflater();

		// All five pages use one layout, so initList finds each tab's widgets by the same ids,
		// searched inside each page view.
		view1 = mInflater.inflate(R.layout.fragment_shifu_list, null);
		view2 = mInflater.inflate(R.layout.fragment_shifu_list, null);
		view3 = mInflater.inflate(R.layout.fragment_shifu_list, null);
		view4 = mInflater.inflate(R.layout.fragment_shifu_list, null);		
		view5 = mInflater.inflate(R.layout.fragment_shifu_list, null);
		
		listViews.add(view1);
		listViews.add(view2);
		listViews.add(view3);
		listViews.add(view4);
		listViews.add(view5);
		
		// Page order in listViews is tab order: page 0 requests type "1" and page 4 type "5".
		mViewPager.setAdapter(new MyPagerAdapter(listViews));
		// The change listener is attached only on the next line, so selecting page 0 here starts
		// no load; the first request comes from onResume.
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Needs view1 to view5, so it runs only after the pages are inflated.
		initList();
	}
	
	private void initList() {
		
		
		layout1 = (LinearLayout) view1.findViewById(R.id.layout1);
		layout2 = (LinearLayout) view2.findViewById(R.id.layout1);
		layout3 = (LinearLayout) view3.findViewById(R.id.layout1);
		layout4 = (LinearLayout) view4.findViewById(R.id.layout1);
		layout5 = (LinearLayout) view5.findViewById(R.id.layout1);
		
		select_city = (LinearLayout) contextView.findViewById(R.id.select_city);
		// Taps on the city selector go to this fragment's onClick.
		select_city.setOnClickListener(this);
		cityName_home = (TextView) contextView.findViewById(R.id.cityName_home);
		
		tishi1 = (TextView)view1.findViewById(R.id.tishi);
		tishi2 = (TextView)view2.findViewById(R.id.tishi);
		tishi3 = (TextView)view3.findViewById(R.id.tishi);
		tishi4 = (TextView)view4.findViewById(R.id.tishi);
		tishi5 = (TextView)view5.findViewById(R.id.tishi);
		
		listview1 = (PullToRefreshListView)view1.findViewById(R.id.pull_refresh_list_product);
		listview2 = (PullToRefreshListView)view2.findViewById(R.id.pull_refresh_list_product);
		listview3 = (PullToRefreshListView)view3.findViewById(R.id.pull_refresh_list_product);
		listview4 = (PullToRefreshListView)view4.findViewById(R.id.pull_refresh_list_product);
		listview5 = (PullToRefreshListView)view5.findViewById(R.id.pull_refresh_list_product);
		
		// BOTH allows pull-down for page 1 and pull-up for the next page; an empty first page
		// later narrows a list to pull-down only.
		listview1.setMode(PullToRefreshBase.Mode.BOTH);
		listview2.setMode(PullToRefreshBase.Mode.BOTH);
		listview3.setMode(PullToRefreshBase.Mode.BOTH);
		listview4.setMode(PullToRefreshBase.Mode.BOTH);
		listview5.setMode(PullToRefreshBase.Mode.BOTH);
		
		// Each adapter is given the tab's own list object, so later in-place changes to that list
		// show through it.
		adapter = new MyInfonAdapter(this,getActivity(), sflist,1);
		adapter2 = new MyInfonAdapter(this,getActivity(), sflist2,1);
		adapter3 = new MyInfonAdapter(this,getActivity(), sflist3,1);
		adapter4 = new MyInfonAdapter(this,getActivity(), sflist4,1);
		adapter5 = new MyInfonAdapter(this,getActivity(), sflist5,1);
		
		listview1.setAdapter(adapter);
		listview2.setAdapter(adapter2);
		listview3.setAdapter(adapter3);
		listview4.setAdapter(adapter4);
		listview5.setAdapter(adapter5);
	}
	
	private void InitTextView(){
		textView1 = (TextView) contextView.findViewById(R.id.text1);
		textView2 = (TextView) contextView.findViewById(R.id.text2);
		textView3 = (TextView) contextView.findViewById(R.id.text3);
		textView4 = (TextView) contextView.findViewById(R.id.text4);
		textView5 = (TextView) contextView.findViewById(R.id.text5);
		
		// Title positions 0 to 4 map to pager pages 0 to 4.
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		textView3.setOnClickListener(new MyOnClickListener(2));
		textView4.setOnClickListener(new MyOnClickListener(3));
		textView5.setOnClickListener(new MyOnClickListener(4));
	}
	
	private class MyOnClickListener implements View.OnClickListener{
		/**
		 * Shadows the fragment's page counter: here it is only the tab position, and onClick
		 * changes the pager item, not the page counter.
		 */
		private int index = 0;
		public MyOnClickListener(int i){
			index = i;
		}
		@Override
		public void onClick(View v) {
			// Changing the item makes the pager call onPageSelected, which resets the page and
			// loads that tab.
			mViewPager.setCurrentItem(index);
		}
	};
	
	/**
	 * Serves the five prebuilt page views; each page's key object is its view.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		public List<View> mListViews;
		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * Removes the view from the pager but keeps it in mListViews, so instantiateItem can add
		 * the same view again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {		
		}

		@Override
		public int getCount() {			
			// Five here, one per tab.
			return mListViews.size();
		}

		/**
		 * Adds the page at child index 0 and returns the view itself as the key, which is why
		 * isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {		
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	
	/**
	 * Tab shown, 0 to 4: the start point of the next cursor animation and the tab onResume reloads
	 * after a city pick.
	 */
	private int currIndex = 0;
	/**
	 * Width of one title in pixels, read from textView1 once it is non-zero; each cursor offset is
	 * a multiple of it.
	 */
	private int textViewW = 0;
	
	/**
	 * True from onCreateView until the first onPageScrolled call.
	 */
	private boolean isfirst = false;
	
	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {			
			// getWidth returns 0 before layout, so the width is read again on later calls until it
			// is known.
			if(textViewW==0){
				textViewW = textView1.getWidth();
			}
			// Slides the cursor from the old tab to the new one, e.g. with titles 120 px wide,
			// going from tab 1 to tab 3 moves it from 120 to 360.
			Animation animation = new TranslateAnimation(textViewW*currIndex, textViewW*position, 0, 0);
			// Updated before the switch, so the switch loads the newly selected tab.
			currIndex = position;
			// Every tab switch starts at page 1, since the shared counter may still hold another
			// tab's page.
			index = 1;
			switch (currIndex) {
			case 0:
				openLoading();
				// The type is the pager position plus one, e.g. position 0 sends "1", which the
				// handler's case 1 puts into listview1.
				DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(),"1","",index,10, handler);
				break;
			case 1:
				openLoading();
				DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(),"2","",index,10, handler);
				break;
			case 2:
				openLoading();
				DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(),"3","",index,10, handler);
				break;
			case 3:
				openLoading();
				DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(),"4","",index,10, handler);
				break;
			case 4:
				openLoading();
				DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(),"5","",index,10, handler);
				break;
			}
			animation.setFillAfter(true);// True:图片停在动画结束位置
			// The cursor slide lasts 300 ms.
			animation.setDuration(300);
			imageView.startAnimation(animation);
			//当前页面变色
			setTextTitleSelectedColor(position);					
			// 设置新长度
			PreferenceConstant.setImageViewWidth(textViewW, imageView);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Its body runs once per view creation: it places the cursor and colours the title for
			// the current page but sends no request.
			if(isfirst){
				isfirst=false;
				if(textViewW==0){
					textViewW = textView1.getWidth();
				}
				Animation animation = new TranslateAnimation(textViewW*currIndex, textViewW*position, 0, 0);
				currIndex = position;
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				imageView.startAnimation(animation);
				//当前页面变色
				setTextTitleSelectedColor(position);					
				// 设置新长度
				PreferenceConstant.setImageViewWidth(textViewW, imageView);
			}
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

	};
	
	private void setTextTitleSelectedColor(int position) {
		// The count comes from the pager's children while the titles come from linearLayout1, so
		// both must hold the same number and each title slot must be a TextView.
		int textview_num = mViewPager.getChildCount();
		for(int i = 0; i<textview_num; i++){
			TextView item = (TextView)linearLayout1.getChildAt(i);
			if(position == i){
				// The selected title gets this colour and every other title the second; both are
				// opaque ARGB values.
				item.setTextColor(0xFFC80000);
			}else{
				item.setTextColor(0xFF969696);
			}
		}
	}
	
	
	private void InitImageView() {
		// An identity translation, so the cursor is drawn unshifted before any tab animation.
		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		imageView.setImageMatrix(matrix);
	}
	
	/**
	 * Appends a later page to the first tab's rows in place. An empty or null page adds nothing,
	 * and the notify goes to the adapter set by the last fresh load.
	 */
	private void loadMoreListView(List<ShiFuBean> infoList) {
		if (infoList != null && infoList.size() > 0) {
			sflist.addAll(infoList);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Shows page 1 of the first tab: makes the list visible and pullable both ways again, replaces
	 * sflist's contents in place, and attaches a new adapter over it. From the handler it only
	 * receives non-empty lists; a null list keeps the old rows.
	 */
	private void freshListView(List<ShiFuBean> infoList) {
		listview1.setVisibility(View.VISIBLE);
		listview1.setMode(PullToRefreshBase.Mode.BOTH);
		if (infoList != null) {
			sflist.clear();
			sflist.addAll(infoList);
		}
		if (sflist.size() > 0) {
			tishi1.setVisibility(View.GONE);
			adapter = new MyInfonAdapter(this,getActivity(), sflist,1);
			listview1.setAdapter(adapter);
		}else {
			tishi1.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * loadMoreListView2 to 5 and freshListView2 to 5 do the same for their own tab's list, hint,
	 * adapter and rows.
	 */
	private void loadMoreListView2(List<ShiFuBean> infoList) {
		if (infoList != null && infoList.size() > 0) {
			sflist2.addAll(infoList);
		}
		adapter2.notifyDataSetChanged();
	}
	
	private void freshListView2(List<ShiFuBean> infoList) {
		listview2.setVisibility(View.VISIBLE);
		listview2.setMode(PullToRefreshBase.Mode.BOTH);
		if (infoList != null) {
			sflist2.clear();
			sflist2.addAll(infoList);
		}
		if (sflist2.size() > 0) {
			tishi2.setVisibility(View.GONE);
			// Stored back into adapter2 so that later appends notify the adapter now attached.
			adapter2 = new MyInfonAdapter(this,getActivity(), sflist2,1);
			listview2.setAdapter(adapter2);
		}else {
			tishi2.setVisibility(View.VISIBLE);
		}
	}
	
	private void loadMoreListView3(List<ShiFuBean> infoList) {
		if (infoList != null && infoList.size() > 0) {
			sflist3.addAll(infoList);
		}
		// An empty page still notifies; the rows are unchanged.
		adapter3.notifyDataSetChanged();
	}
	
	private void freshListView3(List<ShiFuBean> infoList) {
		listview3.setVisibility(View.VISIBLE);
		listview3.setMode(PullToRefreshBase.Mode.BOTH);
		if (infoList != null) {
			sflist3.clear();
			sflist3.addAll(infoList);
		}
		if (sflist3.size() > 0) {
			tishi3.setVisibility(View.GONE);
			// The new adapter wraps the same sflist3 object, so the tab's item clicks and the rows
			// shown stay in step.
			adapter3 = new MyInfonAdapter(this,getActivity(), sflist3,1);
			listview3.setAdapter(adapter3);
		}else {
			tishi3.setVisibility(View.VISIBLE);
		}
	}
	
	private void loadMoreListView4(List<ShiFuBean> infoList) {
		if (infoList != null && infoList.size() > 0) {
			sflist4.addAll(infoList);
		}
		adapter4.notifyDataSetChanged();
	}
	
	private void freshListView4(List<ShiFuBean> infoList) {
		listview4.setVisibility(View.VISIBLE);
		listview4.setMode(PullToRefreshBase.Mode.BOTH);
		if (infoList != null) {
			sflist4.clear();
			sflist4.addAll(infoList);
		}
		if (sflist4.size() > 0) {
			tishi4.setVisibility(View.GONE);
			adapter4 = new MyInfonAdapter(this,getActivity(), sflist4,1);
			// Kept in adapter4 so loadMoreListView4 notifies the adapter now attached.
			listview4.setAdapter(adapter4);
		}else {
			tishi4.setVisibility(View.VISIBLE);
		}
	}
	
	private void loadMoreListView5(List<ShiFuBean> infoList) {
		if (infoList != null && infoList.size() > 0) {
			sflist5.addAll(infoList);
		}
		adapter5.notifyDataSetChanged();
	}
	
	private void freshListView5(List<ShiFuBean> infoList) {
		listview5.setVisibility(View.VISIBLE);
		listview5.setMode(PullToRefreshBase.Mode.BOTH);
		if (infoList != null) {
			sflist5.clear();
			sflist5.addAll(infoList);
		}
		if (sflist5.size() > 0) {
			tishi5.setVisibility(View.GONE);
			adapter5 = new MyInfonAdapter(this,getActivity(), sflist5,1);
			// Kept in adapter5 so loadMoreListView5 notifies the adapter now attached.
			listview5.setAdapter(adapter5);
		}else {
			tishi5.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	public void onResume() {
		
		// Runs after onCreateView and after returning from any other screen, so every resume takes
		// one of the two branches below and sends a request.
		super.onResume();
		
		// Set by onClick just before the picker opens, and cleared here at once so only the first
		// resume after it takes this path.
		if (GlobalConstant.isselectcity) {
			GlobalConstant.isselectcity = false;
			// Reads the chosen area from PreferenceConstant; the label gets it, not the static
			// cityname.
			String area = PreferenceConstant.getcitybean().getArea();
			if (!TextUtils.isEmpty(area)) {
				// Drops a last "市", e.g. "深圳市" becomes "深圳". An empty area shows "全国".
				if (area.endsWith("市")) {
					cityName_home.setText(area.substring(0, area.length() - 1));
				}else {
					cityName_home.setText(area);
				}
			}else {
				cityName_home.setText("全国");
			}
			// Reloads the tab currently shown, at page 1, for the new label text.
			index = 1;
			switch (currIndex) {
			case 0:
				openLoading();
				DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(), "1", "", index, 10, handler);
				break;
			case 1:
				openLoading();
				DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(), "2", "", index, 10, handler);
				break;
			case 2:
				openLoading();
				DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(), "3", "", index, 10, handler);
				break;
			case 3:
				openLoading();
				DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(), "4", "", index, 10, handler);
				break;
			case 4:
				openLoading();
				DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(), "5", "", index, 10, handler);
				break;

			default:
				break;
			}
		}else {
			// Any other resume, the first one after onCreateView included, takes the city from
			// HomeFragment.
			init();
		}
		
	}
	
	
	/**
	 * Pull-down asks for page 1 of the first tab and pull-up for the next page; both restore BOTH
	 * because an empty first page leaves only pull-down.
	 */
	private void initializeListeners1() {
		listview1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				listview1.setMode(PullToRefreshBase.Mode.BOTH);
				// Reset before the request so the reply's arg1 is 1 and the handler replaces the
				// list.
				index = 1;
				
				openLoading();
				DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(), "1", "", index, 10, handler);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
				listview1.setMode(PullToRefreshBase.Mode.BOTH);
				// Raised before the request; a failure reply makes pullFailed lower it again, e.g.
				// from 3 back to 2.
				index++;
				
				openLoading();
				DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(), "1", "", index, 10, handler);
			}
		});
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent it = new Intent();
				it.setClass(getActivity(), ShiFuDetilActivity.class);
				// Subtracting 1 means list position 1 opens sflist's first row, as positions count
				// one header row ahead of the data.
				it.putExtra("msg", sflist.get(position-1));
				startActivity(it);
			}
		});
		
	}
	
	/**
	 * Same as initializeListeners1 for the second tab: type "2", listview2 and sflist2.
	 */
	private void initializeListeners2() {
		listview2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				listview2.setMode(PullToRefreshBase.Mode.BOTH);
				index = 1;
				
				openLoading();
				DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(), "2", "", index, 10, handler);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
				listview2.setMode(PullToRefreshBase.Mode.BOTH);
				index++;
				
				openLoading();
				DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(), "2", "", index, 10, handler);
			}
		});
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent it = new Intent();
				it.setClass(getActivity(), ShiFuDetilActivity.class);
				it.putExtra("msg", sflist2.get(position-1));
				startActivity(it);
			}
		});
	}
	
	/**
	 * Same pattern for the third tab: type "3", listview3 and sflist3.
	 */
	private void initializeListeners3() {
		listview3.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				listview3.setMode(PullToRefreshBase.Mode.BOTH);
				index = 1;
				
				openLoading();
				DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(), "3", "", index, 10, handler);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
				listview3.setMode(PullToRefreshBase.Mode.BOTH);
				index++;
				
				openLoading();
				DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(), "3", "", index, 10, handler);
			}
		});
		listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent it = new Intent();
				it.setClass(getActivity(), ShiFuDetilActivity.class);
				it.putExtra("msg", sflist3.get(position-1));
				startActivity(it);
			}
		});
	}
	
	/**
	 * Same pattern for the fourth tab: type "4", listview4 and sflist4.
	 */
	private void initializeListeners4() {
		listview4.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				listview4.setMode(PullToRefreshBase.Mode.BOTH);
				index = 1;
				
				openLoading();
				DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(), "4", "", index, 10, handler);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
				listview4.setMode(PullToRefreshBase.Mode.BOTH);
				index++;
				
				openLoading();
				DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(), "4", "", index, 10, handler);
			}
		});
		listview4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent it = new Intent();
				it.setClass(getActivity(), ShiFuDetilActivity.class);
				it.putExtra("msg", sflist4.get(position-1));
				startActivity(it);
			}
		});
	}
	
	/**
	 * Same pattern for the fifth tab: type "5", listview5 and sflist5.
	 */
	private void initializeListeners5() {
		listview5.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				listview5.setMode(PullToRefreshBase.Mode.BOTH);
				index = 1;
				
				openLoading();
				DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(), "5", "", index, 10, handler);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
				listview5.setMode(PullToRefreshBase.Mode.BOTH);
				index++;
				
				openLoading();
				DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(), "5", "", index, 10, handler);
			}
		});
		listview5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent it = new Intent();
				it.setClass(getActivity(), ShiFuDetilActivity.class);
				it.putExtra("msg", sflist5.get(position-1));
				startActivity(it);
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		
		// Only the city selector is handled; any other id does nothing.
		switch (v.getId()) {
		case R.id.select_city:
			// Set before startActivity so the next onResume reloads with the chosen area instead
			// of running init().
			GlobalConstant.isselectcity = true;
			Intent intent = new Intent();
			intent.setClass(getActivity(), PermanentAddressActivity.class);
			// The picker is opened with grade "3" and fixed province, city and area strings.
			intent.putExtra("grade", "3");
			intent.putExtra("province", "广东省");
			intent.putExtra("city", "深圳市");
			intent.putExtra("area", "南山区");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Copies HomeFragment.citystr into the static cityname and the label, then requests page 1 of
	 * the first tab's type.
	 */
	private void init(){
		
		cityname = HomeFragment.citystr;
		
		if ("全国".equals(cityname)) {
			cityName_home.setText(cityname);
		}else {
			// Other names keep at most two characters, e.g. "广州市" becomes "广州" and "乌鲁木齐" becomes
			// "乌鲁", while "北京" stays as is.
			if(cityname.length()>2){
				cityname = cityname.substring(0,2);
			}
			cityName_home.setText(cityname);
		}
		
		index = 1;
		
		openLoading();
		// Requests type "1", the first tab's list, whatever currIndex holds.
		DataInterface.newInstance().getansfInfo(ctx, cityName_home.getText().toString().trim(),"1","",index,10, handler);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Clearing the static reference stops it from keeping this fragment's inner handler, and
		// through it the fragment, reachable after destruction.
		handler = null;
	}
}
