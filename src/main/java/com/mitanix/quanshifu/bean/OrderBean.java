/*
 * Plain record of a user's order: id, phone, user, city, address, description, time and type. It
 * is Serializable so that MyOrderInfoActivity can take a whole instance from the Intent extra
 * "ob".
 */
package com.mitanix.quanshifu.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
	/**
	 * The numeric id sent to the server when the order's quotes are loaded or the order is
	 * deleted.
	 */
	private int id;
	private String phone;
	private String userid;
	private String city;
	private String address;
	private String content;
	private String time;
	private String type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}
}
