package com.mitanix.quanshifu.http;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanix.quanshifu.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
	
	Context mContext;
	String mTipInfo;

	AlertDialog progress;

	/**
	 * loopj holds a handler only weakly while its replies wait for the main thread, so a handler
	 * could be collected and its reply lost. Each one is held here until it finishes.
	 */
	private static final Set<MyAsyncHttpResponseHandler> pending = Collections
			.synchronizedSet(new HashSet<MyAsyncHttpResponseHandler>());

	public MyAsyncHttpResponseHandler(Context context, String tipinfo){
	   mContext = context;
	   mTipInfo = tipinfo;
	   pending.add(this);
    }

	 @Override  
	 public void onStart() {
		 if(mTipInfo != null){
	    	openLoading();
		 }
	    super.onStart();
	 }  
	 
	 @Override
	public void onSuccess(String content) {

		super.onSuccess(content);
	}

	@Override
	public void onFailure(Throwable error) {
		super.onFailure(error);

	}

	@Override
	public void onFinish() {
		pending.remove(this);
		closeLoading();
		super.onFinish();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		if (progress != null) {
			if (progress.isShowing()) {
				closeLoading();
			}
		}
		if (!TextUtils.isEmpty(mTipInfo)) {

		}
		// super would call onFailure(error) as well, and DataInterface's callbacks report -4 from
		// both forms, so a failure would be reported twice. Not calling it reports it once.
	}


	/**
	 * 打开加载层
	 */
	private void openLoading() {
        
		if(progress == null||!progress.isShowing()){
		loadingLayout();
		}
	}

	private void closeLoading() {
		if (progress != null) {
			progress.dismiss();
		}
	}

	public void loadingLayout() {
        
		progress = new AlertDialog.Builder(mContext).create();
		progress.show();
		progress.setCanceledOnTouchOutside(false);
		Window window = progress.getWindow();
		window.setContentView(R.layout.loading);
		TextView tipTv = (TextView) window.findViewById(R.id.loading_tip);
		tipTv.setText(mTipInfo);
		ImageView loadingIv = (ImageView) window.findViewById(R.id.loading);
		AnimationDrawable anim = (AnimationDrawable) loadingIv.getBackground();
		if (anim.isRunning() == false) {
			anim.start();
		}
		
		progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				onFinish();
			}
		});
		
	}


}
