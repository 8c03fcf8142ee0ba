/*
 * Sends JPush a tag set holding only the one given string, with a null callback so no result is
 * reported back.
 */
package com.mitanix.quanshifu.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送标签工具类
 * 
 */
public class JPushUtil {

	/**
	 * 设置推送标签
	 * 
	 * @param mContext
	 * @param mTags
	 */
	public static void SetTags(Context mContext, String mTags) {
		Set<String> tags = new HashSet<String>();
		tags.add(mTags);
		JPushInterface.setTags(mContext, tags, null);

	}
}
