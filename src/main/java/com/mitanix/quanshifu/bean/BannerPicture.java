package com.mitanix.quanshifu.bean;

/**
 * One page of the home banner.
 */
public class BannerPicture {
	public String headline;
	public String publicity_img;
	public String skip_url;
}
