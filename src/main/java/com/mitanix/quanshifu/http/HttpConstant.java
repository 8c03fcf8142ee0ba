/*
 * Static values shared across the app; HttpClient applies TIME_OUT_MILLIS, 30 seconds, to the
 * shared client before its asynchronous requests.
 */
package com.mitanix.quanshifu.http;

public class HttpConstant {
	
	public static final int TIME_OUT_MILLIS = 30000;
	public static String strUserName = "";
	public static String strUserNo = "";
	public static String strDeliveryNo = "";
	public static String tjtmno = "";
	public static String strBoxCode = "";
	public static String ckno = "";
    public static String cwname = "";
    // 用户
    public static String strUserCode = "";
   
	
}
