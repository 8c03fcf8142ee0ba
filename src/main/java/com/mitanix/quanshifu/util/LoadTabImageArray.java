/*
 * Returns the four tab item layout ids in order (home, message, mechanism, more) as a new array on
 * each call.
 */
package com.mitanix.quanshifu.util;

import com.mitanix.quanshifu.R;

public class LoadTabImageArray {

	/**
	 * 获取tabHost图片数组
	 * 
	 * @return
	 */
	public static int[] getImageArray() {
		return new int[] { R.layout.tab_item_home,
				R.layout.tab_item_message, R.layout.tab_item_mechanism,
				R.layout.tab_item_more };
	}
}
