/*
 * Shows a paged list of 省内物流 entries for the current city, and a tap opens the entry's url in
 * WebActivityConment. qingqiu takes the city from HomeFragment.citystr, cuts it to two characters
 * and resets index to page 0. It then calls findlist, which requests that page from getlistinfo
 * with the kind "shengnei" and gets JSON back through a ListPage callback. Pulling down resets
 * index to 0 and pulling up advances it. The list reloads from page 0 on every onResume, including
 * on return from the publish screen opened by b_right.
 */
package com.mitanix.quanshifu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.adapter.ZXAdapter;
import com.mitanix.quanshifu.bean.ZXBean;
import com.mitanix.quanshifu.fabu.FaShengNActivity;
import com.mitanix.quanshifu.fragment.HomeFragment;
import com.mitanix.quanshifu.http.DataInterface;
import com.mitanix.quanshifu.util.ParseCommunitytJson;
import com.mitanix.quanshifu.util.SharepreferenceUtil;
import com.mitanix.quanshifu.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ShengNeiActivity extends BaseActivity {
	private TextView title, b_right = null;
	private ImageView back = null;
	private TextView tishi = null;
	private PullToRefreshListView listview;// 搜索结果列表

	/**
	 * Created only by freshListView; loadMoreListView calls notifyDataSetChanged on it, so page 0
	 * has to have loaded first.
	 */
	ZXAdapter adapter;
	private int index = 0;
	/**
	 * The adapter holds this same list, so appending to it and notifying shows new rows without
	 * building a new adapter.
	 */
	private List<ZXBean> sflist = new ArrayList<ZXBean>();
	private String cityname;
	private String mumbertimestr;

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
		qingqiu();
	}

	private void initview() {
		title = (TextView) findViewById(R.id.title);
		b_right = (TextView) findViewById(R.id.b_right);
		tishi = (TextView) findViewById(R.id.tishi);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		b_right.setOnClickListener(this);
		title.setText("省内物流");
		listview = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_product);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void qingqiu() {
		cityname = HomeFragment.citystr;
		// "广州市" becomes "广州"; names of two characters or fewer are sent unchanged.
		if (cityname.length() > 2) {
			cityname = cityname.substring(0, 2);
		}
		index = 0;
		findlist();
	}

	private void findlist() {
		// Page 0 replaces the rows and later pages are appended.
		DataInterface.newInstance().getlistinfo(this, "shengnei", cityname, index,
				listHandler(listview, new ListPage() {
					@Override
					public void show(String json) {
						List<ZXBean> list = ParseCommunitytJson.parsezxlist(json);
						if (index == 0) {
							freshListView(list);
						} else {
							loadMoreListView(list);
						}
					}

					@Override
					public void failed() {
						// Undoes the increment made by onPullUpToRefresh: a failed page 3 sets
						// index back to 2, so the next pull-up asks for page 3 again.
						if (index > 0) {
							index = index - 1;
						}
					}
				}));
	}

	private void loadMoreListView(List<ZXBean> lists) {
		// An empty or null page adds nothing, but the adapter is still notified.
		if (lists != null && lists.size() > 0) {
			sflist.addAll(lists);
		}
		adapter.notifyDataSetChanged();
	}

	private void freshListView(List<ZXBean> lists) {
		listview.setVisibility(View.VISIBLE);
		tishi.setVisibility(View.GONE);
		// A null result keeps the old rows, but a new adapter is still attached and the tishi hint
		// is hidden.
		if (lists != null) {
			sflist.clear();
			sflist.addAll(lists);
		}
		adapter = new ZXAdapter(this, sflist);
		listview.setAdapter(adapter);
	}

	private void initializeListeners() {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Mode goes back to BOTH because freshMessage narrows it to PULL_FROM_START.
				listview.setMode(PullToRefreshBase.Mode.BOTH);
				index = 0;
				findlist();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				listview.setMode(PullToRefreshBase.Mode.BOTH);
				index = index + 1;
				findlist();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent intent = new Intent();
				intent.setClass(ShengNeiActivity.this,
						WebActivityConment.class);
				// Positions count a header row, so position 1 maps to sflist index 0.
				intent.putExtra("url", sflist.get(position-1).getUrl().trim());
				startActivity(intent);
			}
		});

	}

	private void showDialog(final String str) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("提示").setMessage("请确认是否拨打电话,点击确定就可以进行联系!")

		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// A blank number only shows a toast; otherwise the untrimmed str is placed after
				// "tel:".
				if (str.trim().length() != 0) {
					Intent intent = new Intent(
							Intent.ACTION_CALL,
							Uri.parse("tel:" + str));
					startActivity(intent);
				} else {
					ToastUtil.showMessage(ShengNeiActivity.this, "号码有误");
				}

				dialog.dismiss();

			}
		})

		.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	public void freshMessage() {
		// If a load is already running, it only shows a toast; otherwise it limits the list to
		// pulling from the top and starts a refresh.
		if (listview.isRefreshing()) {
			ToastUtil.showToastShort(ShengNeiActivity.this, "正在加载中，请稍后");
		} else {
			if (listview != null) {
				listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				listview.setRefreshing(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back: // 返回
			finish();
			break;
		case R.id.b_right:
			// Opens the publish screen; since onResume reloads, new entries show up on return.
			Intent intent = new Intent(ShengNeiActivity.this,
					FaShengNActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
