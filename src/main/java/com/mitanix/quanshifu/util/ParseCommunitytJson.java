/*
 * Turns server JSON replies into bean lists, one bean per object in the top-level "rows" array.
 * The first four parsers (orders, ShiFuBean, users, app info) each walk the array themselves. The
 * other nine pass an anonymous RowParser to parserows, which owns the loop and the error handling.
 * In both forms, fields are read with optString or optInt, so a missing key gives an empty string
 * or 0 rather than an error. Any exception, such as bad JSON, a missing "rows" array or a
 * non-object element, is printed and ends parsing. The method then returns the beans built so far,
 * which may be an empty list but is never null.
 */
package com.mitanix.quanshifu.util;

import com.mitanix.quanshifu.bean.AppInfoBean;
import com.mitanix.quanshifu.bean.BanJia;
import com.mitanix.quanshifu.bean.ChangBean;
import com.mitanix.quanshifu.bean.DSBean;
import com.mitanix.quanshifu.bean.OrderBean;
import com.mitanix.quanshifu.bean.OrderPriceBean;
import com.mitanix.quanshifu.bean.ShiNeiBean;
import com.mitanix.quanshifu.bean.ShiTiBean;
import com.mitanix.quanshifu.bean.SiJiBean;
import com.mitanix.quanshifu.bean.ShiFuBean;
import com.mitanix.quanshifu.bean.UserBean;
import com.mitanix.quanshifu.bean.ZXBean;
import com.mitanix.quanshifu.bean.ZiXunBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseCommunitytJson {
	
	/**
	 * 解析订单
	 * @param json
	 * @return
	 */
	public static List<OrderBean> parseorderlist(String json){
		// Created before the try so that a failed parse still returns a list, either empty or
		// partly filled.
		List<OrderBean> orderbeanlist = new ArrayList<OrderBean>();
		try {
			JSONObject root = new JSONObject(json);
			JSONArray jsonArray = root.optJSONArray("rows");
			// optJSONArray gives null when "rows" is missing or is not an array; the length() call
			// then throws, and the empty list is returned.
			for(int i=0;i<jsonArray.length();i++) {
				OrderBean orderbean = new OrderBean();
				JSONObject obj = jsonArray.getJSONObject(i);
				// optInt gives 0 for a missing id or one that can't be read as a number. Order
				// rows use the lower-case key "id".
				int id=obj.optInt("id");
				String phone = obj.optString("phone");
				String userid = obj.optString("userid");
				String city = obj.optString("city");
				String address = obj.optString("address");
				String content = obj.optString("content");
				// The "times" key is stored through setTime.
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
				// These rows use the keys "Id" and "NAME" in this exact case. JSONObject keys are
				// case-sensitive, so rows sending "id" or "name" would give 0 and an empty string.
				int id=obj.optInt("Id");
				String name = obj.optString("NAME");
				String phone = obj.optString("phone");
				String city = obj.optString("city");
				// The bean's address is filled from the row's "type" key; no "address" key is read
				// here.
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
				shiFuBean.setMumber(mumber);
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
				// No id is read for users; each bean gets only the six string fields below.
				UserBean userBean = new UserBean();
				JSONObject obj = jsonArray.getJSONObject(i);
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
				// Read with optString, so the version code reaches the bean as text even when the
				// server sends a number, for example 12 becomes "12".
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
	
	
	/**
	 * 解析搬家公司
	 * @param json
	 * @returnList<BanJia> banJialist
	 */
	public static List<BanJia> parsebanjialist(String json){
		// BanJia rows carry a phone where ChangBean, DSBean and ShiNeiBean rows carry a url.
		return parserows(json, new RowParser<BanJia>() {
			@Override
			public BanJia parse(JSONObject obj) {
				BanJia banJia = new BanJia();
				banJia.setName(obj.optString("name"));
				banJia.setCity(obj.optString("city"));
				banJia.setPhone(obj.optString("phone"));
				banJia.setAddress(obj.optString("address"));
				banJia.setContent(obj.optString("content"));
				return banJia;
			}
		});
	}

	/**
	 * 解析厂商
	 * @param json
	 * @returnList<ChangBean> changBeanlist
	 */
	public static List<ChangBean> parsechanglist(String json){
		return parserows(json, new RowParser<ChangBean>() {
			@Override
			public ChangBean parse(JSONObject obj) {
				ChangBean changBean = new ChangBean();
				changBean.setName(obj.optString("name"));
				changBean.setCity(obj.optString("city"));
				// ChangBean reads "url" in place of the phone that BanJia and ShiTiBean read; the
				// other keys match BanJia.
				changBean.setUrl(obj.optString("url"));
				changBean.setAddress(obj.optString("address"));
				changBean.setContent(obj.optString("content"));
				return changBean;
			}
		});
	}

	/**
	 * 解析电商
	 * @param json
	 * @returnList<DSBean> dsBeanlist
	 */
	public static List<DSBean> parsedslist(String json){
		// DSBean rows have no address or phone; only name, city, url and content are read.
		return parserows(json, new RowParser<DSBean>() {
			@Override
			public DSBean parse(JSONObject obj) {
				DSBean dsBean = new DSBean();
				dsBean.setName(obj.optString("name"));
				dsBean.setCity(obj.optString("city"));
				dsBean.setUrl(obj.optString("url"));
				dsBean.setContent(obj.optString("content"));
				return dsBean;
			}
		});
	}

	/**
	 * 解析市内货运
	 * @param json
	 * @returnList<ShiNeiBean> shiNeiBeanlist
	 */
	public static List<ShiNeiBean> parseshineilist(String json){
		// ShiNeiBean reads exactly the same five keys as ChangBean: name, city, url, address and
		// content.
		return parserows(json, new RowParser<ShiNeiBean>() {
			@Override
			public ShiNeiBean parse(JSONObject obj) {
				ShiNeiBean shiNeiBean = new ShiNeiBean();
				shiNeiBean.setName(obj.optString("name"));
				shiNeiBean.setCity(obj.optString("city"));
				shiNeiBean.setUrl(obj.optString("url"));
				shiNeiBean.setAddress(obj.optString("address"));
				shiNeiBean.setContent(obj.optString("content"));
				return shiNeiBean;
			}
		});
	}

	/**
	 * 解析实体店
	 * @param json
	 * @returnList<ShiTiBean> shiTiBeanlist
	 */
	public static List<ShiTiBean> parseshitilist(String json){
		// ShiTiBean reads exactly the same five keys as BanJia: name, city, phone, address and
		// content.
		return parserows(json, new RowParser<ShiTiBean>() {
			@Override
			public ShiTiBean parse(JSONObject obj) {
				ShiTiBean shiTiBean = new ShiTiBean();
				shiTiBean.setName(obj.optString("name"));
				shiTiBean.setCity(obj.optString("city"));
				shiTiBean.setPhone(obj.optString("phone"));
				shiTiBean.setAddress(obj.optString("address"));
				shiTiBean.setContent(obj.optString("content"));
				return shiTiBean;
			}
		});
	}

	/**
	 * 解析货运(司机、货主)
	 * @param json
	 * @returnList<SiJiBean> siJiBeanlist
	 */
	public static List<SiJiBean> parsesijilist(String json){
		// SiJiBean gets a start and an end city and a phone but no url, while ZXBean below gets
		// two cities and a url but no phone.
		return parserows(json, new RowParser<SiJiBean>() {
			@Override
			public SiJiBean parse(JSONObject obj) {
				SiJiBean siJiBean = new SiJiBean();
				siJiBean.setName(obj.optString("name"));
				// The start city is kept under "city", which the city filter matches.
				siJiBean.setScity(obj.optString("city"));
				// The end city has its own key "ecity", separate from the "city" used for the
				// start.
				siJiBean.setEcity(obj.optString("ecity"));
				siJiBean.setPhone(obj.optString("phone"));
				siJiBean.setAddress(obj.optString("address"));
				siJiBean.setContent(obj.optString("content"));
				return siJiBean;
			}
		});
	}

	/**
	 * 解析物流(专线、省内)
	 * @param json
	 * @returnList<ZXBean> zxBeanlist
	 */
	public static List<ZXBean> parsezxlist(String json){
		return parserows(json, new RowParser<ZXBean>() {
			@Override
			public ZXBean parse(JSONObject obj) {
				ZXBean zxBean = new ZXBean();
				zxBean.setName(obj.optString("name"));
				// The start city is kept under "city", which the city filter matches.
				zxBean.setScity(obj.optString("city"));
				zxBean.setEcity(obj.optString("ecity"));
				zxBean.setAddress(obj.optString("address"));
				// The description is kept under "content", as in the other categories.
				zxBean.setDesc(obj.optString("content"));
				// The url is the only contact field ZXBean reads; no "phone" key is looked up.
				zxBean.setUrl(obj.optString("url"));
				return zxBean;
			}
		});
	}

	/**
	 * 解析招聘
	 * @param json
	 * @returnList<ZiXunBean> ziXunBeanlist
	 */
	public static List<ZiXunBean> parsezixunlist(String json){
		// ZiXunBean reads only name, phone, city and content; no address or url.
		return parserows(json, new RowParser<ZiXunBean>() {
			@Override
			public ZiXunBean parse(JSONObject obj) {
				ZiXunBean ziXunBean = new ZiXunBean();
				ziXunBean.setName(obj.optString("name"));
				ziXunBean.setPhone(obj.optString("phone"));
				ziXunBean.setCity(obj.optString("city"));
				ziXunBean.setContent(obj.optString("content"));
				return ziXunBean;
			}
		});
	}

	/**
	 * 解析订单报价
	 * @param json
	 * @return
	 */
	public static List<OrderPriceBean> parseorderpricelist(String json){
		// Each quote row yields just the user id and the price, both as text; optString turns a
		// numeric price such as 120.5 into "120.5".
		return parserows(json, new RowParser<OrderPriceBean>() {
			@Override
			public OrderPriceBean parse(JSONObject obj) {
				OrderPriceBean pricebean = new OrderPriceBean();
				pricebean.setUserid(obj.optString("userid"));
				pricebean.setPrice(obj.optString("price"));
				return pricebean;
			}
		});
	}

	/** Makes one bean of a row of the reply. */
	private interface RowParser<T> {
		/**
		 * Anything parse throws is caught by parserows outside its loop, so one bad row ends the
		 * list at that point.
		 */
		T parse(JSONObject obj);
	}

	/**
	 * The beans of the objects in the reply's "rows" array, as the parsers above make them: any
	 * exception stops parsing and keeps the beans made so far.
	 */
	private static <T> List<T> parserows(String json, RowParser<T> parser) {
		// Built before the try so that the caller always receives a list, never null.
		List<T> list = new ArrayList<T>();
		try {
			// Input that is not a JSON object throws here, and a missing "rows" array throws at
			// the length() call below; either way the list stays empty.
			JSONArray jsonArray = new JSONObject(json).optJSONArray("rows");
			// For example, rows [{…}, {…}, 5] yield two beans, then getJSONObject(2) throws on the
			// number and the two beans are returned.
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(parser.parse(jsonArray.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
