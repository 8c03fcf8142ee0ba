package com.mitanix.quanshifu.bean;

/**
 * 相册图片, an entry of ImageBucket.imageList.
 */
public class ImageItem {
}
