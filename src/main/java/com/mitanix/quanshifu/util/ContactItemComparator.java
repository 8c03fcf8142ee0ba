package com.mitanix.quanshifu.util;

import java.util.Comparator;

/**
 * 排序类
 * 
 */
public class ContactItemComparator
        implements Comparator<ContactItemInterface> {

	/**
	 * An index that starts with a character accepted by isChinese orders before an empty or
	 * non-matching one. Two matching items always return 1. All other pairs use String.compareTo.
	 */
	@Override
	public int compare(ContactItemInterface itemA,
	        ContactItemInterface itemB) {
		// 索引字符串为空时返回-1
		if (itemA.getItemForIndex() == null
		        || itemB.getItemForIndex() == null) {
			return -1;
		} else if (!"".equals(itemA.getItemForIndex())
		        && isChinese(itemA.getItemForIndex().charAt(0))) {
			if ("".equals(itemB.getItemForIndex())
			        || !isChinese(itemB.getItemForIndex()
			                .charAt(0))) {
				return -1;
			} else {
				return 1;
			}
		} else {
			return itemA.getItemForIndex()
			        .compareTo(itemB.getItemForIndex());
		}
	}

	// 根据Unicode编码判断中文汉字和符号
	public static boolean isChinese(char c) {
		// 0x4E00 is the first code point of the CJK Unified Ideographs block.
		return c >= 0x4E00 && c <= 0x9FA5;
	}
}
