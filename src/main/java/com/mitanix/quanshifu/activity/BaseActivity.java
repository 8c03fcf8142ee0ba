package com.mitanix.quanshifu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.mitanix.quanshifu.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Base for the screens: no title bar, one shared loading dialog and an empty click handler.
 */
public class BaseActivity extends Activity implements OnClickListener {

	private AlertDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, so subclasses call super.onCreate first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}


	@Override
	public void onClick(View v) {

	}

	public void openLoading() {
		// Builds a dialog only when none is showing, so repeated calls do not stack dialogs.
		if (progress == null || !progress.isShowing()) {
			loadingLayout();
		}
	}

	public void closeLoading() {
		if (progress != null) {
			progress.dismiss();
		}
	}

	public void loadingLayout() {
		progress = showLoading(this);
		progress.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				closeLoading();
			}
		});

	}

	/**
	 * Shows the loading dialog over context. BaseFragment shows it through here too.
	 */
	public static AlertDialog showLoading(Context context) {
		AlertDialog progress = new AlertDialog.Builder(context).create();
		// show() comes before the window content is set, because AlertDialog fills its window when
		// first shown.
		progress.show();
		progress.setCanceledOnTouchOutside(false);
		Window window = progress.getWindow();
		window.setContentView(R.layout.loading);
		TextView loading_tip = (TextView) window.findViewById(R.id.loading_tip);
		loading_tip.setText("正在努力加载...");
		ImageView loading = (ImageView) window.findViewById(R.id.loading);
		// The loading view's background must be an AnimationDrawable, or this cast fails.
		AnimationDrawable anim = (AnimationDrawable) loading.getBackground();
		if (!anim.isRunning()) {
			anim.start();
		}
		return progress;
	}

	/**
	 * Handler of a form's reply: 1 says done and closes the form, 2 shows the server's message, -4
	 * failed and -5 no network. Each reply closes the loading dialog.
	 */
	@SuppressLint("HandlerLeak")
	public Handler fabuHandler(final String done) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				closeLoading();
				switch (msg.what) {
				case 1:
					ToastUtil.showMessage(BaseActivity.this, done);
					finish();
					break;
				case 2:
					ToastUtil.showMessage(BaseActivity.this, msg.obj.toString());
					break;
				case -4:
					ToastUtil.showMessage(BaseActivity.this, "操作失败");
					break;
				case -5:
					ToastUtil.showMessage(BaseActivity.this, "网络超时,请检测网络");
					break;
				default:
					break;
				}
			}
		};
	}

	/** What a listing screen makes of one page of its reply, or of its failure. */
	public interface ListPage {
		void show(String json);

		/** Takes back the page of a failed pull-up, so the next pull-up asks for it again. */
		void failed();
	}

	/**
	 * Handler of a listing screen's reply: 1 hands the reply's text to page, -4 failed and -5 no
	 * network, which page is told of. Every reply ends the pull.
	 */
	@SuppressLint("HandlerLeak")
	public Handler listHandler(final PullToRefreshListView listview, final ListPage page) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				listview.onRefreshComplete();
				switch (msg.what) {
				case 1:
					page.show(msg.obj.toString());
					break;
				case -4:
					page.failed();
					ToastUtil.showMessage(BaseActivity.this, "操作失败");
					break;
				case -5:
					page.failed();
					ToastUtil.showMessage(BaseActivity.this, "网络超时,请检测网络");
					break;
				default:
					break;
				}
			}
		};
	}

}
