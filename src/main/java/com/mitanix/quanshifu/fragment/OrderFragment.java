/*
 * Shows a user's orders in two swipeable tabs, each a pull-to-refresh list. Tab 0 asks
 * DataInterface.getOrderInfo for type "1" and tab 1 for type "2", always for the city shown in the
 * header. Replies come back through the static handler, where the message code picks the tab's
 * list and arg1 picks replace or append. Opening the fragment, swiping to a tab, picking a city
 * and pulling down all load page 1. Pulling up loads the next page. A single page counter is
 * shared by both tabs.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.activity.SelectCityActivity;
import com.mitanix.quanshifu.adapter.OrderAdapter;
import com.mitanix.quanshifu.bean.OrderBean;
import com.mitanix.quanshifu.http.DataInterface;
import com.mitanix.quanshifu.util.PreferenceConstant;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener only for the city selector; the two tab titles use
 * MyOnClickListener instead.
 */
public class OrderFragment extends BaseFragment implements
		View.OnClickListener {
	ViewPager mViewPager;
	FragmentManager fragmentManager;
	private TextView textView1;
	private TextView textView2;
	private List<View> listViews;// Tab页面列表
	private ImageView imageView;
	private LinearLayout linearLayout1;
	private View view1, view2;
	private Resources resources;
	private Context ctx;
	private LinearLayout select_city;
	private TextView cityName_home, tishi1, tishi2;
	/**
	 * Holds the city taken from HomeFragment at start-up, after init has shortened it.
	 */
	public String cityname;
	private View contextView;
	private PullToRefreshListView listview1, listview2;
	/**
	 * These adapters are replaced whenever a first page with rows arrives, but they always wrap
	 * the same sflist and sflist2 objects.
	 */
	OrderAdapter adapter, adapter2;
	/**
	 * Page number shared by both tabs. Pull-down and tab or city changes reset it to 1; pull-up
	 * increments it and a failed pull-up takes that back. A reply's arg1 is the page it answers:
	 * 1 means replace the list, anything higher means append.
	 */
	private int index = 0;
	private LinearLayout layout1, layout2;
	private String appurl;
	/**
	 * Only MSG_TOAST and MSG_ACTION_CCALLBACK are handled; the handler ignores MSG_CANCEL_NOTIFY.
	 */
	private static final int MSG_TOAST = 1, MSG_ACTION_CCALLBACK = 2,
			MSG_CANCEL_NOTIFY = 3;
	/**
	 * It is static so the request code can post to it; onDestroy sets it to null, and a request
	 * that starts afterwards gets that null.
	 */
	public static Handler handler;
	/**
	 * Backing lists for the two tabs; loads only clear, refill or extend them and never swap in
	 * new list objects.
	 */
	private List<OrderBean> sflist = new ArrayList<OrderBean>();
	private List<OrderBean> sflist2 = new ArrayList<OrderBean>();

	/**
	 * The order matters: initViewPager creates the list views that the refresh listeners attach
	 * to, and the handler must exist before init sends the first request.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contextView = inflater.inflate(R.layout.oreder_fragment_pre, container,false);
		initControl();
		initViewPager();
		InitTextView();
		initializeListeners1();
		initializeListeners2();
		InitImageView();
		// This lets the first onPageScrolled place the cursor once without starting a load.
		isfirst = true;
		ctx = getActivity();
		initMainHandler();
		init();
		return contextView;
	}

	/**
	 * Replies are handled on the main thread, so list and adapter changes made here are safe for
	 * the UI.
	 */
	@SuppressLint("HandlerLeak")
	void initMainHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_ACTION_CCALLBACK: {// 返回结果
					closeLoading();
					listview2.onRefreshComplete();
					List<OrderBean> sflist = (List<OrderBean>) msg.obj;
					// Example: a pull-down reply has arg1 1, so an empty result hides the list and
					// shows the hint; a pull-up reply has arg1 2, so it appends even when it is
					// empty.
					if (msg.arg1 == 1) {
						if (sflist.size() == 0) {
							tishi2.setVisibility(View.VISIBLE);
							listview2.setVisibility(View.GONE);
							// With no rows, only pull-down is allowed, so the user cannot page
							// past an empty first page; freshListView sets BOTH again.
							listview2
									.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							freshListView2(sflist);
						}
					} else {
						loadMoreListView2(sflist);
					}

					break;
				}
				case MSG_TOAST: {// 返回结果
					closeLoading();
					listview1.onRefreshComplete();
					List<OrderBean> sflist = (List<OrderBean>) msg.obj;
					if (msg.arg1 == 1) {
						if (sflist.size() == 0) {
							tishi1.setVisibility(View.VISIBLE);
							listview1.setVisibility(View.GONE);
							listview1
									.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							freshListView(sflist);
						}
					} else {
						loadMoreListView(sflist);
					}

					break;
				}

				// Failure codes do not say which tab failed, so pullFailed ends the pull on both
				// lists.
				case -4:
					closeLoading();
					pullFailed();
					Toast.makeText(ctx, "操作失败", Toast.LENGTH_SHORT).show();
					break;
				case -5:
					closeLoading();
					pullFailed();
					Toast.makeText(ctx, "网络超时,请检测网络", Toast.LENGTH_SHORT).show();
					break;
				}
			}

		};
	}

	/**
	 * Ends a pull, and takes back the page of a pull-up, so the next pull-up asks for it again.
	 */
	private void pullFailed() {
		listview1.onRefreshComplete();
		listview2.onRefreshComplete();
		// Page 1 is never undone, so the counter cannot drop below 1 here; for example, a failed
		// pull-up that asked for page 3 leaves 2.
		if (index > 1) {
			index = index - 1;
		}
	}

	private void initControl() {
		imageView = (ImageView) contextView.findViewById(R.id.cursor);
		linearLayout1 = (LinearLayout) contextView
				.findViewById(R.id.linearLayout1);
		mViewPager = (ViewPager) contextView.findViewById(R.id.pvr_user_pager);
		// With two pages, a limit of 2 keeps both tab views attached, so their list state survives
		// swiping.
		mViewPager.setOffscreenPageLimit(2);
	}

	private void initViewPager() {
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getActivity().getLayoutInflater();
		// Both tabs inflate the same layout, so the ids inside are looked up per view.
		view1 = mInflater.inflate(R.layout.fragment_order, null);
		view2 = mInflater.inflate(R.layout.fragment_order, null);
		listViews.add(view1);
		listViews.add(view2);
		MyPagerAdapter pagerAdapter = new MyPagerAdapter(listViews);
		mViewPager.setAdapter(pagerAdapter);
		// The page listener is set only after this call, so no onPageSelected fires for tab 0;
		// init loads it instead.
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		initList();
	}

	private void initList() {
		layout1 = (LinearLayout) view1.findViewById(R.id.layout1);
		layout2 = (LinearLayout) view2.findViewById(R.id.layout1);
		select_city = (LinearLayout) contextView
				.findViewById(R.id.select_city);
		select_city.setOnClickListener(this);
		cityName_home = (TextView) contextView.findViewById(R.id.cityName_home);
		tishi1 = (TextView) view1.findViewById(R.id.tishi);
		tishi2 = (TextView) view2.findViewById(R.id.tishi);
		listview1 = (PullToRefreshListView) view1
				.findViewById(R.id.pull_refresh_list_product);
		listview2 = (PullToRefreshListView) view2
				.findViewById(R.id.pull_refresh_list_product);
		listview1.setMode(PullToRefreshBase.Mode.BOTH);
		listview2.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new OrderAdapter(this, getActivity(), sflist, 1);
		adapter2 = new OrderAdapter(this, getActivity(), sflist2, 1);
		listview2.setAdapter(adapter2);
		listview1.setAdapter(adapter);
	}

	private void InitTextView() {
		textView1 = (TextView) contextView.findViewById(R.id.text1);
		textView2 = (TextView) contextView.findViewById(R.id.text2);
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * 选中状态切换颜色改变
	 * 
	 * @param index
	 *            Tab标示
	 */
	private void setTextTitleSelectedColor(int index) {
		// The loop count comes from the pager's children, while each colour goes to the title with
		// the same position in linearLayout1.
		int childCount = mViewPager.getChildCount();
		for (int i = 0; i < childCount; i++) {
			TextView textView = (TextView) linearLayout1.getChildAt(i);
			if (index == i) {
				textView.setTextColor(0xFFC80000);
			} else {
				textView.setTextColor(0xFF969696);
			}
		}

	}

	/**
	 * Starts the tab cursor at offset 0 under the first title; later moves come from
	 * TranslateAnimation.
	 */
	private void InitImageView() {
		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		imageView.setImageMatrix(matrix);
	}

	private int currIndex = 0;
	private int textViewW = 0;
	/**
	 * Set to true in onCreateView and cleared by the first onPageScrolled, so the cursor is set up
	 * only once.
	 */
	private boolean isfirst = false;

	/**
	 * An empty or null page leaves the list as it is but still tells the adapter to refresh.
	 */
	private void loadMoreListView(List<OrderBean> sflist) {
		if (sflist != null && sflist.size() > 0)
			this.sflist.addAll(sflist);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Resets the list to BOTH because an earlier empty reply may have limited it to pull-down.
	 */
	private void freshListView(List<OrderBean> sflist) {
		listview1.setVisibility(View.VISIBLE);
		listview1.setMode(PullToRefreshBase.Mode.BOTH);
		if (sflist != null) {
			this.sflist.clear();
			this.sflist.addAll(sflist);
		}
		if (this.sflist.size() > 0) {
			tishi1.setVisibility(View.GONE);
			// A new adapter is bound for each fresh first page; the next loadMoreListView notifies
			// this new one, since it shares this.sflist.
			adapter = new OrderAdapter(OrderFragment.this, getActivity(),
					this.sflist, 1);
			listview1.setAdapter(adapter);
		} else {
			tishi1.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Second-tab twin of loadMoreListView, working on sflist2 and adapter2.
	 */
	private void loadMoreListView2(List<OrderBean> sflist2) {
		if (sflist2 != null && sflist2.size() > 0)
			this.sflist2.addAll(sflist2);
		adapter2.notifyDataSetChanged();
	}

	/**
	 * Second-tab twin of freshListView; the hint is shown only if the list is still empty after
	 * the merge.
	 */
	private void freshListView2(List<OrderBean> sflist2) {
		listview2.setVisibility(View.VISIBLE);
		listview2.setMode(PullToRefreshBase.Mode.BOTH);
		if (sflist2 != null) {
			this.sflist2.clear();
			this.sflist2.addAll(sflist2);
		}
		if (this.sflist2.size() > 0) {
			tishi2.setVisibility(View.GONE);
			adapter2 = new OrderAdapter(OrderFragment.this, getActivity(),
					this.sflist2, 1);
			listview2.setAdapter(adapter2);
		} else {
			tishi2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initializeListeners1() {
		listview1
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						listview1.setMode(PullToRefreshBase.Mode.BOTH);
						// Pull-down always goes back to page 1, so its reply replaces the tab's
						// list.
						index = 1;
						openLoading();
						DataInterface.newInstance().getOrderInfo(ctx,
								cityName_home.getText().toString().trim(), "1",
								"", index, handler);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						listview1.setMode(PullToRefreshBase.Mode.BOTH);
						// The counter goes up before the request, so if it fails pullFailed must
						// undo it; it is shared, so paging one tab moves the other tab's next page
						// too.
						index++;
						openLoading();
						DataInterface.newInstance().getOrderInfo(ctx,
								cityName_home.getText().toString().trim(), "1",
								"", index, handler);
					}
				});

	}

	private void initializeListeners2() {
		listview2
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						listview2.setMode(PullToRefreshBase.Mode.BOTH);
						index = 1;
						openLoading();
						DataInterface.newInstance().getOrderInfo(ctx,
								cityName_home.getText().toString().trim(), "2",
								"", index, handler);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						listview2.setMode(PullToRefreshBase.Mode.BOTH);
						index++;
						openLoading();
						DataInterface.newInstance().getOrderInfo(ctx,
								cityName_home.getText().toString().trim(), "2",
								"", index, handler);
					}
				});
	}

	/**
	 * Each instance holds the pager position of one title; a click only changes the page, and the
	 * load then happens in onPageSelected.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// The width is measured lazily because a title has no width until layout has run.
			if (textViewW == 0)
				textViewW = textView1.getWidth();
			// Example: with titles 200 px wide, going from tab 0 to tab 1 slides the cursor from x
			// 0 to x 200.
			Animation animation = new TranslateAnimation(textViewW * currIndex,
					textViewW * position, 0, 0);
			currIndex = position;

			// Each change of tab reloads that tab from page 1 for the current city.
			index = 1;
			if (currIndex == 0) {
				openLoading();
				DataInterface.newInstance().getOrderInfo(ctx,
						cityName_home.getText().toString().trim(), "1", "",
						index, handler);
			} else {
				openLoading();
				DataInterface.newInstance().getOrderInfo(ctx,
						cityName_home.getText().toString().trim(), "2", "",
						index, handler);
			}
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
			setTextTitleSelectedColor(position);
			PreferenceConstant.setImageViewWidth(textViewW, imageView);

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Scroll events come often; only the first one, just after creation, moves the cursor
			// and colours the title here.
			if (isfirst) {
				isfirst = false;
				if (textViewW == 0)
					textViewW = textView1.getWidth();
				Animation animation = new TranslateAnimation(textViewW
						* currIndex, textViewW * position, 0, 0);
				currIndex = position;
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				imageView.startAnimation(animation);
				setTextTitleSelectedColor(position);
				PreferenceConstant.setImageViewWidth(textViewW, imageView);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Serves the two fixed tab views built in initViewPager; each page's key object is its own
	 * view.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		/**
		 * The view is added at child index 0, and the same view is returned as the key that
		 * isViewFromObject checks.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved across restarts.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_city:
			Intent intent = new Intent(getActivity(), SelectCityActivity.class);
			// These extras set options for SelectCityActivity; their effect is decided there.
			intent.putExtra("free", false);
			intent.putExtra("is_quanguo", true);
			// Request code 101 is the one onActivityResult looks for.
			startActivityForResult(intent, 101);

			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 109 from the city picker counts; any other result leaves the city and
		// the lists unchanged.
		if (requestCode == 101 && resultCode == 109) {
			cityName_home.setText(data.getStringExtra("city"));
			// A new city restarts paging, and only the visible tab is reloaded; the other tab
			// reloads when it is selected.
			index = 1;
			if (currIndex == 0) {
				openLoading();
				DataInterface.newInstance().getOrderInfo(ctx,
						cityName_home.getText().toString().trim(), "1", "",
						index, handler);
			} else {
				openLoading();
				DataInterface.newInstance().getOrderInfo(ctx,
						cityName_home.getText().toString().trim(), "2", "",
						index, handler);
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static reference stops it from holding on to this destroyed fragment.
		handler = null;
	}

	/**
	 * Runs last in onCreateView, when the views, ctx and handler are all ready.
	 */
	private void init() {
		cityname = HomeFragment.citystr;
		// The literal "全国" is kept whole; any other name is cut to its first two characters, so a
		// four-character name keeps only the first two.
		if ("全国".equals(cityname)) {
			cityName_home.setText(cityname);
		} else {
			if (cityname.length() > 2) {
				cityname = cityname.substring(0, 2);
			}
			cityName_home.setText(cityname);
		}
		// The first load always targets tab 0, page 1, because the pager starts on tab 0.
		index = 1;
		openLoading();
		DataInterface.newInstance().getOrderInfo(ctx,
				cityName_home.getText().toString().trim(), "1", "", index,
				handler);
	};
}
