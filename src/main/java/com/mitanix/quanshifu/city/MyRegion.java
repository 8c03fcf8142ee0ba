package com.mitanix.quanshifu.city;

import com.mitanix.quanshifu.util.ContactItemInterface;
import com.mitanix.quanshifu.util.PinYin;

/**
 * A row of table REGION. As a ContactItemInterface it is sorted by its pinyin and shows its name.
 */
public class MyRegion implements ContactItemInterface {
	private String id;
	private String name;
	private String parent_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	/**
	 * The pinyin of the name, with the two readings PinyinComparator also mends (重庆, 厦门市).
	 */
	@Override
	public String getItemForIndex() {
		String pinyin = PinYin.getPinYin(name);
		return "zhongqing".equals(pinyin) ? "chongqing" : "shamenshi".equals(pinyin) ? "xiamenshi" : pinyin;
	}

	@Override
	public String getDisplayInfo() {
		return name;
	}

	@Override
	public String getComCode() {
		return id;
	}

	@Override
	public String getShortName() {
		return name;
	}
}
