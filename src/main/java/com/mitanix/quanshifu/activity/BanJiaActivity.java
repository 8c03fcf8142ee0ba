/*
 * Lists moving-company entries for the current city one page at a time, asking
 * DataInterface.getlistinfo for the "banjia" kind. onResume and a pull-down ask for page 0, and a
 * pull-up asks for the page after index. BaseActivity.listHandler ends the pull and passes the
 * reply to a ListPage. That ListPage parses the reply and replaces or appends rows in sflist, or
 * steps index back on failure. Tapping a row offers to call its phone number, and b_right opens
 * FaBanJiaActivity.
 */
package com.mitanix.quanshifu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.adapter.BanJiaAdapter;
import com.mitanix.quanshifu.bean.BanJia;
import com.mitanix.quanshifu.fabu.FaBanJiaActivity;
import com.mitanix.quanshifu.fragment.HomeFragment;
import com.mitanix.quanshifu.http.DataInterface;
import com.mitanix.quanshifu.util.ParseCommunitytJson;
import com.mitanix.quanshifu.util.SharepreferenceUtil;
import com.mitanix.quanshifu.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

// 搬家公司

public class BanJiaActivity extends BaseActivity {
	private TextView title;
	private TextView b_right;
	private ImageView back;
	private TextView tishi;

	private PullToRefreshListView listview;
	/**
	 * Page last asked for; a pull-up raises it first and failed() lowers it again, so a failed
	 * pull-up is retried as the same page.
	 */
	private int index = 0;

	BanJiaAdapter adapter;
	/**
	 * The one list the adapter reads; it is cleared and refilled in place, never replaced, so
	 * notifyDataSetChanged picks up appended rows.
	 */
	private List<BanJia> sflist = new ArrayList<>();
	private String mumbertimestr;
	private String cityname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhaopin);
		mumbertimestr = SharepreferenceUtil.getUsergreed();
		initview();
		initializeListeners();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 0 whenever the screen comes back, such as after the form opened by b_right
		// is closed.
		qingqiu();
	}

	private void initview() {
		title = (TextView) findViewById(R.id.title);
		b_right = (TextView) findViewById(R.id.b_right);
		tishi = (TextView) findViewById(R.id.tishi);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		b_right.setOnClickListener(this);
		title.setText("搬家公司");
		listview = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_product);
		listview.setMode(Mode.BOTH);
	}

	private void qingqiu() {
		cityname = HomeFragment.citystr;// 获取城市名称
		// Only the first two characters of the city name are sent, e.g. 北京市 becomes 北京; shorter
		// names pass unchanged.
		if (cityname.length() > 2) {
			cityname = cityname.substring(0, 2);
		}
		index = 0;
		findlist();
	}

	private void findlist() {
		// Page 0 replaces the rows and later pages are appended.
		DataInterface.newInstance().getlistinfo(this, "banjia", cityname, index,
				listHandler(listview, new ListPage() {
					@Override
					public void show(String json) {
						List<BanJia> list = ParseCommunitytJson.parsebanjialist(json);
						if (index == 0) {
							freshListView(list);
						} else {
							loadMoreListView(list);
						}
					}

					@Override
					public void failed() {
						// Never goes below 0: a failed page-0 request leaves index at 0 and the
						// old rows on screen.
						if (index > 0) {
							index = index - 1;
						}
					}
				}));
	}

	private void loadMoreListView(List<BanJia> plist) {
		if (plist != null && plist.size() > 0) {
			sflist.addAll(plist);
		}
		adapter.notifyDataSetChanged(); // 数据集变化后,通知adapter
	}

	private void freshListView(List<BanJia> plist) {
		// 加载数据
		listview.setVisibility(View.VISIBLE);
		tishi.setVisibility(View.GONE);
		// A null list keeps the previous rows; an empty one clears them.
		if (plist != null) {
			sflist.clear();
			sflist.addAll(plist);// 所有数据添加一起
		}
		adapter = new BanJiaAdapter(BanJiaActivity.this, sflist);
		listview.setAdapter(adapter);
	}

	private void initializeListeners() {
		listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restores BOTH, since freshMessage narrows the mode to PULL_FROM_START before
				// starting a refresh.
				listview.setMode(Mode.BOTH);
				index = 0;
				findlist();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				listview.setMode(Mode.BOTH);
				// E.g. with pages 0 and 1 shown, index becomes 2 and page 2 is asked for; a
				// failure puts it back to 1.
				index = index + 1;
				findlist();
			}
		});

		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position counts the list's refresh header as row 0, so tapping the first entry
				// gives position 1 and sflist element 0.
				showDialog(sflist.get(position - 1).getPhone().trim());
			}
		});
	}

	private void showDialog(final String phone) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("请确认是否拨打电话,点击确定就可以进行联系!")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A blank number gets a toast instead of a call.
						if (phone.trim().length() != 0) {
							Intent phoneIntent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + phone));
							startActivity(phoneIntent);
						} else {
							ToastUtil.showMessage(BanJiaActivity.this,"号码有误");
						}
						dialog.dismiss();
					}
				}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 下面开始刷新操作
	 */
	public void freshMessage() {
		// While a load is running only a toast is shown; otherwise setRefreshing(true) shows the
		// header and sets off onPullDownToRefresh, which loads page 0.
		if (listview.isRefreshing()) {
			ToastUtil.showToastShort(this, "正在加载中，请稍后");
			return;
		}
		if (listview != null) {
			listview.setMode(Mode.PULL_FROM_START);// 是否上拉或下拉
			listview.setRefreshing(true);
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back: {
			finish();
			break;
		}
		case R.id.b_right: {
			Intent intent = new Intent(this, FaBanJiaActivity.class);
			startActivity(intent);
			break;
		}

		default:
			break;
		}
	}
}
