package com.mitanix.quanshifu.util;

import java.util.Comparator;

/**
 * 排序类
 * 
 */
public class ContactItemComparator
        implements Comparator<ContactItemInterface> {

	/**
	 * A null index orders first. An index that starts with a character accepted by isChinese
	 * orders before an empty or non-matching one. All other pairs use String.compareTo.
	 */
	@Override
	public int compare(ContactItemInterface itemA,
	        ContactItemInterface itemB) {
		// 索引字符串为空时排在前面
		if (itemA.getItemForIndex() == null
		        || itemB.getItemForIndex() == null) {
			return itemA.getItemForIndex() != null ? 1
			        : itemB.getItemForIndex() != null ? -1 : 0;
		} else if (!"".equals(itemA.getItemForIndex())
		        && isChinese(itemA.getItemForIndex().charAt(0))) {
			if ("".equals(itemB.getItemForIndex())
			        || !isChinese(itemB.getItemForIndex()
			                .charAt(0))) {
				return -1;
			} else {
				return itemA.getItemForIndex()
				        .compareTo(itemB.getItemForIndex());
			}
		} else if (!"".equals(itemB.getItemForIndex())
		        && isChinese(itemB.getItemForIndex().charAt(0))) {
			return 1;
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
