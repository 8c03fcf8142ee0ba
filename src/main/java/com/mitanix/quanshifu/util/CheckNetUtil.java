/*
 * Reports whether the device has an active network that is connected. With no active network,
 * getActiveNetworkInfo returns null and the answer is false.
 */
package com.mitanix.quanshifu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络检测工具类
 */
public class CheckNetUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
