/*
 * Plain record of a user profile held as strings: nickname, city, phone, type, mumbertime and
 * mumber, each with a setter.
 */
package com.mitanix.quanshifu.bean;

public class UserBean {
	private String nickname;
	private String city;
	private String phone;
	/**
	 * A string, so it must be compared with equals rather than ==.
	 */
	private String type;
	private String mumbertime;
	private String mumber;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setMumbertime(String mumbertime) {
		this.mumbertime = mumbertime;
	}

	public String getMumber() {
		return mumber;
	}

	public void setMumber(String mumber) {
		this.mumber = mumber;
	}
}
