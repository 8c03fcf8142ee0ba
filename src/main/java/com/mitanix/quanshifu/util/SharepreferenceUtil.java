/*
 * Keeps the signed-in user's values as strings in the private "user_preference" file of the
 * application context. Every getter reads through preferences() and every saver writes through
 * save().
 */
package com.mitanix.quanshifu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitanix.quanshifu.app.BaseApplication;

/**
 * 用户信息存储. The user name key holds the user's type ("0" 师傅, "1" 客户), and usergreed the
 * member level.
 */
public class SharepreferenceUtil {

	private static SharedPreferences preferences() {
		return BaseApplication.getInstance().getSharedPreferences("user_preference",
				Context.MODE_PRIVATE);
	}

	private static void save(String key, String value) {
		// commit() writes to disk before it returns.
		preferences().edit().putString(key, value).commit();
	}

	public static void saveUserNo(String userNo) {
		save(PreferenceConstant.USER_NO, userNo);
	}

	public static String getUserNo() {
		return preferences().getString(PreferenceConstant.USER_NO, "");
	}

	public static void saveUserName(String type) {
		// The value is also kept in GlobalStaticConstant, so in-memory readers see it without
		// touching the file.
		GlobalStaticConstant.typestr = type;
		save(PreferenceConstant.USER_NAME, type);
	}

	public static String getUserName() {
		return preferences().getString(PreferenceConstant.USER_NAME, "");
	}

	public static void saveNickName(String nickName) {
		save(PreferenceConstant.USER_NICKNAME, nickName);
	}

	public static String getNickName() {
		return preferences().getString(PreferenceConstant.USER_NICKNAME, "");
	}

	public static void saveUsergreed(String mumber) {
		GlobalStaticConstant.mumberstr = mumber;
		save(PreferenceConstant.USER_GREED, mumber);
	}

	public static String getUsergreed() {
		// Unlike the other getters, a missing level reads as "0" rather than an empty string.
		return preferences().getString(PreferenceConstant.USER_GREED, "0");
	}
}
