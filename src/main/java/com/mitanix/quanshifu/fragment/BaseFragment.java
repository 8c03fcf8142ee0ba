package com.mitanix.quanshifu.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mitanix.quanshifu.activity.BaseActivity;

/**
 * Base of the main screen's tabs: the screen width and the same loading dialog as BaseActivity's.
 */
public class BaseFragment extends Fragment {

	protected int mScreenWidth;
	private AlertDialog progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
	}

	public void openLoading() {
		if (progress == null || !progress.isShowing()) {
			progress = BaseActivity.showLoading(getActivity());
		}
	}

	public void closeLoading() {
		if (progress != null) {
			progress.dismiss();
		}
	}
}
