/*
 * Plain record of a moving company as BanJiaAdapter shows it: name, city, phone, address and
 * description, each a string with a getter and a setter.
 */
package com.mitanix.quanshifu.bean;

public class BanJia {
	private String name;
	private String city;
	private String phone;
	private String address;
	/**
	 * Shown under the label 公司描述 in the list row.
	 */
	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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
}
