/*
 * Plain record of a job post for ZiXunAdapter: company name, phone, city and description strings,
 * each with a getter and a setter.
 */
package com.mitanix.quanshifu.bean;

public class ZiXunBean {
	private String name;
	private String phone;
	private String city;
	/**
	 * Shown under 岗位介绍.
	 */
	private String content;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
