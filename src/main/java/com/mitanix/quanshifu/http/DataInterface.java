/*
 * Wraps each server call of the app: a public method checks the network, builds form parameters,
 * posts them through HttpClient and turns the JSON reply into a Message for the caller's Handler.
 * Each reply is first parsed as a JSON object. It is then either read for its status and msg, or
 * handed to ParseCommunitytJson to build a bean list. Two codes are shared by every call: -5 when
 * no network is found, in which case nothing is posted, and -4 for a transport failure or any
 * exception while reading the reply. The later calls share the private post helper, whose listWhat
 * chooses between a status reply and passing the raw text on. Login stores the user number that
 * later calls read back through SharepreferenceUtil.getUserNo, so those calls expect a prior
 * successful login.
 */
package com.mitanix.quanshifu.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mitanix.quanshifu.bean.AppInfoBean;
import com.mitanix.quanshifu.bean.OrderBean;
import com.mitanix.quanshifu.bean.ShiFuBean;
import com.mitanix.quanshifu.bean.UserBean;
import com.mitanix.quanshifu.util.CheckNetUtil;
import com.mitanix.quanshifu.util.GlobalStaticConstant;
import com.mitanix.quanshifu.util.ParseCommunitytJson;
import com.mitanix.quanshifu.util.SharepreferenceUtil;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataInterface {
	/**
	 * Shared instance built lazily by newInstance; it is public and not final, so code elsewhere
	 * can also set or replace it.
	 */
	public static DataInterface df;

	/**
	 * 获取数据接口实例
	 * 
	 * @return
	 */
	public static DataInterface newInstance() {
		// Creates the instance on the first call only; every later call returns that same object.
		if (df == null) {
			df = new DataInterface();
		}
		return df;
	}

	/**
	 * 登陆
	 * 
	 * @param ctx
	 * @param currentUsername
	 * @param password
	 * @param handler
	 */
	public void login(Context ctx, final String currentUsername,
			final String password, final Handler handler) {
		// Without network no request is sent, and the handler gets -5 at once, before this method
		// returns.
		if (CheckNetUtil.isNetworkAvailable(ctx)) {
			RequestParams params = new RequestParams();
			try {
				// The user number is URL-encoded as UTF-8 before it is added; if that encoding
				// threw, the request would go out without userno.
				params.add("userno", URLEncoder.encode(currentUsername, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.put("pwd", password);

			HttpClient.post(HttpProt.LOGIN, params,
					new MyAsyncHttpResponseHandler(ctx, null) {

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);

							try {
								// A reply that is not a JSON object fails this cast, and a reply
								// without a status key throws on getBoolean; both end in the catch
								// with -4.
								JSONObject json = (JSONObject) new JSONTokener(
										response).nextValue();
								if (json.getBoolean("status")) {
									// The value saved is currentUsername as passed in, not the
									// encoded form; later calls send it as userno, phone or
									// userid.
									SharepreferenceUtil
											.saveUserNo(currentUsername);
									if (handler != null)
										handler.sendEmptyMessage(1);

								} else {
									String msg = json.getString("msg");
									// This branch calls the handler without a null check; with a
									// null handler the resulting exception lands in the catch,
									// which then sends nothing.
									Message message = handler
											.obtainMessage(2, msg);
									handler.sendMessage(message);
								}
							} catch (Exception e) {
								e.printStackTrace();
								if (handler != null)
									handler.sendEmptyMessage(-4);
							}
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							if (handler != null)
								handler.sendEmptyMessage(-4);
						}

						// MyAsyncHttpResponseHandler's two-argument onFailure does not forward to
						// the one-argument form, so a failure reaching this override reports -4
						// once and not twice.
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);

							if (handler != null)
								handler.sendEmptyMessage(-4);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});

		} else {
			if (handler != null)
				handler.sendEmptyMessage(-5);
		}

	}

	/**
	 * 注册
	 * 
	 * @param ctx
	 * @param types
	 * @param phone
	 * @param city
	 * @param password
	 * @param handler
	 */
	public void insertuserinfo(Context ctx, final String types,
			final String phone, final String city, final String password,
			final String name, final Handler handler) {
		if (CheckNetUtil.isNetworkAvailable(ctx)) {
			RequestParams params = new RequestParams();

			params.put("phone", phone);
			// All five fields are sent as given, with no encoding, and nothing is saved locally on
			// success.
			params.put("types", types);
			params.put("city", city);
			params.put("password", password);
			params.put("name", name);
			HttpClient.post(HttpProt.INSERT_USER, params,
					new MyAsyncHttpResponseHandler(ctx, null) {

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);

							try {
								JSONObject json = (JSONObject) new JSONTokener(
										response).nextValue();
								// The reply codes are as in login: 1 on success and 2 with the
								// server's msg as obj; unlike login, no user number is stored
								// here.
								if (json.getBoolean("status")) {
									if (handler != null)
										handler.sendEmptyMessage(1);

								} else {
									String msg = json.getString("msg");
									Message message = handler
											.obtainMessage(2, msg);
									handler.sendMessage(message);
								}
							} catch (Exception e) {
								e.printStackTrace();
								if (handler != null)
									handler.sendEmptyMessage(-4);
							}
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							if (handler != null)
								handler.sendEmptyMessage(-4);
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);

							if (handler != null)
								handler.sendEmptyMessage(-4);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});

		} else {
			if (handler != null)
				handler.sendEmptyMessage(-5);
		}
	}

	/**
	 * 获取用户信息
	 * 
	 * @param handler
	 */
	public void getuserInfo(Context ctx, final Handler handler) {
		if (CheckNetUtil.isNetworkAvailable(ctx)) {
			RequestParams params = new RequestParams();

			// Queries by the user number saved at login, so this call relies on a login having
			// succeeded earlier.
			params.put("userno", SharepreferenceUtil.getUserNo());

			HttpClient.post(HttpProt.GET_USER_INFO, params,
					new MyAsyncHttpResponseHandler(ctx, null) {

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);

							try {
								JSONObject json = (JSONObject) new JSONTokener(
										response).nextValue();
								// A reply without a total key throws here and gives -4. For
								// example, total 0 sends an empty 2 with no obj, while total 5
								// sends 3 with the parsed UserBean list as obj.
								int num = json.getInt("total");
								if (num == 0) {
									if (handler != null)
										handler.sendEmptyMessage(2);
								} else {
									List<UserBean> mlist = ParseCommunitytJson
											.parseuserlist(response);
									Message msg = handler.obtainMessage(3,
											mlist);
									handler.sendMessage(msg);
								}

							} catch (Exception e) {
								e.printStackTrace();
								if (handler != null)
									handler.sendEmptyMessage(-4);
							}
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							if (handler != null)
								handler.sendEmptyMessage(-4);
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);

							if (handler != null)
								handler.sendEmptyMessage(-4);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});

		} else {
			if (handler != null)
				handler.sendEmptyMessage(-5);
		}

	}

	/**
	 * 获取app信息
	 * 
	 * @param handler
	 */
	public void getAppInfo(Context ctx, final Handler handler) {
		if (CheckNetUtil.isNetworkAvailable(ctx)) {
			RequestParams params = new RequestParams();

			// The only parameter sent is the source field that HttpClient.post adds to the empty
			// params.
			HttpClient.post(HttpProt.GET_APP_INFO, params,
					new MyAsyncHttpResponseHandler(ctx, null) {

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);

							try {
								// The parsed object is not read further; the parse only makes a
								// non-object reply end in -4 before the list is built.
								JSONObject json = (JSONObject) new JSONTokener(
										response).nextValue();
								List<AppInfoBean> mlist = ParseCommunitytJson
										.parseappinfolist(response);
								// The handler replies 4 with the AppInfoBean list as obj. Even an
								// empty list from the parser is sent this way, since no total is
								// checked.
								Message msg = handler.obtainMessage(4, mlist);
								handler.sendMessage(msg);

							} catch (Exception e) {
								e.printStackTrace();
								if (handler != null)
									handler.sendEmptyMessage(-4);
							}
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							if (handler != null)
								handler.sendEmptyMessage(-4);
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);

							if (handler != null)
								handler.sendEmptyMessage(-4);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});

		} else {
			if (handler != null)
				handler.sendEmptyMessage(-5);
		}

	}

	/**
	 * 获取服务信息
	 * 
	 * @param ctx
	 * @param city
	 * @param type
	 * @param userNo
	 * @param handler
	 */
	public void getansfInfo(Context ctx, final String city, final String type,
			final String userNo, final int index, int pageCount,
			final Handler handler) {
		if (CheckNetUtil.isNetworkAvailable(ctx)) {
			RequestParams params = new RequestParams();
			params.put("city", city);
			params.put("types", type);
			params.put("userno", userNo);
			// page_index is sent exactly as given, with no offset. page_count comes from the
			// caller; both are sent as decimal text.
			params.put("page_index", index + "");
			params.put("page_count", pageCount + "");
			HttpClient.post(HttpProt.GET_AZ_SFINFO, params,
					new MyAsyncHttpResponseHandler(ctx, null) {

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);

							try {
								JSONObject json = (JSONObject) new JSONTokener(
										response).nextValue();
								List<ShiFuBean> mlist = ParseCommunitytJson
										.parsesflist(response);
								// The message code is the category itself. For example, type "5"
								// with index 3 replies what 5, arg1 3 and obj the ShiFuBean list.
								// A type that is not a number throws here and gives -4.
								int what = Integer.parseInt(type);
								// arg1 tells the screen which page this reply is.
								Message message = handler.obtainMessage(what, index, 0, mlist);
								handler.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
								if (handler != null)
									handler.sendEmptyMessage(-4);
							}
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							if (handler != null)
								handler.sendEmptyMessage(-4);
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);

							if (handler != null)
								handler.sendEmptyMessage(-4);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});

		} else {
			if (handler != null)
				handler.sendEmptyMessage(-5);
		}
	}

	/**
	 * 获取订单
	 * 
	 * @param ctx
	 * @param city
	 * @param type
	 * @param userNo
	 * @param handler
	 */
	public void getOrderInfo(Context ctx, final String city,
			final String type, final String userNo, final int index,
			final Handler handler) {
		if (CheckNetUtil.isNetworkAvailable(ctx)) {
			RequestParams params = new RequestParams();
			params.put("city", city);
			params.put("types", type);
			params.put("userno", userNo);
			params.put("page_index", index + "");
			// Unlike getansfInfo, the page size here is fixed at 10.
			params.put("page_count", "10");
			HttpClient.post(HttpProt.GET_ORDER_INFO, params,
					new MyAsyncHttpResponseHandler(ctx, null) {

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);

							try {
								JSONObject json = (JSONObject) new JSONTokener(
										response).nextValue();
								List<OrderBean> mlist = ParseCommunitytJson
										.parseorderlist(response);
								// Same coding as getansfInfo: what is the numeric type, arg1 the
								// page index and obj the OrderBean list. A non-numeric type ends
								// in -4.
								int what = Integer.parseInt(type);
								Message message = handler.obtainMessage(what,
										index, 0, mlist);
								handler.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
								if (handler != null)
									handler.sendEmptyMessage(-4);
							}
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							if (handler != null)
								handler.sendEmptyMessage(-4);
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);

							if (handler != null)
								handler.sendEmptyMessage(-4);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});

		} else {
			if (handler != null)
				handler.sendEmptyMessage(-5);
		}
	}

	/**
	 * 删除服务信息
	 * 
	 * @param ctx
	 * @param type
	 * @param id
	 * @param handler
	 */
	public void deletesfinfo(Context ctx, final String type, int id,
			final Handler handler) {
		if (CheckNetUtil.isNetworkAvailable(ctx)) {
			RequestParams params = new RequestParams();
			// The id is sent as decimal text together with the category, so the server can tell
			// which list the record belongs to.
			params.put("id", id + "");
			params.put("types", type);
			HttpClient.post(HttpProt.DELETE_SHIFU_INFO, params,
					new MyAsyncHttpResponseHandler(ctx, null) {

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);

							try {
								JSONObject json = (JSONObject) new JSONTokener(
										response).nextValue();
								// Deletions reply 6 on success and 7 with the server's msg, not
								// the 1 and 2 that the insert calls use.
								if (json.getBoolean("status")) {
									if (handler != null)
										handler.sendEmptyMessage(6);

								} else {
									String msg = json.getString("msg");
									Message message = handler
											.obtainMessage(7, msg);
									handler.sendMessage(message);
								}
							} catch (Exception e) {
								e.printStackTrace();
								if (handler != null)
									handler.sendEmptyMessage(-4);
							}
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							if (handler != null)
								handler.sendEmptyMessage(-4);
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);

							if (handler != null)
								handler.sendEmptyMessage(-4);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});

		} else {
			if (handler != null)
				handler.sendEmptyMessage(-5);
		}
	}

	/**
	 * 删除订单
	 * 
	 * @param ctx
	 * @param type
	 * @param id
	 * @param handler
	 */
	public void deleteorder(Context ctx, final String type, int id,
			final Handler handler) {
		if (CheckNetUtil.isNetworkAvailable(ctx)) {
			RequestParams params = new RequestParams();
			params.put("id", id + "");
			params.put("types", type);
			HttpClient.post(HttpProt.DELETE_ORER, params,
					new MyAsyncHttpResponseHandler(ctx, null) {

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);

							try {
								JSONObject json = (JSONObject) new JSONTokener(
										response).nextValue();
								// Same codes as deletesfinfo: 6 on success, or 7 with msg as obj.
								if (json.getBoolean("status")) {
									if (handler != null)
										handler.sendEmptyMessage(6);

								} else {
									String msg = json.getString("msg");
									Message message = handler
											.obtainMessage(7, msg);
									handler.sendMessage(message);
								}
							} catch (Exception e) {
								e.printStackTrace();
								if (handler != null)
									handler.sendEmptyMessage(-4);
							}
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							if (handler != null)
								handler.sendEmptyMessage(-4);
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);

							if (handler != null)
								handler.sendEmptyMessage(-4);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});

		} else {
			if (handler != null)
				handler.sendEmptyMessage(-5);
		}
	}

	/**
	 * 添加服务信息
	 * 
	 * @param ctx
	 * @param type
	 * @param username
	 * @param city
	 * @param jineng
	 * @param content
	 * @param handler
	 */
	public void insertsfinfo(Context ctx, int type, String username,
			String city, String jineng, String content,
			final Handler handler) {
		if (CheckNetUtil.isNetworkAvailable(ctx)) {
			RequestParams params = new RequestParams();
			// The int category is sent as text, for example 2 becomes "2".
			params.put("types", type + "");
			params.put("name", username);
			params.put("city", city);
			params.put("jineng", jineng);
			// phone is the saved user number, not a value passed in. mumber is whatever
			// GlobalStaticConstant.mumberstr holds at the moment of the call.
			params.put("phone", SharepreferenceUtil.getUserNo());
			params.put("mumber", GlobalStaticConstant.mumberstr);
			params.put("content", content);
			HttpClient.post(HttpProt.INSERT_SHIFU_INFO, params,
					new MyAsyncHttpResponseHandler(ctx, null) {

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);

							try {
								JSONObject json = (JSONObject) new JSONTokener(
										response).nextValue();
								if (json.getBoolean("status")) {
									if (handler != null)
										handler.sendEmptyMessage(1);

								} else {
									String msg = json.getString("msg");
									Message message = handler
											.obtainMessage(2, msg);
									handler.sendMessage(message);
								}
							} catch (Exception e) {
								e.printStackTrace();
								if (handler != null)
									handler.sendEmptyMessage(-4);
							}
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							if (handler != null)
								handler.sendEmptyMessage(-4);
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);

							if (handler != null)
								handler.sendEmptyMessage(-4);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});

		} else {
			if (handler != null)
				handler.sendEmptyMessage(-5);
		}
	}

	/**
	 * 添加订单
	 * 
	 * @param ctx
	 * @param phone
	 * @param types
	 * @param city
	 * @param address
	 * @param content
	 * @param handler
	 */
	public void insertorder(Context ctx, final String types,
			final String phone, final String city, final String address,
			final String content, final Handler handler) {
		if (CheckNetUtil.isNetworkAvailable(ctx)) {
			RequestParams params = new RequestParams();

			params.put("phone", phone);
			params.put("types", types);
			params.put("city", city);
			params.put("address", address);
			params.put("content", content);
			// userid is the saved user number, while phone is the contact number given by the
			// caller; the two can differ.
			params.put("userid", SharepreferenceUtil.getUserNo());
			HttpClient.post(HttpProt.INSERT_ORER, params,
					new MyAsyncHttpResponseHandler(ctx, null) {

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);

							try {
								JSONObject json = (JSONObject) new JSONTokener(
										response).nextValue();
								if (json.getBoolean("status")) {
									if (handler != null)
										handler.sendEmptyMessage(1);

								} else {
									String msg = json.getString("msg");
									Message message = handler
											.obtainMessage(2, msg);
									handler.sendMessage(message);
								}
							} catch (Exception e) {
								e.printStackTrace();
								if (handler != null)
									handler.sendEmptyMessage(-4);
							}
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
							if (handler != null)
								handler.sendEmptyMessage(-4);
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);

							if (handler != null)
								handler.sendEmptyMessage(-4);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});

		} else {
			if (handler != null)
				handler.sendEmptyMessage(-5);
		}
	}

	/**
	 * 获取分类信息(搬家、物流、招聘等), one endpoint for every category. index counts from 0. The
	 * reply goes to the handler as what 1 with its text, which the screen parses with its bean's
	 * parser in ParseCommunitytJson.
	 */
	public void getlistinfo(Context ctx, String category, String city, int index,
			Handler handler) {
		RequestParams params = new RequestParams();
		params.put("category", category);
		params.put("city", city);
		// The server counts pages from 1, so index 0 sends page_index "1" and index 2 sends "3".
		// Pages hold 10 entries each.
		params.put("page_index", (index + 1) + "");
		params.put("page_count", "10");
		// Passing listWhat 1 makes post forward the reply text instead of reading its status.
		post(ctx, HttpProt.GET_LIST_INFO, params, 1, handler);
	}

	/**
	 * 发布分类信息, with the publisher's number. Fields a form does not have are sent empty; city
	 * is the start city of the forms that have two. Replies 1 on success, 2 with the message.
	 */
	public void insertlistinfo(Context ctx, String category, String name,
			String city, String ecity, String phone, String url,
			String address, String content, Handler handler) {
		RequestParams params = new RequestParams();
		params.put("category", category);
		params.put("name", name);
		params.put("city", city);
		params.put("ecity", ecity);
		params.put("phone", phone);
		params.put("url", url);
		params.put("address", address);
		params.put("content", content);
		// The publisher is the saved user number, independent of the phone field the form
		// supplies.
		params.put("userid", SharepreferenceUtil.getUserNo());
		post(ctx, HttpProt.INSERT_LIST_INFO, params, 0, handler);
	}

	/**
	 * 获取订单报价. Replies 3 with the reply's text, for ParseCommunitytJson.parseorderpricelist.
	 */
	public void getorderprice(Context ctx, int orderid, Handler handler) {
		RequestParams params = new RequestParams();
		params.put("orderid", orderid + "");
		// Passing listWhat 3 forwards the text without checking its status.
		post(ctx, HttpProt.GET_ORDER_PRICE, params, 3, handler);
	}

	/**
	 * 添加订单报价 of the signed-in user. Replies 1 on success, 2 with the message.
	 */
	public void insertorderprice(Context ctx, int orderid, String price,
			Handler handler) {
		RequestParams params = new RequestParams();
		params.put("orderid", orderid + "");
		// The price is recorded against the saved user number, so a login must have happened
		// first.
		params.put("userid", SharepreferenceUtil.getUserNo());
		params.put("price", price);
		post(ctx, HttpProt.INSERT_ORDER_PRICE, params, 0, handler);
	}

	/**
	 * 修改会员信息: the member level and its end date of the user with this phone. Replies 1 on
	 * success, 2 with the message.
	 */
	public void updateuserinfo(Context ctx, String phone, String mumber,
			String mumbertime, Handler handler) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("mumber", mumber);
		params.put("mumbertime", mumbertime);
		// Passing listWhat 0 makes post read status and msg from the reply.
		post(ctx, HttpProt.UPDATE_USER_INFO, params, 0, handler);
	}

	/**
	 * Posts params with the codes of the calls above: with listWhat 0 the reply's status gives 1,
	 * or 2 with its msg; otherwise the reply's text comes as listWhat. -4 on a failure or a reply
	 * that is no JSON object, -5 without network.
	 */
	private void post(Context ctx, String prot, RequestParams params,
			final int listWhat, final Handler handler) {
		// Unlike the methods above, handler is used here without any null check, so callers must
		// pass a non-null handler.
		if (!CheckNetUtil.isNetworkAvailable(ctx)) {
			handler.sendEmptyMessage(-5);
			return;
		}
		// Passing a null tip text means MyAsyncHttpResponseHandler's onStart opens no loading
		// dialog. Only onSuccess and the two-argument onFailure are overridden.
		HttpClient.post(prot, params, new MyAsyncHttpResponseHandler(ctx, null) {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					// The reply is parsed even when listWhat is set, so a non-object reply is
					// never forwarded. For example, listWhat 3 with the reply "[]" gets a
					// JSONArray, fails the cast and ends in -4.
					JSONObject json = (JSONObject) new JSONTokener(response)
							.nextValue();
					// Any nonzero listWhat forwards the whole response string as obj; parsing it
					// into beans is left to the receiving screen.
					if (listWhat != 0) {
						handler.sendMessage(handler.obtainMessage(listWhat, response));
					} else if (json.getBoolean("status")) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendMessage(handler.obtainMessage(2, json.getString("msg")));
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-4);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// The parent's two-argument form does not call the one-argument form, so each
				// failure sends -4 exactly once.
				handler.sendEmptyMessage(-4);
			}
		});
	}

}
