package com.mitanix.quanshifu.util;

/**
 * 全局常量
 */
public class GlobalConstant {

	/** 头像等文件的保存目录, under the external storage directory **/
	public static final String SAVE_FILE_NAME = "/quanshifu";
	/** Set when the province → city → district picker is opened; its result is read on resume. **/
	public static boolean isselectcity = false;
}
