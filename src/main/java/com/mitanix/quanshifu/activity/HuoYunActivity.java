/*
 * Shows entries of the "huoyun" category for the home city as a paged pull-to-refresh list, and
 * offers to call the phone number of a tapped entry. Loading starts at page 0 on every onResume. A
 * pull-down returns to page 0, and a pull-up moves index one page forward. When a reply arrives,
 * the value of index decides whether sflist is replaced or extended, and the HuoYunAdapter over
 * sflist shows the result. The right title button opens FaSiJiActivity.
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
import com.mitanix.quanshifu.adapter.HuoYunAdapter;
import com.mitanix.quanshifu.bean.SiJiBean;
import com.mitanix.quanshifu.fabu.FaSiJiActivity;
import com.mitanix.quanshifu.fragment.HomeFragment;
import com.mitanix.quanshifu.http.DataInterface;
import com.mitanix.quanshifu.util.ParseCommunitytJson;
import com.mitanix.quanshifu.util.SharepreferenceUtil;
import com.mitanix.quanshifu.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HuoYunActivity extends BaseActivity {
	private TextView title, tishi, b_right;
	private ImageView back;
	private PullToRefreshListView listview;
	private String mumbertimestr;
	HuoYunAdapter adapter;
	/**
	 * Page cursor shared by the pull handlers and the reply callbacks, starting at 0.
	 */
	private int index = 0;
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
		qingqiu();
	}

	/**
	 * Backing list of the adapter. Rows are added to this one list object, never swapped for a new
	 * one.
	 */
	private List<SiJiBean> sflist = new ArrayList<SiJiBean>();

	private void initview() {
		title = (TextView) findViewById(R.id.title);
		b_right = (TextView) findViewById(R.id.b_right);
		tishi = (TextView) findViewById(R.id.tishi);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		b_right.setOnClickListener(this);
		title.setText("货车司机");
		listview = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_product);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/**
	 * City names longer than two characters are cut to their first two, and shorter ones are sent
	 * unchanged. The page is then reset to 0.
	 */
	private void qingqiu() {
		cityname = HomeFragment.citystr;
		if (cityname.length()>2) {
			cityname=cityname.substring(0, 2);
		}
		index = 0;
		findlist();
	}

	private void findlist() {
		// Page 0 replaces the rows and later pages are appended.
		DataInterface.newInstance().getlistinfo(this, "huoyun", cityname, index,
				listHandler(listview, new ListPage() {
					@Override
					public void show(String json) {
						List<SiJiBean> list = ParseCommunitytJson.parsesijilist(json);
						if (index == 0) {
							freshListView(list);
						} else {
							loadMoreListView(list);
						}
					}

					@Override
					public void failed() {
						// Rolls back the pull-up increment so the failed page is asked for again
						// on the next pull-up. For example, 2 becomes 1, and the next pull-up
						// retries 2. Page 0 is never taken below 0.
						if (index > 0) {
							index = index - 1;
						}
					}
				}));
	}

	/**
	 * Adds a later page to the rows. A null or empty reply adds nothing, but the adapter is still
	 * notified. The adapter must already exist from a page-0 load.
	 */
	private void loadMoreListView(List<SiJiBean> list) {
		if (list != null && list.size() > 0) {
			sflist.addAll(list);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Makes the list visible, hides tishi and replaces the rows with page 0. A new adapter is
	 * bound on each call, even when the list is null and the old rows stay.
	 */
	private void freshListView(List<SiJiBean> list) {
		listview.setVisibility(View.VISIBLE);
		tishi.setVisibility(View.GONE);
		if (list != null) {
			sflist.clear();
			sflist.addAll(list);
		}
		adapter = new HuoYunAdapter(this, sflist);
		listview.setAdapter(adapter);
	}

	private void initializeListeners() {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one because the code treats position 1 as sflist entry 0.
				showDialog(sflist.get(position - 1).getPhone().trim());
			}
		});
	}
	private void showDialog(final String phone) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("请确认是否拨打电话,点击确定就可以进行联系!")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// A phone of only spaces shows the error toast and places no call.
						if (phone.trim().length() != 0) {
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + phone));
							startActivity(intent);
						}else {
							ToastUtil.showMessage(HuoYunActivity.this, "号码有误");
						}
						dialogInterface.dismiss();
					}
				})
				.setNegativeButton("返回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				}).show();
	}
	/**
	 * Triggers a refresh from the top by code. If a refresh is already running it only toasts, and
	 * the pull-down handler later restores mode BOTH.
	 */
	public void freshMessage() {
		if (listview.isRefreshing()) {
			ToastUtil.showToastShort(this, "正在加载中，请稍后");
			return;
		}
		if (listview != null) {
			listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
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
			// Opens FaSiJiActivity, and the list reloads page 0 on return through onResume.
			startActivity(new Intent(HuoYunActivity.this, FaSiJiActivity.class));
			break;
		default:
			break;
		}
	}

}
