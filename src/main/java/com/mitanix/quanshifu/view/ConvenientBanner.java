/*
 * Holds a ViewPager that fills the layout and a horizontal row of dots pinned to its bottom
 * centre. setPages installs an adapter that builds each page from the holder creator and the data
 * list. setPageIndicator makes one dot per data item, and the page change listener keeps the
 * selected dot in step. startTurning and stopTurning drive a Runnable on a Handler that advances
 * one page per interval.
 */
package com.mitanix.quanshifu.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages that turn by themselves, with a row of indicator dots at the bottom.
 */
public class ConvenientBanner<T> extends RelativeLayout {
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private List<ImageView> dots = new ArrayList<ImageView>();
	/**
	 * Two drawable ids: index 0 for an unselected dot and index 1 for the selected one.
	 */
	private int[] indicatorIds;
	private List<T> datas = new ArrayList<T>();
	private CBViewHolderCreator<? extends CBViewHolderCreator.Holder<T>> holderCreator;
	private Handler handler = new Handler();
	private long interval;
	private boolean turning;

	/**
	 * The task reposts itself only while turning is set and there is data. After the last page it
	 * wraps: with 3 pages, item 2 goes to (2 + 1) % 3 = 0.
	 */
	private Runnable turnTask = new Runnable() {
		@Override
		public void run() {
			if (turning && datas.size() > 0) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % datas.size());
				handler.postDelayed(turnTask, interval);
			}
		}
	};

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(CENTER_HORIZONTAL);
		addView(indicatorLayout, lp);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateDots(position);
			}
		});
	}

	public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends CBViewHolderCreator.Holder<T>> creator, List<T> data) {
		holderCreator = creator;
		datas = data;
		viewPager.setAdapter(new BannerAdapter());
		return this;
	}

	/**
	 * @param page_indicatorId the dot drawables: { unselected, selected }
	 */
	public ConvenientBanner<T> setPageIndicator(int[] page_indicatorId) {
		// Dots are counted from datas as it is at this moment, so call this after setPages.
		indicatorIds = page_indicatorId;
		indicatorLayout.removeAllViews();
		dots.clear();
		for (int i = 0; i < datas.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(5, 0, 5, 10);
			indicatorLayout.addView(dot);
			dots.add(dot);
		}
		// Marks the current page's dot at once, since no page change event fires for the page
		// already showing.
		updateDots(viewPager.getCurrentItem());
		return this;
	}

	private void updateDots(int position) {
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setImageResource(indicatorIds[i == position ? 1 : 0]);
		}
	}

	public void startTurning(long autoTurningTime) {
		// Removing any pending post first keeps a second call from running two chains of turnTask
		// at the same time.
		stopTurning();
		interval = autoTurningTime;
		turning = true;
		handler.postDelayed(turnTask, interval);
	}

	public void stopTurning() {
		turning = false;
		handler.removeCallbacks(turnTask);
	}

	private class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new holder is made for each page instantiated, so a holder's single view always
			// belongs to one page.
			CBViewHolderCreator.Holder<T> holder = holderCreator.createHolder();
			View view = holder.createView(getContext());
			holder.UpdateUI(getContext(), position, datas.get(position));
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
