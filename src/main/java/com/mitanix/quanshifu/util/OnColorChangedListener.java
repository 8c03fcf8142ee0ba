/*
 * Callback interface that receives a new color as an int.
 */
package com.mitanix.quanshifu.util;

public interface OnColorChangedListener {
	void onColorChanged(int color);
}
