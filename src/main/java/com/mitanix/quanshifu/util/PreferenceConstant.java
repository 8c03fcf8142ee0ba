/*
 * Holds SharedPreferences key names and a few shared static values: a lazily created CityBean, a
 * grade string starting at "3", and a helper that sets an ImageView's width.
 */
package com.mitanix.quanshifu.util;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitanix.quanshifu.city.CityBean;

public class PreferenceConstant {

	public static final String HAS_UNREAD = "1";

	// 定义用户存储key
	public static final String USER_ID = "user_id";// 账号
	public static final String USER_PASSWORD = "user_password"; // 登陆密码
	public static final String USER_NO = "user_no";// 编号
	public static final String USER_NICKNAME = "nick_name";
	public static final String USER_PHONE = "user_phone";
	public static final String USER_NAME = "user_name";
	public static final String USER_GREED = "user_greed";

	//手机屏幕属性
	public static final String DENSITYDPI = "densitydpi";
	public static final String WIDTHPIXELS = "widthPixels";
	public static final String HEIGHTPIXELS = "heightPixels";

	public static final String MARTIXTYPE = "martixtype";


	// 当前城市
	public static final String CITY_NAME = "city_name";

	public static CityBean citybean;

	/**
	 * Creates a CityBean on the first call and returns that same instance until the public
	 * citybean field is reassigned.
	 */
	public static CityBean getcitybean() {
		if (citybean == null) {
			citybean = new CityBean();
		}
		return citybean;
	}
	public static String grade = "3";

	public static void setImageViewWidth(int width, ImageView imageView) {
		// Skips the layout request when the current width already equals the target. Before the
		// first layout, getWidth() is 0, so any nonzero width is applied then.
		if (width != imageView.getWidth()) {
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			params.width = width;
			imageView.setLayoutParams(params);
		}
	}

}
