/*
 * Thin wrappers: short toasts, and the network check delegated to CheckNetUtil.
 */
package com.mitanix.quanshifu.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 */
public class ToastUtil {

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same as showMessage; both show a LENGTH_SHORT toast.
	 */
	public static void showToastShort(Context context, String message) {
		showMessage(context, message);
	}

	public static boolean isNetworkAvailable(Context context) {
		return CheckNetUtil.isNetworkAvailable(context);
	}
}
