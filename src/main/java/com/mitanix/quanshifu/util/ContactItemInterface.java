/*
 * List item contract: the sort key ContactItemComparator reads, display text, and two more
 * strings.
 */
package com.mitanix.quanshifu.util;

public interface ContactItemInterface {


	/**
	 * 获取item用于参与排序的字符串
	 */
	public String getItemForIndex();

	/**
	 * 获取列表项显示的内容
	 */
	public String getDisplayInfo();

	public String getComCode();

	public String getShortName();
}
