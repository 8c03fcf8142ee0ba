/*
 * Holds one shared AsyncHttpClient that sends every asynchronous request, building each URL by
 * putting BASE_URL before an endpoint name. get, post and postMessage add a source field of
 * Android and set the shared timeout from HttpConstant before each request, while getinfo sends
 * its parameters as given. getResponseStream is a separate blocking GET over HttpURLConnection, so
 * on Android it has to run off the main thread.
 */
package com.mitanix.quanshifu.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class HttpClient {
	
     /**
      * Read once at class load: a quanshifu.base_url system property set before then overrides the
      * default. Endpoint names are appended directly, so the value must end with a slash.
      */
     public static final String BASE_URL = System.getProperty("quanshifu.base_url", "http://www.service-host.example/api/WebApi/");
     
     /**
      * 获取返回流
      * @param urlpath
      * @return
      */
     public static InputStream getResponseStream(String urlpath) {
		try {
			URL u = new URL(urlpath);
			HttpURLConnection c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");

			// Only the read wait is limited, to 6 seconds; connecting uses the default timeout.
			// Any IOException returns null, which callers must check.
			c.setReadTimeout(6 * 1000);
			return c.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}
     
     private static AsyncHttpClient client = new AsyncHttpClient();
     static {
    	 // The client keeps one HttpContext for all its requests, so they run one at a time.
    	 client.setThreadPool((ThreadPoolExecutor) Executors.newFixedThreadPool(1));
     }
     
     public static void getinfo(String url, RequestParams params, AsyncHttpResponseHandler responseHandler){
    	 client.setTimeout(HttpConstant.TIME_OUT_MILLIS);
         client.get(getAbsoluteUrl(url),params, responseHandler);
     }
     
     public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	 if(params == null){
    		 params = new RequestParams();
    	 }
    	 // This writes into the caller's RequestParams object, so params reused for a second call
    	 // already carry source.
    	 params.put("source", "Android");
    	 client.setTimeout(HttpConstant.TIME_OUT_MILLIS);
    	 client.get(getAbsoluteUrl(url), params,responseHandler);
     }
     
     public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	 if(params == null){
    		 params = new RequestParams();
    	 }
    	 params.put("source", "Android");
    	 client.setTimeout(HttpConstant.TIME_OUT_MILLIS);
    	 client.post(getAbsoluteUrl(url), params,responseHandler);
     }
     
     public static void postMessage(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	 if(params == null){
    		 params = new RequestParams();
    	 }
    	 params.put("source", "Android");
    	 client.setTimeout(HttpConstant.TIME_OUT_MILLIS);
    	 // addHeader sets the header on the shared client, so it is also sent with requests made
    	 // after this one.
    	 client.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
    	 client.post(getMessageUrl(url), params,responseHandler);
     }
  
     /**
      * For example, the endpoint login becomes BASE_URL + "login"; getMessageUrl builds the same
      * URL.
      */
     private static String getAbsoluteUrl(String relativeUrl) {
         return BASE_URL + relativeUrl;
     }
     
     private static String getMessageUrl(String relativeUrl) {
    	 return BASE_URL + relativeUrl;
     }

}
