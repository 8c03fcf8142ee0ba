/*
 * Mutable holder for a named image list with a count field starting at zero.
 */
package com.mitanix.quanshifu.util;

import com.mitanix.quanshifu.bean.ImageItem;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
