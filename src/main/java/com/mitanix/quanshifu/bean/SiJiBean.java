/*
 * Plain record of a driver or shipper for HuoYunAdapter: name, start and end cities, phone,
 * address and description strings, each with a getter and a setter.
 */
package com.mitanix.quanshifu.bean;

public class SiJiBean {
	private String name;
	/**
	 * Start city, shown under 出发城市, while ecity holds the end city, shown under 终点城市.
	 */
	private String scity;
	private String ecity;
	private String phone;
	private String address;
	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScity() {
		return scity;
	}

	public void setScity(String scity) {
		this.scity = scity;
	}

	public String getEcity() {
		return ecity;
	}

	public void setEcity(String ecity) {
		this.ecity = ecity;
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
