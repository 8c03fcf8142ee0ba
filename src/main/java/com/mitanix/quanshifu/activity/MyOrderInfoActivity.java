/*
 * Shows one of the user's orders, passed in the launching Intent, loads the quotes masters made on
 * it, and lets the user delete it. onCreate builds the handler before any request, fills in the
 * order's fields, then asks DataInterface for the quotes. Replies come back on handler, whose
 * message code picks the outcome: a quote list, a finished deletion, a server text or a failure.
 * Each request opens the loading view, and every reply closes it.
 */
package com.mitanix.quanshifu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.bean.OrderBean;
import com.mitanix.quanshifu.bean.OrderPriceBean;
import com.mitanix.quanshifu.http.DataInterface;
import com.mitanix.quanshifu.util.ParseCommunitytJson;
import com.mitanix.quanshifu.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单详情: the owner's order ("ob", from the tab "index" of MyOrderActivity), the quotes it
 * got, and its deletion.
 */
public class MyOrderInfoActivity extends BaseActivity {
	private ImageView back;
	private TextView title, time, phone, city, address, content, tishi, sumbit;
	private ListView listview;
	private OrderBean ob;
	private int index;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_info);
		Bundle bundle = getIntent().getExtras();
		// index is the tab of the list that opened this screen; it picks the order type sent on
		// deletion.
		index = bundle.getInt("index");
		ob = (OrderBean) bundle.getSerializable("ob");
		// The handler must exist before the request below, which is given it to report on.
		initMainHandler();
		initview();
		openLoading();
		DataInterface.newInstance().getorderprice(this, ob.getId(), handler);
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("订单详情");
		time = (TextView) findViewById(R.id.time);
		phone = (TextView) findViewById(R.id.phone);
		city = (TextView) findViewById(R.id.city);
		address = (TextView) findViewById(R.id.address);
		content = (TextView) findViewById(R.id.content);
		tishi = (TextView) findViewById(R.id.tishi);
		listview = (ListView) findViewById(R.id.listview);
		sumbit = (TextView) findViewById(R.id.sumbit);
		sumbit.setOnClickListener(this);
		time.setText("订单时间：" + ob.getTime());
		phone.setText("联系方式：" + ob.getPhone());
		city.setText("所在城市：" + ob.getCity());
		address.setText("详细地址：" + ob.getAddress());
		content.setText("订单描述：" + ob.getContent());
	}

	@SuppressLint("HandlerLeak")
	private void initMainHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				closeLoading();
				switch (msg.what) {
				// Code 3 carries the quote JSON; each quote becomes one row, such as 师傅：12
				// 报价：300 for user 12 quoting 300.
				case 3:
					List<String> prices = new ArrayList<String>();
					for (OrderPriceBean opb : ParseCommunitytJson
							.parseorderpricelist((String) msg.obj)) {
						prices.add("师傅：" + opb.getUserid() + "    报价：" + opb.getPrice());
					}
					// The hint shows only when no quote came back.
					tishi.setVisibility(prices.isEmpty() ? View.VISIBLE : View.GONE);
					listview.setAdapter(new ArrayAdapter<String>(MyOrderInfoActivity.this,
							android.R.layout.simple_list_item_1, prices));
					break;
				// After a deletion the screen closes, since the order it shows is gone.
				case 6:
					ToastUtil.showMessage(MyOrderInfoActivity.this, "删除成功");
					finish();
					break;
				case 7:
					ToastUtil.showMessage(MyOrderInfoActivity.this, (String) msg.obj);
					break;
				// Failure codes only show a toast; the screen stays open so the user can try
				// again.
				case -4:
					ToastUtil.showMessage(MyOrderInfoActivity.this, "操作失败");
					break;
				case -5:
					ToastUtil.showMessage(MyOrderInfoActivity.this, "网络超时,请检测网络");
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sumbit:
			// The tabs of MyOrderActivity show the order types "1" and "2".
			openLoading();
			// Tab 0 sends type "1" and tab 1 sends "2".
			DataInterface.newInstance().deleteorder(this, (index + 1) + "", ob.getId(), handler);
			break;
		}
	}
}
