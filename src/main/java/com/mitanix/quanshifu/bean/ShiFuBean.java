/*
 * Plain record of a master: id, name, phone, city, address, district, description, margin and
 * mumber, all strings except the int id. It is Serializable, so a whole instance can travel as an
 * Intent or Bundle extra.
 */
package com.mitanix.quanshifu.bean;

import java.io.Serializable;

public class ShiFuBean implements Serializable {
	/**
	 * With no equals defined, two instances with the same id are still distinct objects to
	 * collections.
	 */
	private int id;
	private String name;
	private String phone;
	private String city;
	private String address;
	private String district;
	private String content;
	private String margin;
	private String mumber;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMargin() {
		return margin;
	}

	public void setMargin(String margin) {
		this.margin = margin;
	}

	public String getMumber() {
		return mumber;
	}

	public void setMumber(String mumber) {
		this.mumber = mumber;
	}
}
