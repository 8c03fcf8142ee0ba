package com.mitanix.quanshifu.http;

/**
 * 调用的接口
 * 
 */
public class HttpProt {

	/** 用户登录 **/
	public static final String LOGIN = "login";
	/** 添加用户 **/
	public static final String INSERT_USER = "insertuserinfo";
	/** 获取用户信息 **/
	public static final String GET_USER_INFO = "getuserInfo";
	/** 获取app信息 **/
	public static final String GET_APP_INFO = "getAppInfo";
	/** 获取服务信息 **/
	public static final String GET_AZ_SFINFO = "getansfInfo";
	/** 获取订单 **/
	public static final String GET_ORDER_INFO = "getOrderInfo";

	/** 删除服务信息 **/
	public static final String DELETE_SHIFU_INFO = "deletesfinfo";
	/** 删除订单 **/
	public static final String DELETE_ORER = "deleteorder";
	/** 添加服务信息 **/
	public static final String INSERT_SHIFU_INFO = "insertsfinfo";
	/** 添加订单 **/
	public static final String INSERT_ORER = "insertorder";
	/** 获取分类信息(搬家、物流、招聘等) **/
	public static final String GET_LIST_INFO = "getlistinfo";
	/** 发布分类信息 **/
	public static final String INSERT_LIST_INFO = "insertlistinfo";
	/** 获取订单报价 **/
	public static final String GET_ORDER_PRICE = "getorderprice";
	/** 添加订单报价 **/
	public static final String INSERT_ORDER_PRICE = "insertorderprice";
	/** 修改会员信息 **/
	public static final String UPDATE_USER_INFO = "updateuserinfo";


}
