package com.mitanix.quanshifu.util;

import com.mitanix.quanshifu.bean.AppInfoBean;
import com.mitanix.quanshifu.bean.OrderBean;
import com.mitanix.quanshifu.bean.ShiFuBean;
import com.mitanix.quanshifu.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each parser maps the objects in the response's "rows" array to beans. Any exception stops
 * parsing and returns the beans built so far. The result may be empty but is never null.
 */
public class ParseCommunitytJson {
	
	/**
	 * 解析订单
	 * @param json
	 * @return
	 */
	public static List<OrderBean> parseorderlist(String json){
		List<OrderBean> orderbeanlist = new ArrayList<OrderBean>();
		try {
			JSONObject root = new JSONObject(json);
			// optJSONArray returns null when "rows" is missing or is not an array. The
			// NullPointerException that follows is caught below, giving an empty list.
			JSONArray jsonArray = root.optJSONArray("rows");
			for(int i=0;i<jsonArray.length();i++) {
				OrderBean orderbean = new OrderBean();
				// getJSONObject throws if an element is not an object. That ends the loop, and
				// earlier rows are kept.
				JSONObject obj = jsonArray.getJSONObject(i);
				// A missing key gives 0 from optInt and "" from optString, so an absent field
				// never fails a row.
				int id=obj.optInt("id");
				String phone = obj.optString("phone");
				String userid = obj.optString("userid");
				String city = obj.optString("city");
				String address = obj.optString("address");
				String content = obj.optString("content");
				String times = obj.optString("times");
				String type = obj.optString("type");
				orderbean.setId(id);
				orderbean.setPhone(phone);
				orderbean.setCity(city);
				orderbean.setAddress(address);
				orderbean.setUserid(userid);
				orderbean.setContent(content);
				orderbean.setTime(times);
				orderbean.setType(type);
				orderbeanlist.add(orderbean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderbeanlist;
	}

	/**
	 * 解析师傅
	 * @param json
	 * @returnList<ShifuBean> shibeanlist
	 */
	public static List<ShiFuBean> parsesflist(String json){
		List<ShiFuBean> shibeanlist = new ArrayList<ShiFuBean>();
		try {
			JSONObject root = new JSONObject(json);
			JSONArray jsonArray = root.optJSONArray("rows");
			for(int i=0;i<jsonArray.length();i++) {
				ShiFuBean shiFuBean = new ShiFuBean();
				JSONObject obj = jsonArray.getJSONObject(i);
				// These keys are "Id" and "NAME", unlike the lowercase keys in the other parsers.
				// JSON key lookup is case sensitive.
				int id=obj.optInt("Id");
				String name = obj.optString("NAME");
				String phone = obj.optString("phone");
				String city = obj.optString("city");
				String address = obj.optString("type");
				String district = obj.optString("district");
				String content = obj.optString("content");
				String margin = obj.optString("margin");
				String mumber = obj.optString("mumber");
				shiFuBean.setId(id);
				shiFuBean.setName(name);
				shiFuBean.setPhone(phone);
				shiFuBean.setCity(city);
				shiFuBean.setAddress(address);
				shiFuBean.setDistrict(district);
				shiFuBean.setContent(content);
				shiFuBean.setMargin(margin);
				shiFuBean.setMumber(mumber);;
				shibeanlist.add(shiFuBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shibeanlist;
	}

	/**
	 * 解析用户列表
	 * @param json
	 * @returnList<UserBean> userlist
	 */
	public static List<UserBean> parseuserlist(String json){
		List<UserBean> userbeanlist = new ArrayList<UserBean>();
		try {
			JSONObject root = new JSONObject(json);
			JSONArray jsonArray = root.optJSONArray("rows");
			for(int i=0;i<jsonArray.length();i++) {
				UserBean userBean = new UserBean();
				JSONObject obj = jsonArray.getJSONObject(i);
				// No id is read for users.
				String nickname = obj.optString("nickname");
				String city = obj.optString("city");
				String phone = obj.optString("phone");
				String type = obj.optString("type");
				String mumbertime = obj.optString("mumbertime");
				String mumber = obj.optString("mumber");
				userBean.setNickname(nickname);
				userBean.setCity(city);
				userBean.setPhone(phone);
				userBean.setType(type);
				userBean.setMumbertime(mumbertime);
				userBean.setMumber(mumber);
				userbeanlist.add(userBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userbeanlist;
	}

	/**
	 * 解析app信息
	 * @param json
	 * @returnList<AppInfoBean> appinfobeanlist
	 */
	public static List<AppInfoBean> parseappinfolist(String json){
		List<AppInfoBean> appinfobeanlist = new ArrayList<AppInfoBean>();
		try {
			JSONObject root = new JSONObject(json);
			JSONArray jsonArray = root.optJSONArray("rows");
			for(int i=0;i<jsonArray.length();i++) {
				AppInfoBean appbean  = new AppInfoBean();
				JSONObject obj = jsonArray.getJSONObject(i);
				String remark = obj.optString("remark");
				String versionname = obj.optString("versionname");
				// Read as a string, so a numeric value arrives as its text; for example, 12
				// becomes "12".
				String versioncode = obj.optString("versioncode");
				String title = obj.optString("title");
				String appurl = obj.optString("appurl");
				appbean.setRemark(remark);
				appbean.setVersioncode(versioncode);
				appbean.setVersionname(versionname);
				appbean.setTitle(title);
				appbean.setAppurl(appurl);
				appinfobeanlist.add(appbean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appinfobeanlist;
	}
	
	
}
