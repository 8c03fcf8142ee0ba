/*
 * Shows the web page whose address arrives in the "url" intent extra, with a loading dialog open
 * from the start until a page finishes. init sets up the WebView with JavaScript on, cache first,
 * and a zoomable single-column layout. Only when the address is not empty does init add a download
 * listener and a WebViewClient and then load the page. The client keeps http and https links
 * inside the WebView and sends other schemes to other apps. After each page finishes, it closes
 * the loading dialog and calls the page's script functions. Back steps through the WebView history
 * before closing the screen.
 */
package com.mitanix.quanshifu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.view.AlertDialogComment;

/**
 * web显示界面
 */
public class WebActivityConment extends Activity {
	private RelativeLayout back;
	private TextView url_Title;
	// 网址
	private String str_url;
	private WebView web;
	private TextView share;
	private TextView backName;
	private boolean is_hideright = false;// 是否隐藏分享按钮
	/**
	 * Starts as true, so init applies the zoom settings below.
	 */
	private boolean is_zoom = true;
	/**
	 * Loading dialog: openLoading builds it only when none is showing, and closeLoading dismisses
	 * it.
	 */
	private AlertDialog progress;
	public static final int FILECHOOSER_RESULTCODE = 113;
	private AlertDialogComment dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_conment);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		// Opened before the WebView is set up; onPageFinished closes it.
		openLoading();
		web = (WebView) findViewById(R.id.web_conment);
		dialog = new AlertDialogComment(WebActivityConment.this);

		// 获取传递过来的网址
		str_url = getIntent().getStringExtra("url");
		// 设置web
		// 启用JS
		web.getSettings().setJavaScriptEnabled(true);
		
		// ↓优先使用缓存
		web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// 设置缩放//
		if (is_zoom == true) {
			// 单列布局
			web.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
			// 缩放至屏幕的大小
			web.getSettings().setLoadWithOverviewMode(true);
			// 设置是否支持变焦
			web.getSettings().setSupportZoom(true);
			// 如果支持变焦，是否显示变焦按钮
			web.getSettings().setBuiltInZoomControls(true);
		}
		// 是否加载网址
		if (!TextUtils.isEmpty(str_url)) {
			// 监听下载
			web.setDownloadListener(new DownloadListener() {

				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					// Downloads are not saved here: the URL is handed to whatever app can view it,
					// and if no app can, only a stack trace is printed.
					Uri uri = Uri.parse(url);

					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}

				}
			});

			// 设置web视图客户端
			web.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning false lets the WebView load http and https links itself.
					if (url.startsWith("http:") || url.startsWith("https:")) {
						return false;
					}
					// 处理非http和https开头的链接或者电话

					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
						return true;
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					// A scheme that no app handles, except tel, is passed to loadUrl in this WebView.
					if (!url.startsWith("tel")) {
						view.loadUrl(url);
					}

					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description,
							failingUrl);
				}

				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					// Any certificate error cancels the load, so such a page goes no further.
					handler.cancel();
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// 开始加载网页
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// 网页加载完成
					closeLoading();
					// Runs after every finished page, including pages reached through links.
					ToubaoMethod(web);

				}

			});

			// 直接加载网址
			web.loadUrl(str_url);
		}
	}

	private void ToubaoMethod(WebView webView2) {

		// 调用页面中的js方法
		webView2.loadUrl("javascript:gotoToubao(),detectOStoManagerInfo('hello world'),gotoShare()");
	}

	// 监听返回键，是否终止程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history before leaving the screen. Other keys are left to
		// the system.
		if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {// 点击返回
			// ，返回上一页面而不是退出浏览器
			web.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With no history left, back closes the screen; returning false still passes the key
			// on to default handling.
			finish();
		}
		return false;
	}

	private void loadingLayout() {
		progress = new AlertDialog.Builder(this).create();
		progress.show();
		progress.setCanceledOnTouchOutside(false);
		Window window = progress.getWindow();
		window.setContentView(R.layout.loading);
		TextView tip = (TextView) window.findViewById(R.id.loading_tip);
		tip.setText("正在加载...");
		ImageView iv_loading = (ImageView) window.findViewById(R.id.loading);
		// The cast requires the loading image's background in the layout to be an
		// AnimationDrawable.
		AnimationDrawable anim = (AnimationDrawable) iv_loading
				.getBackground();
		if (!anim.isRunning()) {
			anim.start();
		}
		// Touching outside does not close the dialog, as set above, and any dismissal goes through
		// closeLoading.
		progress.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				closeLoading();
			}
		});
	}

	private void openLoading() {
		if (progress == null || !progress.isShowing()) {
			loadingLayout();
		}
	}

	private void closeLoading() {
		if (null != progress) {
			progress.dismiss();
		}
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
}
