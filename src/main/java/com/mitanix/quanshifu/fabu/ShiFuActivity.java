/*
 * Collects a worker-publish form (real name, city, checked skills, a service category and a
 * description), checks it, and sends it through DataInterface.insertsfinfo along with the static
 * handler. Clicking the city row sets GlobalConstant.isselectcity and opens
 * PermanentAddressActivity. Back in onResume, the chosen area is read from PreferenceConstant only
 * while that flag is set. The category dialog writes its pick into the leixing label, and initleix
 * turns that label text into the numeric leix sent with the form. The handler turns message codes
 * into toasts, and onDestroy clears the static handler.
 */
package com.mitanix.quanshifu.fabu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.activity.BaseActivity;
import com.mitanix.quanshifu.city.PermanentAddressActivity;
import com.mitanix.quanshifu.http.DataInterface;
import com.mitanix.quanshifu.util.GlobalConstant;
import com.mitanix.quanshifu.util.PreferenceConstant;
import com.mitanix.quanshifu.util.ToastUtil;
import com.mitanix.quanshifu.view.AlertDialog_List;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 发布师傅信息
 */
public class ShiFuActivity extends BaseActivity {

    public ImageView back;
    public TextView title;
    public TextView sumbit;

    public EditText name;//真实姓名
    public TextView city;//所在城市
    public LinearLayout ll_city;
    public EditText content_et;//详细介绍

    CheckBox anzhuang = null;
    CheckBox peisong = null;
    CheckBox weixiu = null;//技能

    public TextView leixing;//师傅类型
    public LinearLayout ll_leixing;
    private Context ctx;
    /**
     * Shared static reference, replaced on each onCreate and cleared in onDestroy; it is the
     * handler passed to insertsfinfo, so result messages are handled by this activity's
     * handleMessage.
     */
    public static Handler handler;
    /**
     * Holds the boxes in the order anzhuang, peisong, weixiu, which fixes the order of the names
     * in the string getValues builds.
     */
    private List<CheckBox> checkBoxs = new ArrayList<>();

    /**
     * Starts at 1, the code for the first category "家具", so a form submitted without opening the
     * category dialog still sends 1.
     */
    private int leix = 1;

    private AlertDialog_List dialog;
    private List<String> list_time = new ArrayList<>();

    /**
     * Each entry's index plus one equals the leix code initleix assigns, e.g. "卫浴" at index 2
     * gives 3.
     */
    private final String[] array_leixing = {"家具", "灯具", "卫浴", "晾衣架/窗帘", "贴膜"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shifu_fabu);
        ctx = this;
        // Built before any click listener exists, so a submit can never run with handler unset.
        initMainHandler();
        dialog = new AlertDialog_List(this);
        initview();
    }

    @SuppressLint("HandlerLeak")
    void initMainHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Code 1 is success and closes the screen; -4 and -5 only toast and keep the form
                // open for another try; 2 shows msg.obj's text, so that object must be non-null.
                // Every handled code calls closeLoading to undo the openLoading done at submit.
                switch (msg.what) {
                    case 1:
                        closeLoading();
                        Toast.makeText(ctx, "新增成功", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case -4:
                        closeLoading();
                        Toast.makeText(ctx, "操作失败", Toast.LENGTH_SHORT).show();
                        break;
                    case -5:
                        closeLoading();
                        Toast.makeText(ctx, "网络超时,请检测网络", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        closeLoading();
                        Toast.makeText(ctx, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set only by the city-row click, so returning from any other screen leaves
        // the city label alone. It is cleared first so the stored area is applied just once.
        if (GlobalConstant.isselectcity) {
            GlobalConstant.isselectcity = false;
            String s = PreferenceConstant.getcitybean().getArea();
            if (!TextUtils.isEmpty(s)) {
                // A last "市" is dropped, e.g. "深圳市" becomes "深圳".
                if (s.endsWith("市")) {
                    city.setText(s.substring(0, s.length() - 1));
                } else {
                    city.setText(s);
                }
            }
        }
    }

    private void initview(){
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        title = findViewById(R.id.title);
        city = findViewById(R.id.city);
        title.setText("师傅发布");

        name = findViewById(R.id.name);
        content_et = findViewById(R.id.content_et);
        ll_city = findViewById(R.id.ll_city);
        sumbit = findViewById(R.id.sumbit);
        ll_city.setOnClickListener(this);
        sumbit.setOnClickListener(this);

        anzhuang = findViewById(R.id.anzhuang);
        peisong = findViewById(R.id.peisong);
        weixiu = findViewById(R.id.weixiu);

        ll_leixing = findViewById(R.id.ll_leixing);
        leixing = findViewById(R.id.leixing);

        // Pre-checking the first skill means getValues is non-empty until the user unchecks every
        // box.
        anzhuang.setChecked(true);

        anzhuang.setOnCheckedChangeListener(listener);
        peisong.setOnCheckedChangeListener(listener);
        weixiu.setOnCheckedChangeListener(listener);

        ll_leixing.setOnClickListener(this);

        checkBoxs.add(anzhuang);
        checkBoxs.add(peisong);
        checkBoxs.add(weixiu);
    }

    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        //compoundButton表示当前被操作的   b表示当前checkBox的状态   true表示当前状态为“选中”，false表示“未选中”
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // 此方法在checkbox状态改变时触发
            CheckBox c = (CheckBox) compoundButton;
        }
    };

    //获得选中的值
    public String getValues() {
        // This joins the checked box texts with commas and drops the trailing comma, e.g. boxes A
        // and C checked gives "A,C". With nothing checked it returns "", which validation refuses.
        String f = "";
        for (CheckBox c : checkBoxs) {
            if (c.isChecked()) {
                // 执行文本的拼接
                f = f + c.getText() + ",";
            }
        }
        if ("".equals(f)) {
            return f;
        }
        // Cuts the single trailing comma left by the loop.
        return f.substring(0,f.length()-1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_city:
                // Set before starting the picker so the next onResume knows to read the picked
                // area.
                GlobalConstant.isselectcity = true;
                Intent intentc = new Intent();
                intentc.setClass(ShiFuActivity.this, PermanentAddressActivity.class);
                // Passes grade "3" plus a preset province, city and area to the picker.
                intentc.putExtra("grade", "3");
                intentc.putExtra("province", "广东省");
                intentc.putExtra("city", "深圳市");
                intentc.putExtra("area", "南山区");
                startActivity(intentc);
                break;
            case R.id.sumbit:
                // The loading indicator is opened only after all checks pass, and each handled
                // reply code closes it.
                if(validation()){
                    openLoading();
                    fabu();
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.ll_leixing:
                // Arrays.asList gives a fixed-size list backed by array_leixing. It is stored in
                // the field so the click callback below can resolve the tapped position.
                list_time = Arrays.asList(array_leixing);
                dialog.builder().setTitle("服务类型")
                        .setAdapter(list_time)
                        .setOnItemClick(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The tapped position indexes list_time. initleix then re-derives
                                // leix from the label text rather than from the position.
                                leixing.setText(list_time.get(position));
                                initleix();
                            }
                        }).show();
                break;
        }
    }

    /**
     * Compares the trimmed label text; text matching none of the five names leaves leix at its
     * previous value.
     */
    private void initleix(){
        String s = leixing.getText().toString().trim();
        if ("家具".equals(s)){
            leix = 1;
        }else if ("灯具".equals(s)){
            leix = 2;
        }else if ("卫浴".equals(s)){
            leix = 3;
        }else if ("晾衣架/窗帘".equals(s)){
            leix = 4;
        }else if ("贴膜".equals(s)){
            leix = 5;
        }
    }

    /**
     * Checks name, city, skills and description in that order; the first empty one shows its own
     * toast and stops. Only zero-length text is refused, because isEmpty does not trim, so a name
     * of spaces passes.
     */
    private boolean validation() {
        if (isEmpty(name.getText().toString())) {
            ToastUtil.showMessage(ShiFuActivity.this, "真实姓名不能为空");
            return false;
        }

        if (isEmpty(city.getText().toString())) {
            ToastUtil.showMessage(ShiFuActivity.this, "所在城市不能为空");
            return false;
        }

        if (isEmpty(getValues())) {
            ToastUtil.showMessage(ShiFuActivity.this, "业务技能不能为空");
            return false;
        }

        if (isEmpty(content_et.getText().toString())) {
            ToastUtil.showMessage(ShiFuActivity.this, "详细介绍不能为空");
            return false;
        }
        return true;
    }

    /**
     * 发布师傅
     */
    private void fabu(){
        // getValues is evaluated again here, so the skills string reflects the boxes as they are
        // when the request is sent.
        DataInterface.newInstance().insertsfinfo(ctx, leix, name.getText().toString(), city.getText().toString(), getValues(),
                content_et.getText().toString(), handler);
    }

    private boolean isEmpty(String str) {
        return (null == str || str.length() == 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shared static reference so it no longer points at the handler of this
        // destroyed activity.
        handler = null;
    }
}
