/*
 * Shows one worker's details from a ShiFuBean passed as the Serializable extra "msg" and offers to
 * phone them. onCreate reads the bean before initview, which fills the labels and lights star
 * icons from getMumber. The submit button opens a confirmation dialog. Confirming starts an
 * ACTION_CALL intent for the bean's phone, or shows a toast when that number is blank.
 */
package com.mitanix.quanshifu.fabu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.activity.BaseActivity;
import com.mitanix.quanshifu.bean.ShiFuBean;
import com.mitanix.quanshifu.util.ToastUtil;

/**
 * 师傅详情
 */
public class ShiFuDetilActivity extends BaseActivity {

    public ImageView back;
    public TextView b_right;
    public TextView sumbit;

    public TextView name;
    public TextView number;
    public TextView phone;
    public TextView city;
    public TextView address;
    public TextView content;

    public ImageView xing1;
    public ImageView xing2;
    public ImageView xing3;
    public ImageView xing4;
    public ImageView xing5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shifu_detail);
        // Must run before initview, which dereferences msg throughout; an intent without this
        // extra leaves msg null.
        msg = (ShiFuBean) getIntent().getSerializableExtra("msg");
        initview();
    }

    private void initview(){
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        b_right = findViewById(R.id.b_right);
        b_right.setOnClickListener(this);
        sumbit = findViewById(R.id.sumbit);
        sumbit.setOnClickListener(this);

        name = findViewById(R.id.name);
        number = findViewById(R.id.number);
        phone = findViewById(R.id.phone);
        city = findViewById(R.id.city);
        address = findViewById(R.id.address);
        content = findViewById(R.id.content);

        xing1 = findViewById(R.id.xing1);
        xing2 = findViewById(R.id.xing2);
        xing3 = findViewById(R.id.xing3);
        xing4 = findViewById(R.id.xing4);
        xing5 = findViewById(R.id.xing5);

        name.setText(msg.getName());
        // getMumber is parsed as an int, so non-numeric text throws NumberFormatException. Above
        // 10 shows the guarantee label; otherwise it shows the level, e.g. 3 gives "VIP 3".
        if (Integer.parseInt(msg.getMumber().toString().trim())>10){
            number.setText("平台担保的师傅");
        }else {
            number.setText("VIP "+msg.getMumber().toString().trim());
        }
        phone.setText("联系方式："+msg.getPhone());
        // Maps the level to full stars: 2 gives one, 3 two, 4 to 6 three, 7 to 9 four, 10 five.
        // Any other value, including 1 and anything above 10, leaves all five icons at their
        // layout default.
        switch (Integer.parseInt(msg.getMumber()+"")){
            case 2:
                xing1.setBackgroundResource(R.mipmap.ic_star_full);
                break;
            case 3:
                xing1.setBackgroundResource(R.mipmap.ic_star_full);
                xing2.setBackgroundResource(R.mipmap.ic_star_full);
                break;
            case 4:
            case 5:
            case 6:
                xing1.setBackgroundResource(R.mipmap.ic_star_full);
                xing2.setBackgroundResource(R.mipmap.ic_star_full);
                xing3.setBackgroundResource(R.mipmap.ic_star_full);
                break;
            case 7:
            case 8:
            case 9:
                xing1.setBackgroundResource(R.mipmap.ic_star_full);
                xing2.setBackgroundResource(R.mipmap.ic_star_full);
                xing3.setBackgroundResource(R.mipmap.ic_star_full);
                xing4.setBackgroundResource(R.mipmap.ic_star_full);
                break;
            case 10:
                xing1.setBackgroundResource(R.mipmap.ic_star_full);
                xing2.setBackgroundResource(R.mipmap.ic_star_full);
                xing3.setBackgroundResource(R.mipmap.ic_star_full);
                xing4.setBackgroundResource(R.mipmap.ic_star_full);
                xing5.setBackgroundResource(R.mipmap.ic_star_full);
                break;
        }
        city.setText("所在城市："+msg.getCity());
        address.setText("业务技能："+msg.getAddress());
        content.setText("业务描述："+msg.getContent());
    }

    public ShiFuBean msg;
    private static final int MSG_TOAST = 1;
    private static final int MSG_ACTION_CCALLBACK = 2;
    private static final int MSG_CANCEL_NOTIFY = 3;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sumbit:
                showDialog(msg.getPhone());
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * The phone is captured as a final parameter so the positive-button callback can use it after
     * showDialog returns.
     */
    private void showDialog(final String phone) {
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("请确认是否拨打电话,点击确定就可以进行联系!")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // A number that is blank after trimming gets a toast instead of a call.
                        // ACTION_CALL dials straight away and needs the CALL_PHONE permission on
                        // Android, whereas a null phone would throw here.
                        if (phone.trim().length() != 0) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri
                                    .parse("tel:" + phone));
                            startActivity(intent);
                        } else {
                            ToastUtil.showMessage(ShiFuDetilActivity.this, "号码有误");
                        }
                        // Dismisses in both branches, so the dialog closes whether or not a call
                        // was started.
                        dialog.dismiss();
                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
}
