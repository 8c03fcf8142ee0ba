/*
 * One quote on an order: the quoting master's user id and the price, both strings, as
 * MyOrderInfoActivity lists them.
 */
package com.mitanix.quanshifu.bean;

public class OrderPriceBean {
	private String userid;
	private String price;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
