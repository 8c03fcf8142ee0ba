/*
 * Plain record of a factory for ChangAdapter: name, city, web address, address and description
 * strings, each with a getter and a setter.
 */
package com.mitanix.quanshifu.bean;

public class ChangBean {
	private String name;
	private String city;
	/**
	 * ChangAdapter shows this in the row's phone view, under 工厂网址.
	 */
	private String url;
	private String address;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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
