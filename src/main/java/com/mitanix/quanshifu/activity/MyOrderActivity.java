/*
 * Lists the signed-in user's orders in two swipeable tabs, each a pull-to-refresh list filled page
 * by page from DataInterface.getOrderInfo with type "1" or "2". Every order request passes the
 * static handler, so replies come back as messages, and the page number in arg1 picks between
 * replacing a tab's rows (freshListView, freshListView2) and appending to them (loadMoreListView,
 * loadMoreListView2). Switching tabs, by swiping or by tapping a tab label, reloads that tab from
 * page 1 and slides the cursor image under the chosen label. The order of steps in onCreate
 * matters: the handler must exist before initViewPager sends the first request, and the lists must
 * be found before their refresh listeners are set.
 */
package com.mitanix.quanshifu.activity;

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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.adapter.OrderAdapter;
import com.mitanix.quanshifu.bean.OrderBean;
import com.mitanix.quanshifu.fabu.OrderActivity;
import com.mitanix.quanshifu.http.DataInterface;
import com.mitanix.quanshifu.util.PreferenceConstant;
import com.mitanix.quanshifu.util.SharepreferenceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity {


    private ImageView back;
    private TextView titile;
    private TextView sumbit;
    private Resources resources;
    /**
     * Built in initMainHandler and cleared in onDestroy; every order request in this class passes
     * it as the reply target.
     */
    public static Handler handler;
    private Context ctx;
    FragmentManager fragmentManager;
    /**
     * Both adapters are built over sflist and sflist2 themselves, so appending to those lists and
     * calling notifyDataSetChanged shows the new rows; the fresh methods swap in a new adapter
     * over the same list object.
     */
    OrderAdapter adapter;
    OrderAdapter adapter2;
    private PullToRefreshListView listview1;
    private PullToRefreshListView listview2;
    /**
     * Page number shared by both tabs, with 1 as the first page. Pull-down and tab switches reset
     * it to 1, pull-up adds one and a failed pull-up takes that back. A reply's arg1 is the page it
     * answers, which decides between replacing the list and appending to it.
     */
    private int index = 0;
    /**
     * Rows of each tab, kept as one list object for the activity's life and emptied and refilled
     * rather than replaced, because the adapters hold these exact lists.
     */
    private List<OrderBean> sflist = new ArrayList<OrderBean>();
    private List<OrderBean> sflist2 = new ArrayList<OrderBean>();

    /**
     * Hint shown in place of a tab's list when that tab's first page comes back empty.
     */
    private TextView tishi1;
    private TextView tishi2;

    private TextView textView1;
    private TextView textView2;
    private LinearLayout linearLayout1;
    private ImageView imageView;
    ViewPager mViewPager;// 切换窗体
    private List<View> listViews;// 窗体集合
    /**
     * Static, so OrderAdapter can read the tab of a tapped row. Each onCreate starts it at the
     * first tab. It is the start position of the next cursor animation.
     */
    public static int currIndex;// 当前窗口
    private View view1;
    private View view2;

    private LinearLayout layout1;
    private LinearLayout layout2;


    /**
     * Width in pixels of the first tab label, which is one cursor step. It is read lazily on the
     * first page event, because before layout getWidth returns 0.
     */
    private int textViewW = 0;
    /**
     * Set at the end of onCreate so that only the first onPageScrolled call places the cursor.
     */
    private boolean isfirst = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_activity);
        ctx = this;
        // Reset before anything reads it, since a static value left by an earlier instance of this
        // screen would otherwise survive.
        currIndex = 0;
        // The handler must come first: initViewPager calls initList, which sends the first request
        // with it.
        initMainHandler();
        initControl();
        initViewPager();
        InitTextView();
        // The listeners are attached after initViewPager, because initList is where listview1 and
        // listview2 are found.
        initializeListeners1();
        initializeListeners2();
        InitImageView();
        isfirst = true;
    }


    @SuppressLint("HandlerLeak")
    void initMainHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 1 and 2 carry a List<OrderBean> for tab one and tab two. -5 is a timeout and -4
                // a failure; both close the loading indicator, end the pull and show a toast.
                switch (msg.what) {
                    case 1:
                        closeLoading();
                        listview1.onRefreshComplete();
                        // This local list shadows the field; the field only changes through
                        // freshListView or loadMoreListView.
                        List<OrderBean> sflist = (List<OrderBean>) msg.obj;
                        if (msg.arg1 == 1) {

                            // An empty first page shows the hint, hides the list and allows only
                            // pull-down, since there is no later page to load; freshListView turns
                            // both the list and pull-up back on once rows arrive.
                            if (sflist.size() == 0) {
                                tishi1.setVisibility(View.VISIBLE);
                                listview1.setVisibility(View.GONE);
                                listview1.setMode(Mode.PULL_FROM_START);
                            } else {
                                freshListView(sflist);
                            }
                        } else {
                            // Any later page is appended, e.g. a reply with arg1 2 adds the second
                            // page below the first.
                            loadMoreListView(sflist);
                        }

                        break;
                    case 2:
                        closeLoading();
                        listview2.onRefreshComplete();
                        List<OrderBean> sflist2 = (List<OrderBean>) msg.obj;
                        if (msg.arg1 == 1) {
                            if (sflist2.size() == 0) {
                                tishi2.setVisibility(View.VISIBLE);
                                listview2.setVisibility(View.GONE);
                                listview2.setMode(Mode.PULL_FROM_START);
                            } else {
                                freshListView2(sflist2);
                            }
                        } else {
                            loadMoreListView2(sflist2);
                        }

                        break;

                    case -5:
                        closeLoading();
                        pullFailed();
                        Toast.makeText(ctx, "网络超时,请检测网络", Toast.LENGTH_SHORT).show();
                        break;
                    case -4:
                        closeLoading();
                        pullFailed();
                        Toast.makeText(ctx, "操作失败", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };
    }


    /**
     * Ends a pull, and takes back the page of a pull-up, so the next pull-up asks for it again.
     */
    private void pullFailed() {
        // Both lists are ended because the handler does not read which tab asked.
        listview1.onRefreshComplete();
        listview2.onRefreshComplete();
        // Example: a failed pull-up for page 3 sets index back to 2; a failed page 1 stays 1.
        if (index > 1) {
            index = index - 1;
        }
    }

    private void initControl() {

        imageView = (ImageView) findViewById(R.id.cursor);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        mViewPager = (ViewPager) findViewById(R.id.pvr_user_pager);

        /**
         * 通过ViewPager.setOffscreenPageLimit(int limit)），设置其左右两边需要保存的view的个数，
         * 预先加载再加载的页面以外的2个页面
         */
        mViewPager.setOffscreenPageLimit(2);
    }

    private void initViewPager() {
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();

        // Both pages inflate the same layout, so the same ids are looked up in each page's own
        // view in initList.
        view1 = mInflater.inflate(R.layout.fragment_order, null);
        view2 = mInflater.inflate(R.layout.fragment_order, null);
        listViews.add(view1);
        listViews.add(view2);
        mViewPager.setAdapter(new MyPagerAdapter(listViews));
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        initList();

    }

    private void initList() {
        layout1 = (LinearLayout) view1.findViewById(R.id.layout1);
        layout2 = (LinearLayout) view2.findViewById(R.id.layout1);

        tishi1 = (TextView) view1.findViewById(R.id.tishi);
        tishi2 = (TextView) view2.findViewById(R.id.tishi);

        // Tab one loads first, from page 1, matching the pager's starting item.
        index = 1;
        openLoading();
        DataInterface.newInstance().getOrderInfo(ctx, "", "1",
                SharepreferenceUtil.getUserNo(), index, handler);

        listview1 = (PullToRefreshListView) view1
                .findViewById(R.id.pull_refresh_list_product);
        listview2 = (PullToRefreshListView) view2
                .findViewById(R.id.pull_refresh_list_product);

        // Both lists start allowing pull-down to reload and pull-up to load the next page.
        listview1.setMode(Mode.BOTH);
        listview2.setMode(Mode.BOTH);

        adapter = new OrderAdapter(this, sflist, 0);
        adapter2 = new OrderAdapter(this, sflist2, 0);
        listview2.setAdapter(adapter2);
        listview1.setAdapter(adapter);

    }

    private void InitTextView() {
        titile = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        sumbit = (TextView) findViewById(R.id.sumbit);
        titile.setText("我的订单");
        back.setOnClickListener(this);
        sumbit.setOnClickListener(this);
        textView1 = (TextView) findViewById(R.id.text1);
        textView2 = (TextView) findViewById(R.id.text2);
        // Tapping a label only moves the pager; loading and the cursor move follow from
        // onPageSelected.
        textView1.setOnClickListener(new MyOnClickListener(0));
        textView2.setOnClickListener(new MyOnClickListener(1));

    }

    /**
     * Colors the tab label at each index below the pager's child count: the label at currPageIndex
     * red, every other one grey.
     */
    private void setTextTitleSelectedColor(int currPageIndex) {

        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; ++i) {
            TextView tab = (TextView) linearLayout1.getChildAt(i);
            if (currPageIndex == i) {
                tab.setTextColor(0xFFC80000);
            } else {
                tab.setTextColor(0xFF969696);
            }
        }
    }

    private void InitImageView() {

        // Places the cursor with no offset, under the first tab.
        Matrix matrix = new Matrix();// 创建一个矩阵
        matrix.postTranslate(0, 0);
        imageView.setImageMatrix(matrix);// 设置游标图片的矩阵

    }

    /**
     * Its own index field is the pager position to show and shadows the activity's page number.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {

            mViewPager.setCurrentItem(index);

        }

    }


    /**
     * The pages are the prebuilt views: instantiateItem adds one to the pager at child index 0 and
     * returns the view itself as its key, so isViewFromObject is an identity check, and
     * destroyItem removes that same view, which stays in mListViews for re-adding.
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

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No pager state is saved; the pages are inflated again in onCreate.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }


    public class MyOnPageChangeListener implements OnPageChangeListener {

        public void onPageSelected(int position) {
            if (textViewW == 0) {
                textViewW = textView1.getWidth();
            }

            // The cursor slides from the old tab's offset to the new one, e.g. with 180 px labels,
            // going from tab 0 to tab 1 moves it from 0 to 180 px. It is built before currIndex
            // changes because the start uses the old tab.
            Animation animation = new TranslateAnimation(textViewW * currIndex,
                    textViewW * position, 0, 0);
            currIndex = position;
            // Each tab switch reloads the new tab from page 1, since the page number is shared and
            // may still hold the other tab's count.
            index = 1;
            if (currIndex == 0) {
                openLoading();
                DataInterface.newInstance().getOrderInfo(ctx, "", "1",
                        SharepreferenceUtil.getUserNo(),
                        index, handler);

            } else {
                openLoading();
                DataInterface.newInstance().getOrderInfo(ctx, "", "2",
                        SharepreferenceUtil.getUserNo(),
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
            // Runs once, on the first scroll report after onCreate, placing the cursor and
            // coloring the labels without a request, because initList has already asked for tab
            // one.
            if (isfirst) {
                isfirst = false;
                if (textViewW == 0) {
                    textViewW = textView1.getWidth();
                }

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

    }

    private void loadMoreListView(List<OrderBean> sflist) {
        // A null or empty page adds nothing, but the list is still redrawn.
        if (sflist != null && sflist.size() > 0) {
            this.sflist.addAll(sflist);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces tab one's rows with a first page, shows the list again and re-enables the pull-up
     * that an empty first page turned off.
     */
    private void freshListView(List<OrderBean> sflist) {
        listview1.setVisibility(View.VISIBLE);
        listview1.setMode(Mode.BOTH);
        if (sflist != null) {
            this.sflist.clear();
            this.sflist.addAll(sflist);
        }

        // With a null page the old rows stay, so the hint depends on the list's contents rather
        // than on the reply.
        if (this.sflist.size() > 0) {
            tishi1.setVisibility(View.GONE);
            adapter = new OrderAdapter(this, this.sflist, 0);
            listview1.setAdapter(adapter);

        } else {
            tishi1.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Works like loadMoreListView, for tab two's list and adapter.
     */
    private void loadMoreListView2(List<OrderBean> sflist) {
        if (sflist != null && sflist.size() > 0) {
            sflist2.addAll(sflist);
        }
        adapter2.notifyDataSetChanged();
    }

    /**
     * Works like freshListView, for tab two's list, hint and adapter.
     */
    private void freshListView2(List<OrderBean> sflist) {
        listview2.setVisibility(View.VISIBLE);
        listview2.setMode(Mode.BOTH);
        if (sflist != null) {
            sflist2.clear();
            sflist2.addAll(sflist);
        }

        if (this.sflist2.size() > 0) {
            tishi2.setVisibility(View.GONE);
            adapter2 = new OrderAdapter(this, sflist2, 0);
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

        listview1.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down restores both directions and reloads tab one from page 1; that reply
                // carries arg1 1, so it replaces the rows.
                listview1.setMode(Mode.BOTH);
                index = 1;

                openLoading();
                DataInterface.newInstance().getOrderInfo(ctx, "", "1",
                        SharepreferenceUtil.getUserNo(), index, handler);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                listview1.setMode(Mode.BOTH);
                // Pull-up asks for the next page, e.g. 1 to 2; if the request fails, pullFailed
                // takes the step back.
                index = index + 1;
                openLoading();
                DataInterface.newInstance().getOrderInfo(ctx, "", "1",
                        SharepreferenceUtil.getUserNo(), index, handler);
            }
        });

    }


    private void initializeListeners2() {

        listview2.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                listview2.setMode(Mode.BOTH);
                // Same as tab one's pull-down, with type "2".
                index = 1;
                openLoading();
                DataInterface.newInstance().getOrderInfo(ctx, "", "2",
                        SharepreferenceUtil.getUserNo(), index, handler);

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                listview2.setMode(Mode.BOTH);
                // Same as tab one's pull-up; the page count is shared with tab one.
                index = index + 1;
                openLoading();
                DataInterface.newInstance().getOrderInfo(ctx, "", "2",
                        SharepreferenceUtil.getUserNo(), index, handler);

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sumbit:
                sumbit.setFocusable(false);
                // Opens OrderActivity; onResume here reloads nothing, so the lists keep their rows
                // when the user comes back.
                startActivity(new Intent(MyOrderActivity.this, OrderActivity.class));
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference, which would otherwise keep this destroyed activity
        // reachable through the anonymous handler.
        handler = null;
    }
}
