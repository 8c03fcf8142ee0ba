/*
 * Holds app release fields as plain strings, each with a getter and a setter: a remark, a version
 * name, a version code, a title and an app url.
 */
package com.mitanix.quanshifu.bean;

public class AppInfoBean {
	private String remark;
	private String versionname;
	/**
	 * Kept as a string, like every other field here, so it must be parsed before any numeric
	 * comparison.
	 */
	private String versioncode;
	private String title;
	private String appurl;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getVersionname() {
		return versionname;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}

	public String getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}
}
