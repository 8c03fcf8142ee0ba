/*
 * Mutable static strings shared across the app, each starting as "0", plus an int num that starts
 * at 9.
 */
package com.mitanix.quanshifu.util;

/**
 * 定义变量存储类
 */

public class GlobalStaticConstant {

    //城市名字
    public static String citystr ="0";
    //昵称
    public static String nicknamestr="0";
    public static String mumberstr="0";
    public static String mumbertimestr="0";
    public static String typestr="0";
    public static int num=9;
}
