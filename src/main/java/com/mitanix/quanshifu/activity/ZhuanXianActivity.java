/*
 * Shows a paged list of "zhuanxian" listings for the current city, where tapping a row opens that
 * row's url in WebActivityConment. Each onResume calls qingqiu, which shortens the city name to
 * two characters and requests page 0. Pull-down resets index and pull-up advances it, and both
 * then call findlist. findlist's callback rebuilds the rows through freshListView for page 0, or
 * appends them through loadMoreListView for later pages. The right-hand button opens FaZXActivity,
 * and back closes the screen.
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
import com.mitanix.quanshifu.adapter.ZXAdapter;
import com.mitanix.quanshifu.bean.ZXBean;
import com.mitanix.quanshifu.fabu.FaZXActivity;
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

/**
 * 专线物流界面
 * 
 **/
public class ZhuanXianActivity extends BaseActivity {
	/**
	 * Zero-based page number of the current request: 0 replaces the rows, and higher values append
	 * to them.
	 */
	private int index = 0;
	/**
	 * Cleared and refilled for page 0, extended for later pages, and read by position when a row
	 * is tapped.
	 */
	private List<ZXBean> sflist = new ArrayList<ZXBean>();
	ZXAdapter adapter;
	private PullToRefreshListView listview;
	private String cityname;
	private TextView title;
	private TextView tishi;
	private ImageView back;
	private TextView b_right;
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
		// Runs on every resume, so returning from WebActivityConment or FaZXActivity reloads the
		// list from page 0.
		qingqiu();
	}

	private void initview() {
		title = (TextView) findViewById(R.id.title);
		b_right = (TextView) findViewById(R.id.b_right);
		tishi = (TextView) findViewById(R.id.tishi);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		b_right.setOnClickListener(this);
		title.setText("专线物流");
		// 下拉刷新页面
		listview = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_product);
		listview.setMode(Mode.BOTH);
	}

	private void qingqiu() {
		cityname = HomeFragment.citystr;
		// Only the first two characters are sent: a three-character name is cut to its first two,
		// while a name of two characters or fewer goes unchanged.
		if (cityname.length() > 2) {
			cityname = cityname.substring(0, 2);
		}
		index = 0;
		findlist();
	}

	// 封装上拉加载列表项
	private void loadMoreListView(List<ZXBean> examinesList) {

		if ( null != examinesList && examinesList.size() > 0) {

			sflist.addAll(examinesList);
		}

		// Relies on the adapter created by an earlier freshListView call, and runs even when the
		// new page was empty.
		adapter.notifyDataSetChanged();
	}

	// 封装下拉刷新列表项
	private void freshListView(List<ZXBean> list) {
		listview.setVisibility(View.VISIBLE);
		tishi.setVisibility(View.GONE);
		if (list != null) {
			sflist.clear();
			sflist.addAll(list);
		}
		// Each page-0 result gets a fresh adapter, which resets the list to the new rows.
		adapter = new ZXAdapter(ZhuanXianActivity.this, sflist);
		listview.setAdapter(adapter);
	}

	// 初始化下拉设置
	private void initializeListeners() {
		// list的监听
		listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				listview.setMode(Mode.BOTH);
				index = 0;
				findlist();
			}

			// 上拉加载
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				listview.setMode(Mode.BOTH);
				// If index is 2, this requests page 3; if that request fails, failed() in findlist
				// brings index back to 2 so the next pull-up asks for page 3 again.
				index = index + 1;
				findlist();
			}
		});
		
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				Intent intent = new Intent();
				intent.setClass(ZhuanXianActivity.this, WebActivityConment.class);
				// The header row takes position 0, so position i maps to sflist.get(i - 1); the
				// trimmed url goes into the "url" extra, which is the one WebActivityConment
				// reads.
				intent.putExtra("url", sflist.get(i - 1).getUrl().trim());
				startActivity(intent);
			}
		});
	}

	// 点击拨打电话的提示框
	private void showDialog(final String phone) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("请确认是否拨打电话,点击确定就可以进行联系!")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// A number that is blank after trimming shows a toast instead of placing a
						// call.
						if (phone.trim().length() != 0) {
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + phone));
							startActivity(intent);
						} else {
							ToastUtil.showMessage(ZhuanXianActivity.this, "号码有误");
						}
						dialogInterface.dismiss();
					}
				})
				.setNegativeButton("返回",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
								dialogInterface.dismiss();
							}
						}).show();
	}

	public void freshMessage() {
		// A refresh that is already running is not restarted; the user gets a toast instead.
		if (listview.isRefreshing() == true) {
			ToastUtil.showToastShort(this, "正在加载中，请稍后");
			return;
		}
		if (listview != null) {
			// Limiting the mode to the top edge makes this refresh a pull-down one, and the
			// refresh callbacks set the mode back to BOTH.
			listview.setMode(Mode.PULL_FROM_START);
			listview.setRefreshing(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.b_right:
			startActivity(new Intent(this, FaZXActivity.class));
			break;

		default:
			break;
		}
	}

	
	private void findlist() {
		// Page 0 replaces the rows and later pages are appended.
		DataInterface.newInstance().getlistinfo(this, "zhuanxian", cityname, index,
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
						// The check keeps index from going below 0 when a page-0 request fails.
						if (index > 0) {
							index = index - 1;
						}
					}
				}));
	}
}
