/*
 * Shows the current user's own listings for one service category in a pull-to-refresh list, with
 * paging and deletion. onResume, a category pick or a pull sets the page in index and calls
 * findlist, which sends the category number, user number, page and a page size of 10 to
 * DataInterface along with the static handler. The handler then sorts replies by msg.what: codes 1
 * to 5 carry a list that replaces sflist on page 1 or is appended on later pages, while other
 * codes report a failure, a finished delete or a message. The fields index, leix and sflist are
 * shared by all of these steps.
 */
package com.mitanix.quanshifu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.adapter.MyInfonAdapter;
import com.mitanix.quanshifu.bean.ShiFuBean;
import com.mitanix.quanshifu.fabu.ShiFuActivity;
import com.mitanix.quanshifu.http.DataInterface;
import com.mitanix.quanshifu.util.SharepreferenceUtil;
import com.mitanix.quanshifu.util.ToastUtil;
import com.mitanix.quanshifu.view.AlertDialog_List;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers itself as the click listener for back, sumbit and ll_leixing, and onClick hands each
 * view to BaseActivity first.
 */
public class MyInfonActivity extends BaseActivity {
	private Context ctx;
	private TextView title;
	private TextView sumbit;
	private PullToRefreshListView listview;
	private ImageView back;
	private TextView tishi;
	MyInfonAdapter adapter;
	/**
	 * Current page number, starting at 1; a page-1 reply replaces the list and any higher page
	 * appends to it.
	 */
	private int index = 1;
	/**
	 * Public and static so the data requests can post results here; each onCreate replaces it with
	 * a new handler bound to the latest activity, and onDestroy sets it to null.
	 */
	public static Handler handler;
	/**
	 * Rows backing the adapter, which gets this same list; it is cleared on every reload from page
	 * 1.
	 */
	private List<ShiFuBean> sflist = new ArrayList<ShiFuBean>();
	private AlertDialog_List dialog;
	private List<String> list_time = new ArrayList<String>();
	private LinearLayout ll_leixing;
	private TextView leixing;
	private final String[] array_leixing = { "家具", "灯具",
										"卫浴", "晾衣架/窗帘", "贴膜"};
	// Selected service category, 1..5 in the order of array_leixing
	private int leix = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_infon_activity);
		ctx = MyInfonActivity.this;
		// The handler must exist before the first request, which onResume sends right after
		// onCreate.
		initMainHandler();
		dialog = new AlertDialog_List(MyInfonActivity.this);
		title = (TextView) findViewById(R.id.title);
		sumbit = (TextView) findViewById(R.id.sumbit);
		tishi = (TextView) findViewById(R.id.tishi);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		sumbit.setOnClickListener(this);
		title.setText("我的信息");
		listview = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_product);
		// BOTH lets a pull-down reload page 1 and a pull-up fetch the next page.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				listview.setMode(PullToRefreshBase.Mode.BOTH);
				index = 1;
				findlist();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				listview.setMode(PullToRefreshBase.Mode.BOTH);
				// The page is advanced before the request, and pullFailed steps it back if the
				// request fails.
				index = index + 1;
				findlist();
			}
		});
		ll_leixing =  (LinearLayout) findViewById(R.id.ll_leixing);
		leixing =  (TextView) findViewById(R.id.leixing);
		ll_leixing.setOnClickListener(this);
	}
	
	@SuppressLint("HandlerLeak")
	void initMainHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Codes 1 to 5 all carry a List<ShiFuBean> in obj and are handled the same way
				// whatever the category.
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					closeLoading();
					listview.onRefreshComplete();
					List<ShiFuBean> list_shifu = (List<ShiFuBean>) msg.obj;
					// For example, an empty page 1 shows tishi, hides the list and allows only
					// pull-down, since there is nothing to page through; an empty later page adds
					// nothing and leaves index advanced.
					if (index == 1) {
						if (list_shifu.size() == 0) {
							tishi.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
							listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							freshListView(list_shifu);
						}
					} else {
						// Relies on an adapter already built by an earlier page-1 reply in
						// freshListView.
						loadMoreListView(list_shifu);

					}
					
					break;
				case -5:
					closeLoading();
					pullFailed();
					Toast.makeText(ctx, "网络超时,请检测网络",
							Toast.LENGTH_SHORT).show();
					break;
				case -4:
					closeLoading();
					pullFailed();
					Toast.makeText(ctx, "操作失败", Toast.LENGTH_SHORT).show();
					break;
				case 6:
					closeLoading();
					Toast.makeText(ctx, "删除成功", Toast.LENGTH_SHORT).show();
					// After a successful delete the screen closes instead of reloading.
					finish();
					break;			
				case 7:
					closeLoading();
					// The text of obj is shown as it is.
					Toast.makeText(ctx, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;					
				default:
					break;
				}
			}
		};
	}

	/**
	 * Ends a pull, and takes back the page of a pull-up, so the next pull-up asks for it again. A
	 * failed delete comes here too, with no pull running.
	 */
	private void pullFailed() {
		// isRefreshing tells a failed pull-up apart from a failed delete. For example, a pull-up
		// that moved index from 2 to 3 and then timed out puts index back to 2.
		if (listview.isRefreshing() && index > 1) {
			index = index - 1;
		}
		listview.onRefreshComplete();
	}

	private void findlist() {
		// leix 1 to 5 is sent as the category string "1" to "5", 10 rows per page; any other value
		// sends no request and opens no loading view.
		switch (leix) {
		case 1:
			openLoading();
			DataInterface.newInstance().getansfInfo(ctx, "", "1",
					SharepreferenceUtil.getUserNo(), index, 10,handler);
			break;
		case 2:
			openLoading();
			DataInterface.newInstance().getansfInfo(ctx, "", "2",
					SharepreferenceUtil.getUserNo(), index, 10,handler);
			break;
		case 3:
			openLoading();
			DataInterface.newInstance().getansfInfo(ctx, "", "3",
					SharepreferenceUtil.getUserNo(), index, 10,handler);
			break;
		case 4:
			openLoading();
			DataInterface.newInstance().getansfInfo(ctx, "", "4",
					SharepreferenceUtil.getUserNo(), index, 10,handler);
			break;	
		case 5:
			openLoading();
			DataInterface.newInstance().getansfInfo(ctx, "", "5",
					SharepreferenceUtil.getUserNo(), index, 10,handler);
			break;							
		default:
			break;
		}

	}

	private void loadMoreListView(List<ShiFuBean> list_shifu) {
		if (list_shifu != null && list_shifu.size() > 0) {
			sflist.addAll(list_shifu);
		}
		// Notifies the adapter even when nothing was added.
		adapter.notifyDataSetChanged();
	}

	private void freshListView(List<ShiFuBean> list_shifu) {
		listview.setVisibility(View.VISIBLE);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		if (list_shifu != null) {
			sflist.clear();
			sflist.addAll(list_shifu);
		}
		tishi.setVisibility(View.GONE);
		// A new adapter is built on every page-1 load, always over the same sflist.
		adapter = new MyInfonAdapter(this, MyInfonActivity.this, sflist, 0);
		listview.setAdapter(adapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs when the screen first appears and again on return from any other screen, such as
		// ShiFuActivity started by sumbit, so page 1 is always reloaded.
		sflist.clear();
		index = 1;
		findlist();
	}

	/**
	 * While a pull is running this only shows a toast; otherwise it narrows the mode to
	 * PULL_FROM_START and shows the refreshing state at the top.
	 */
	public void freshMessage() {
		if (listview.isRefreshing()) {
			ToastUtil.showToastShort(MyInfonActivity.this,
					"正在加载中，请稍后");
		} else {
			if (null != listview) {
				listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				listview.setRefreshing(true);
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sumbit:
			startActivity(new Intent(this, ShiFuActivity.class));
			break;
		case R.id.back:
			finish();
			break;
		case R.id.ll_leixing:
			// The dialog rows follow array_leixing in order, so the row at position p becomes leix
			// p+1 through initleix.
			list_time = Arrays.asList(array_leixing);
			dialog.builder().setTitle("服务类型").setAdapter(list_time)
					.setOnItemClick(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							leixing.setText(list_time.get(position));
							initleix();
						}
					}).show();
			break;			
		default:
			break;
		}
	}

	private void initleix() {
		// The category is read back from the label text; text that matches no entry leaves leix
		// unchanged but still reloads page 1.
		String lx = leixing.getText().toString().trim();
		if("家具".equals(lx)){
			leix = 1;
		}else if("灯具".equals(lx)){
			leix = 2 ;
		}else if("卫浴".equals(lx)){
			leix = 3 ;
		}else if("晾衣架/窗帘".equals(lx)){
			leix = 4 ;
		}else if("贴膜".equals(lx)){
			leix = 5 ;
		}
		sflist.clear();
		index = 1;
		findlist();
	}

	/**
	 * The category sent comes from leix, the current selection, not from model, and the result
	 * arrives through handler.
	 */
	public void delete(ShiFuBean model) {
		switch (leix) {
		case 1:
			openLoading();
			DataInterface.newInstance().deletesfinfo(ctx, "1",model.getId(), handler);
			break;
		case 2:
			openLoading();
			DataInterface.newInstance().deletesfinfo(ctx, "2",model.getId(), handler);
			break;
		case 3:
			openLoading();
			DataInterface.newInstance().deletesfinfo(ctx, "3",model.getId(), handler);
			break;
		case 4:
			openLoading();
			DataInterface.newInstance().deletesfinfo(ctx, "4",model.getId(), handler);
			break;	
		case 5:
			openLoading();
			DataInterface.newInstance().deletesfinfo(ctx, "5",model.getId(), handler);
			break;							
		default:
			break;
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static reference to this activity's handler.
		handler = null;
	}
}
