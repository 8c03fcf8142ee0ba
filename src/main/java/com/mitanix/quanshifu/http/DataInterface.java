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
	public static DataInterface df;

	/**
	 * 获取数据接口实例
	 * 
	 * @return
	 */
	public static DataInterface newInstance() {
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
		if (CheckNetUtil.isNetworkAvailable(ctx)) {
			RequestParams params = new RequestParams();
			try {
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
								JSONObject json = (JSONObject) new JSONTokener(
										response).nextValue();
								if (json.getBoolean("status")) {
									SharepreferenceUtil
											.saveUserNo(currentUsername);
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

			params.put("userno", SharepreferenceUtil.getUserNo());

			HttpClient.post(HttpProt.GET_USER_INFO, params,
					new MyAsyncHttpResponseHandler(ctx, null) {

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);

							try {
								JSONObject json = (JSONObject) new JSONTokener(
										response).nextValue();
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

			HttpClient.post(HttpProt.GET_APP_INFO, params,
					new MyAsyncHttpResponseHandler(ctx, null) {

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);

							try {
								JSONObject json = (JSONObject) new JSONTokener(
										response).nextValue();
								List<AppInfoBean> mlist = ParseCommunitytJson
										.parseappinfolist(response);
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
			final String userNo, int index, int page,
			final Handler handler) {
		if (CheckNetUtil.isNetworkAvailable(ctx)) {
			RequestParams params = new RequestParams();
			params.put("city", city);
			params.put("types", type);
			params.put("userno", userNo);
			params.put("page_index", index + "");
			params.put("page_count", page + "");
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
								int dataStr = Integer.parseInt(type);
								Message message = handler.obtainMessage(dataStr, mlist);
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
			final String type, final String userNo, int index,
			final Handler handler) {
		if (CheckNetUtil.isNetworkAvailable(ctx)) {
			RequestParams params = new RequestParams();
			params.put("city", city);
			params.put("types", type);
			params.put("userno", userNo);
			params.put("page_index", index + "");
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
								int dataStr = Integer.parseInt(type);
								Message message = handler.obtainMessage(dataStr,
										mlist);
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
			params.put("types", type + "");
			params.put("name", username);
			params.put("city", city);
			params.put("jineng", jineng);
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

}
