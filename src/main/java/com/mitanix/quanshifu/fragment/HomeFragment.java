/*
 * Builds the home screen: an auto-turning banner, a row of category entries that each open their
 * own activity, a city picker, and a grid filled from a city-based query. onCreateView wires the
 * views, starts a single location fix and sends three requests through DataInterface. All replies
 * come back on one static Handler and are told apart by msg.what. The location listener and the
 * city picker both write the city into citystr and the label, then call findlist, whose reply
 * fills or hides the grid section. A separate app-info reply compares the server version code with
 * the installed one to decide whether to offer an update, which can start UpdateService.
 */
package com.mitanix.quanshifu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.activity.BanJiaActivity;
import com.mitanix.quanshifu.activity.ChangActivity;
import com.mitanix.quanshifu.activity.DianShangActivity;
import com.mitanix.quanshifu.activity.GongJuActivity;
import com.mitanix.quanshifu.activity.HuoYunActivity;
import com.mitanix.quanshifu.activity.SelectCityActivity;
import com.mitanix.quanshifu.activity.ShengNeiActivity;
import com.mitanix.quanshifu.activity.ShiNeiActivity;
import com.mitanix.quanshifu.activity.ShiTiActivity;
import com.mitanix.quanshifu.activity.ZhaoPinActivity;
import com.mitanix.quanshifu.activity.ZhuanXianActivity;
import com.mitanix.quanshifu.adapter.GridViewAdapter;
import com.mitanix.quanshifu.adapter.ZiXunAdapter;
import com.mitanix.quanshifu.bean.AppInfoBean;
import com.mitanix.quanshifu.bean.BannerPicture;
import com.mitanix.quanshifu.bean.ShiFuBean;
import com.mitanix.quanshifu.bean.UserBean;
import com.mitanix.quanshifu.bean.ZiXunBean;
import com.mitanix.quanshifu.fabu.ShiFuDetilActivity;
import com.mitanix.quanshifu.http.DataInterface;
import com.mitanix.quanshifu.service.UpdateService;
import com.mitanix.quanshifu.util.GenXinAlertDialog;
import com.mitanix.quanshifu.util.NetworkImageHolderView;
import com.mitanix.quanshifu.util.SharepreferenceUtil;
import com.mitanix.quanshifu.util.ToastUtil;
import com.mitanix.quanshifu.view.CBViewHolderCreator;
import com.mitanix.quanshifu.view.ConvenientBanner;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener{
	private Context ctx;
	private View contextView;
	private LinearLayout select_city;
	private RelativeLayout rel_zhaopin;
	private RelativeLayout rel_wuliuz;
	private RelativeLayout rel_wuliushi;
	private RelativeLayout rel_wuliusheng;
	private RelativeLayout rel_banjia;
	private RelativeLayout rel_huoyun;
	private RelativeLayout rel_gongju;
	private RelativeLayout rel_chang;
	private RelativeLayout rel_dianshang;
	private RelativeLayout rel_shiti;
	private GridView gridview;
	private TextView cityName_home,b_right;
	private View contaview;
	String type;
	private GridViewAdapter gridadapter;
	private View youzhi_view;
	private View youzhi_xian;
	private int index = 0;
	private PullToRefreshListView listview;
	private LinearLayout ll_youzhi;
	ZiXunAdapter adapter;
	FragmentManager fragmentManager;
	/**
	 * Banner pages; loaddatalist fills this before startad hands it to the banner.
	 */
	protected List<BannerPicture> dataList;
	private ConvenientBanner<BannerPicture> convenientBanner;
	private List<ZiXunBean> sflist = new ArrayList<ZiXunBean>();
	public static final String infomationTAG = "MOREINFOMATION";
	String versionname = "";
	String versioncode = "";
	String appurl = "";
	String title = "";
	String remark = "";
	List<ShiFuBean> slist = new ArrayList<ShiFuBean>();
	/**
	 * Static, so the last located or chosen city is shared by every instance of this fragment. It
	 * falls back to 全国 when location gives no city.
	 */
	public static String citystr = "全国";

	/**
	 * Static and replaced on every onCreateView. Each request is handed whichever instance the
	 * field holds at the moment it is sent.
	 */
	public static Handler handler;
	
	/**
	 * Needs convenientBanner from initview and dataList from loaddatalist, so onCreateView calls
	 * it only after both.
	 */
	private void startad() {
		convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, dataList)
				//设置指示器的图片
				.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.drawable.ic_page_indicator_focused});
		// 开启自动翻页，参数为翻页间隔时间
		convenientBanner.startTurning(5000);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 停止轮播
		convenientBanner.stopTurning();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the turning stopped in onPause, with the same 5000 ms interval used in startad.
		convenientBanner.startTurning(5000);
	}

	public LocationClient locationClient = null;

	//从定位结果中获取城市信息进行展示
	public class MyLocationListener extends BDAbstractLocationListener {

		/**
		 * Example: a city reported as 北京市 is cut to 北京, while a two-character name is kept as it
		 * is. A null location or an empty city both give 全国.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			//取城市名前两个字，取不到时使用“全国”
			if (location != null) {
				citystr = location.getCity();
				if (!TextUtils.isEmpty(citystr)) {
					if (citystr.length() > 2) {
						citystr = citystr.substring(0, 2);
					}
				} else {
					citystr = "全国";
				}
			} else {
				citystr = "全国";
			}
			// The label must be set before findlist, because findlist reads the city from the
			// label text rather than from citystr.
			cityName_home.setText(citystr);
			findlist();
		}
	}

	@Override
	public void onDestroy() {
		// The field is null if no view was ever created, so there is no client to stop.
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * Creates a new client on every call. The listener it registers writes to cityName_home, so
	 * initview must have run first.
	 */
	private void setLocationOption() {
		LocationClient mLocationClient = new LocationClient(getActivity().getApplicationContext());
		// Kept in the field so onDestroy can stop the client; an earlier view's client is stopped
		// here first.
		if (locationClient != null) {
			locationClient.stop();
		}
		locationClient = mLocationClient;
		LocationClientOption option = new LocationClientOption();
		MyLocationListener myLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myLocationListener);    //注册监听函数
		option.setIsNeedAddress(true);//获取详细地址信息
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); //设置返回值的坐标类型，使用百度坐标
		option.setScanSpan(0);//设置发起定位请求的间隔，单位ms，设置为0则进行单次定位
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToastUtil.isNetworkAvailable(getActivity());
		// Read once here. A user type saved later by reply 3 only reaches this field when the
		// fragment is created again.
		type = SharepreferenceUtil.getUserName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contextView = inflater.inflate(R.layout.home_fragme, container, false);
		ctx = getActivity();
		// The order matters: the handler must exist before any request is sent, and the views must
		// exist before the location listener writes the label.
		initMainHandler();
		initview(contextView);
		loaddatalist();
		startad();
		setLocationOption();
		DataInterface.newInstance().getuserInfo(ctx, handler);
		findlistappinfo();
		return contextView;
	}

	/**
	 * Message codes: -4 failure, -5 timeout, 1 ShiFuBean list, 2 user not found, 3 user info, 4
	 * app info. Every case except default closes the loading indicator.
	 */
	@SuppressLint("HandlerLeak")
	void initMainHandler() {
		handler = new Handler() {

			public void handleMessage(Message msg) {
				// A reply that comes after the fragment has left its activity has nothing to act on.
				if (getActivity() == null) {
					return;
				}
				switch (msg.what) {
				case -4:
					closeLoading();
					Toast.makeText(ctx, "操作失败", Toast.LENGTH_SHORT).show();
					break;
				case -5:
					closeLoading();
					Toast.makeText(ctx, "网络超时,请检测网络", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					closeLoading();
					slist = (List<ShiFuBean>) msg.obj;
					// An empty list hides the container, the view and the divider, instead of
					// showing an empty grid. A non-empty list replaces slist and installs a new
					// adapter, so grid positions match slist for the item click handler.
					if (slist.size() > 0) {
						ll_youzhi.setVisibility(View.VISIBLE);
						youzhi_view.setVisibility(View.VISIBLE);
						youzhi_xian.setVisibility(View.VISIBLE);
						gridadapter = new GridViewAdapter(getActivity(), slist);
						gridview.setAdapter(gridadapter);
					} else {
						ll_youzhi.setVisibility(View.GONE);
						youzhi_view.setVisibility(View.GONE);
						youzhi_xian.setVisibility(View.GONE);
					}
					break;
					case 2:
						closeLoading();
						Toast.makeText(ctx, "用户信息不存在", Toast.LENGTH_SHORT).show();
						// Clears the saved user number and finishes the host activity, so the
						// screen is not left running without a valid user.
						SharepreferenceUtil.saveUserNo("");
						getActivity().finish();
						break;

				case 3:
					closeLoading();
					// Only the first entry is read, so this reply must hold at least one UserBean.
					// Its three values are copied into shared preferences.
					List<UserBean> bean = (List<UserBean>) msg.obj;
					SharepreferenceUtil.saveUsergreed(bean.get(0).getMumber());
					
					SharepreferenceUtil.saveNickName(bean.get(0).getNickname());
					SharepreferenceUtil.saveUserName(bean.get(0).getType());
					break;
				case 4:
					closeLoading();
					List<AppInfoBean> appbean = (List<AppInfoBean>) msg.obj;
					// remark, appurl and title are kept in fields because the update dialog's
					// button reads them later.
					remark = appbean.get(0).getRemark();
					String vercode = appbean.get(0).getVersioncode();
					appurl = appbean.get(0).getAppurl();
					title = appbean.get(0).getTitle();
					versionname = appbean.get(0).getVersionname();
					// Example: installed versionCode 3 and server "5" gives 3 < 5, so the prompt
					// is built; an equal or higher local code does nothing. A failed package
					// lookup makes localcode -1, so any non-negative server code prompts.
					int localcode = getVerCode(getActivity());
					int quancode = Integer.parseInt(vercode);
					if (localcode < quancode) {
						gengxin(remark);
					}
					break;
				default:
					break;

				}
			}

		};
	}
	
	/**
	 * Looks up the views and sets this fragment as click listener on the city selector and the ten
	 * category entries. b_right also gets the listener, but it is hidden and onClick ignores it.
	 */
	private void initview(View v){
		convenientBanner = (ConvenientBanner<BannerPicture>) v.findViewById(R.id.convenientBanner);
		select_city = (LinearLayout) v.findViewById(R.id.select_city);
		cityName_home = (TextView) v.findViewById(R.id.cityName_home);
		gridview = (GridView) v.findViewById(R.id.gview);
		youzhi_view = v.findViewById(R.id.youzhi_view);
		youzhi_xian = v.findViewById(R.id.youzhi_xian);
		rel_zhaopin=(RelativeLayout)v.findViewById(R.id.rel_zhaopin);
		rel_wuliuz=(RelativeLayout)v.findViewById(R.id.rel_wuliuzhuan);
		rel_wuliusheng=(RelativeLayout)v.findViewById(R.id.rel_wuliusheng);
		rel_wuliushi=(RelativeLayout)v.findViewById(R.id.rel_wuliushi);
		rel_banjia=(RelativeLayout)v.findViewById(R.id.rel_banjia);
		rel_huoyun=(RelativeLayout)v.findViewById(R.id.rel_huoyun);
		rel_gongju=(RelativeLayout)v.findViewById(R.id.rel_gongju);
		rel_chang=(RelativeLayout)v.findViewById(R.id.rel_chang);
		rel_dianshang=(RelativeLayout)v.findViewById(R.id.rel_dianshang);
		rel_shiti=(RelativeLayout)v.findViewById(R.id.rel_shiti);
		
		b_right = (TextView) v.findViewById(R.id.b_right);
		b_right.setOnClickListener(this);
		
		b_right.setVisibility(View.GONE);
		select_city.setOnClickListener(this);
		rel_zhaopin.setOnClickListener(this);
		rel_wuliuz.setOnClickListener(this);
		rel_wuliusheng.setOnClickListener(this);
		rel_wuliushi.setOnClickListener(this);
		rel_gongju.setOnClickListener(this);
		rel_banjia.setOnClickListener(this);
		rel_huoyun.setOnClickListener(this);
		rel_chang.setOnClickListener(this);
		rel_dianshang.setOnClickListener(this);
		rel_shiti.setOnClickListener(this);
		
		gridadapter = new GridViewAdapter(getActivity(), slist);
		ll_youzhi = (LinearLayout) v.findViewById(R.id.ll_youzhi);
		
		// position indexes slist, which reply 1 replaces together with the adapter. The chosen
		// ShiFuBean goes to the detail screen as the "msg" extra.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(),ShiFuDetilActivity.class);
				intent.putExtra("msg", slist.get(position));
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Builds a single fixed banner page.
	 */
	private void loaddatalist(){
		//添加轮播图数据
		dataList = new ArrayList<>();
		BannerPicture bannerPicture = new BannerPicture();
		bannerPicture.headline = "广告位招租";
		bannerPicture.publicity_img = "";
		bannerPicture.skip_url = "http://ads.example/insu-web/admin/insu/customPage/K14370962115189804";
		dataList.add(bannerPicture);
	}

	@Override
	public void onClick(View clickedView) {
		// Each category entry opens its own activity with no extras. The city picker is started
		// for a result with request code 101, "free" set to false and "is_quanguo" set to true.
		Intent intent;
		switch (clickedView.getId()) {
		case R.id.b_right:
			break;
		case R.id.select_city:
			intent = new Intent(getActivity(), SelectCityActivity.class);
			intent.putExtra("free", false);
			intent.putExtra("is_quanguo",true);
			startActivityForResult(intent, 101);
			break;
			case R.id.rel_zhaopin:
				startActivity(new Intent(getActivity(), ZhaoPinActivity.class));
				break;
			case R.id.rel_wuliuzhuan:
				startActivity(new Intent(getActivity(), ZhuanXianActivity.class));
				break;
			case R.id.rel_wuliusheng:
				startActivity(new Intent(getActivity(), ShengNeiActivity.class));
				break;
			case R.id.rel_wuliushi:
				startActivity(new Intent(getActivity(), ShiNeiActivity.class));
				break;
			case R.id.rel_gongju:
				startActivity(new Intent(getActivity(), GongJuActivity.class));
				break;
			case R.id.rel_banjia:
				startActivity(new Intent(getActivity(), BanJiaActivity.class));
				break;
			case R.id.rel_huoyun:
				startActivity(new Intent(getActivity(), HuoYunActivity.class));
				break;
			case R.id.rel_chang:
				startActivity(new Intent(getActivity(), ChangActivity.class));
				break;
			case R.id.rel_dianshang:
				startActivity(new Intent(getActivity(), DianShangActivity.class));
				break;
			case R.id.rel_shiti:
				startActivity(new Intent(getActivity(), ShiTiActivity.class));
				break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 101 with result code 109 is acted on. The chosen city replaces the label
		// and citystr, then the grid is reloaded. Any other code, including a cancel, keeps the
		// current city.
		if (requestCode == 101 && resultCode == 109) {
			String city = data.getStringExtra("city");
			cityName_home.setText(city);
			citystr = city;
			findlist();
		}
	}


	/**
	 * Builds the update dialog with title as its heading and message as its body. The positive
	 * button dismisses it and starts UpdateService with the app name and download URL left by the
	 * last reply 4. The negative button only dismisses.
	 */
	public void gengxin(String message) {
		final GenXinAlertDialog ad = new GenXinAlertDialog(getActivity());
		ad.setTitle(title);
		ad.setMessage(message);
		ad.setPositiveButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
				Intent intent = new Intent(getActivity(), UpdateService.class); 
				intent.putExtra("Key_App_Name", title);
				intent.putExtra("Key_Down_Url", appurl);
				getActivity().startService(intent);
			}
		});
		ad.setNegativeButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
	}

	// 获取当前的版本号
	public static int getVerCode(Context context) {
		// Starts at -1 so a failed lookup returns -1, which is below any non-negative server
		// version code.
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return verCode;
	}

	private void findlist() {
		// The loading indicator opened here is closed by reply 1, -4 or -5. The city sent is the
		// trimmed label text, so callers set the label first.
		openLoading();
		DataInterface.newInstance().getansfInfo(ctx,cityName_home.getText().toString().trim(),"1","",1,4, handler);		
	}

	private void findad() {
	}

	private void findlistappinfo() {
		// The reply arrives as message 4, which may build the update dialog.
		DataInterface.newInstance().getAppInfo(ctx, handler);
	}
}
