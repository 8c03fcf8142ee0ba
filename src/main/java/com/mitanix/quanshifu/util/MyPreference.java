/*
 * Stores one skin color int in the private "motive_preference" SharedPreferences file. Reads fall
 * back to the ARGB value 0xff0c89d8 when nothing is saved, and writes use the synchronous commit.
 */
package com.mitanix.quanshifu.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreference {

	private static final String KEY_APP_SKIN = "key_app_skin";

	// 私有化变量
	private SharedPreferences mPreferences;

	public MyPreference(Context context) {
		this.mPreferences = context.getSharedPreferences("motive_preference",
				Context.MODE_PRIVATE);
	}

	public void setSkinColorValue(int color) {
		mPreferences.edit().putInt(KEY_APP_SKIN, color).commit();
	}

	public int getSkinColorValue() {
		return mPreferences.getInt(KEY_APP_SKIN, 0xff0c89d8);
	}

}
