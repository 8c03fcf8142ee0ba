/*
 * Mutable static screen width and height, plus a type value starting at 6.
 */
package com.mitanix.quanshifu.util;

public class MartixConstants {

	// 矩阵类型
	public static int MartixType = 6;
	// 手机屏幕宽高
	public static int WITDH;
	public static int HEIGTH;

}
