/*
 * Shows one order passed in the Intent and lets the signed-in user quote a price for it or call
 * the customer. The handler is built before setdata, which reads the order and asks for its
 * quotes. Reply 3 carries them as JSON, and showview uses that list to choose between the price
 * form and the user's quote that is already sent. A submitted price goes out through
 * insertorderprice, and a success reply fetches the quotes again so the view switches to the sent
 * quote.
 */
package com.mitanix.quanshifu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.bean.OrderBean;
import com.mitanix.quanshifu.bean.OrderPriceBean;
import com.mitanix.quanshifu.http.DataInterface;
import com.mitanix.quanshifu.util.ParseCommunitytJson;
import com.mitanix.quanshifu.util.SharepreferenceUtil;
import com.mitanix.quanshifu.util.ToastUtil;
import com.mitanix.quanshifu.view.OrderGridview;

import java.util.ArrayList;
import java.util.List;

public class OrderQuoteActivity extends BaseActivity {

    private ImageView back;
    private TextView title;
    private TextView right;
    private EditText price;
    private TextView myprice;
    private LinearLayout yb_ll;
    private LinearLayout b_ll;
    private TextView sumbit;
    private TextView time;
    private TextView content;
    private TextView phone;
    private TextView city;
    private TextView address;
    private OrderGridview gridview;


    /**
     * Order shown on this page, read from the Intent extras under "ob"; its id keys each quote
     * request.
     */
    private OrderBean ob;

    /**
     * Quotes on this order, replaced by each reply with code 3.
     */
    private List<OrderPriceBean> listopb = new ArrayList<OrderPriceBean>();

    private Handler handler;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oreder_quote_activity);
        // initview runs first so setdata can fill the text views, and the handler is built before
        // setdata because setdata sends the first quote request with it.
        initview();
        initMainHandler();
        setdata();

    }

    private void initview() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("订单报价");
        right = (TextView) findViewById(R.id.right);
        right.setText("联系客户");
        right.setOnClickListener(this);
        price = (EditText) findViewById(R.id.name);
        myprice = (TextView) findViewById(R.id.myprice);
        yb_ll = (LinearLayout) findViewById(R.id.yb_ll);
        b_ll = (LinearLayout) findViewById(R.id.b_ll);
        sumbit = (TextView) findViewById(R.id.sumbit);
        sumbit.setOnClickListener(this);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.content);
        phone = (TextView) findViewById(R.id.phone);
        city = (TextView) findViewById(R.id.city);
        address = (TextView) findViewById(R.id.address);
        gridview = (OrderGridview) findViewById(R.id.gridview);
        back.setOnClickListener(this);
    }

    private void setdata() {
        // The starting Intent must carry a serialized OrderBean under "ob"; every text below is
        // read from it.
        Bundle bundle = this.getIntent().getExtras();
        ob = (OrderBean) bundle.getSerializable("ob");

        // The quote list is cleared and requested again; its reply arrives later as message 3, so
        // the form and quote views are chosen after these texts are set.
        listopb.clear();
        findlistuser();

        time.setText("订单时间：" + ob.getTime());
        phone.setText("联系方式：" + ob.getPhone());
        city.setText("所在城市：" + ob.getCity());
        address.setText("详细地址：" + ob.getAddress());
        content.setText("订单描述：" + ob.getContent());


        gridview.setVisibility(View.GONE);


    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.sumbit:
                sumbit();
                break;
            case R.id.right:
                // The saved grade is parsed as a whole number; 5 or more opens the call dialog,
                // and anything lower only shows a message.
                if (Integer.parseInt(SharepreferenceUtil.getUsergreed()) > 4) {
                    showDialog(ob.getPhone());
                } else {
                    ToastUtil.showMessage(this, "会员等级不够，五级以上会员才能直接联系客户");
                }

                break;
            case R.id.back:
                finish();
                break;
        }
    }





    //设置误操AlertDialog
    private void showDialog(final String phone) {
        new AlertDialog.Builder(OrderQuoteActivity.this)
                .setTitle("提示").setMessage("请确认是否拨打电话,点击确定就可以进行联系!")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // A blank number shows a message instead of calling; either way the dialog
                        // closes.
                        if (phone.trim().length() != 0) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri
                                    .parse("tel:" + phone));
                            startActivity(intent);
                        } else {
                            ToastUtil.showMessage(OrderQuoteActivity.this, "号码有误");

                        }
                        dialog.dismiss();
                    }
                })

                .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void sumbit() {
        // Only an empty field is refused; any other text goes to insertorderprice as typed.
        if (!"".equals(price.getText().toString())) {
            fabu();
            openLoading();
            sumbit.setFocusable(false);
        } else {
            ToastUtil.showMessage(this, "输入价格");
        }
    }



    @SuppressLint("HandlerLeak")
    private void initMainHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every reply closes the loading indicator first, whatever its code.
                closeLoading();
                switch (msg.what) {
                    case 3:
                        // Code 3 carries the quote list as a JSON string, parsed into
                        // OrderPriceBean entries.
                        listopb.clear();
                        listopb.addAll(ParseCommunitytJson.parseorderpricelist((String) msg.obj));
                        showview();
                        break;
                    case 1:
                        ToastUtil.showMessage(OrderQuoteActivity.this, "报价成功");
                        // After a successful quote the list is fetched again, so showview switches
                        // to the user's sent price.
                        findlistuser();
                        break;
                    case 2:
                        // Code 2 carries a message text from the reply, shown as is.
                        ToastUtil.showMessage(OrderQuoteActivity.this, (String) msg.obj);
                        break;
                    case -4:
                        ToastUtil.showMessage(OrderQuoteActivity.this, "操作失败");
                        break;
                    case -5:
                        ToastUtil.showMessage(OrderQuoteActivity.this, "网络超时,请检测网络");
                        break;
                }
            }
        };
    }

    private void findlistuser() {
        DataInterface.newInstance().getorderprice(this, ob.getId(), handler);
    }

    private void findlistuser1() {
    }

    /**
     * Looks for a quote whose userid equals the signed-in user number. With quotes from users 7
     * and 12 and user 12 signed in, myprice shows user 12's price and the form and submit button
     * hide; with no match, the form and button show. If several quotes match, the last one's price
     * stays.
     */
    private void showview() {
        boolean flag = true;
        for (int i = 0; i < listopb.size(); i++) {
            if (listopb.get(i).getUserid()
                    .equals(SharepreferenceUtil.getUserNo())) {
                myprice.setText(listopb.get(i).getPrice());
                yb_ll.setVisibility(View.VISIBLE);
                b_ll.setVisibility(View.GONE);
                sumbit.setVisibility(View.GONE);
                flag = false;
            }
        }
        if (flag) {
            sumbit.setVisibility(View.VISIBLE);
            b_ll.setVisibility(View.VISIBLE);
            yb_ll.setVisibility(View.GONE);
        }

    }


    private void fabu() {
        // Sends the typed price for this order's id; the reply comes back on the handler as code
        // 1, 2, -4 or -5.
        DataInterface.newInstance().insertorderprice(this, ob.getId(),
                price.getText().toString(), handler);
    }

    private void tui(final String pId) {
    }


    private List<String> getpic(String usergreed) {
        List<String> listPath = new ArrayList<String>();
        String first[] = usergreed.split("#");
        for (int i = 0; i < first.length; i++) {
            listPath.add(first[i]);
        }
        return listPath;
    }

    class GridViewAdapter extends BaseAdapter {


        private Context context;
        private List<String> list2;
        private LayoutInflater mInflater;

        public GridViewAdapter(Context context, List<String> list2) {
            this.context = context;
            this.list2 = list2;
            this.mInflater = LayoutInflater.from(this.context);
        }

        public int getCount() {
            return list2.size();
        }


        public Object getItem(int position) {
            return list2.get(position);
        }


        public long getItemId(int position) {
            return position;
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderx holder = null;
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.dynamic_gridview_item, null);
                holder = new ViewHolderx();
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderx) convertView.getTag();
            }

            holder.imageView.setImageResource(R.mipmap.default_head);
            return convertView;
        }


        class ViewHolderx {
            private ImageView imageView;

        }
    }
}
