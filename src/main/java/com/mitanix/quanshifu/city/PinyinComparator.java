/*
 * Orders regions by only the first letter of the uppercased pinyin of their names, after mapping
 * the pinyin spellings zhongqing and shamenshi to chongqing and xiamenshi. Names whose pinyin is
 * blank sort before all others. Example: pinyin beijing against anhui compares "B" with "A" and
 * returns a positive number. Two names whose pinyin starts with the same letter compare as equal.
 */
package com.mitanix.quanshifu.city;

import com.mitanix.quanshifu.util.PinYin;

import java.util.Comparator;

public class PinyinComparator implements Comparator<MyRegion> {

	@Override
	public int compare(MyRegion o1, MyRegion o2) {
		String all="";
		String dis="";
		all=PinYin.getPinYin(o1.getName());
		if("zhongqing".equals(all)){
			all="chongqing";
		}
		if("shamenshi".equals(all)){
			all="xiamenshi";
		}
		dis=PinYin.getPinYin(o2.getName());
		if("zhongqing".equals(dis)){
			dis="chongqing";
		}
		if("shamenshi".equals(dis)){
			dis="xiamenshi";
		}
		if (isEmpty(all) && isEmpty(dis))
			return 0;
		if (isEmpty(all))
			return -1;
		else if (isEmpty(dis))
			return 1;
 		String str1="";
		String str2="";
		try{
			String a1=PinYin.getPinYin(o1.getName()).toUpperCase();
			String b1=PinYin.getPinYin(o2.getName()).toUpperCase();
 			str1=("SHAMENSHI".equals(a1))?"XIAMENSHI".substring(0, 1):PinYin.getPinYin(o1.getName()).toUpperCase().substring(0,1);
			str1=("ZHONGQING".equals(a1))?"CHONGQING".substring(0, 1):str1;
			str2=("SHAMENSHI".equals(b1))?"XIAMENSHI".substring(0, 1):PinYin.getPinYin(o2.getName()).toUpperCase().substring(0,1);
			str2=("ZHONGQING".equals(b1))?"CHONGQING".substring(0, 1):str2;
		}catch(Exception e){
			System.out.println("某个str为\" \" 空");
		}

		return str1.compareTo(str2);
	}

	private boolean isEmpty(String str) {
		return "".equals(str.trim());
	}
}
