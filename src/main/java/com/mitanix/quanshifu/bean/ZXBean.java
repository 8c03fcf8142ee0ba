/*
 * Plain record with name, desc, address, start city, end city and url, all strings, each with a
 * getter and a setter.
 */
package com.mitanix.quanshifu.bean;

public class ZXBean {
	private String name;
	/**
	 * Named desc, where the other beans call their description content.
	 */
	private String desc;
	private String address;
	private String scity;
	private String ecity;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
