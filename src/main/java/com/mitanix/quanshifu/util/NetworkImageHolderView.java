/*
 * Renders each banner page as one centred TextView filled from BannerPicture.headline.
 */
package com.mitanix.quanshifu.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mitanix.quanshifu.bean.BannerPicture;
import com.mitanix.quanshifu.view.CBViewHolderCreator;

/**
 * Banner page holder: shows the picture's headline as text.
 */
public class NetworkImageHolderView implements CBViewHolderCreator.Holder<BannerPicture> {
	/**
	 * Set by createView, so UpdateUI works only on a holder whose createView ran first, which is
	 * the order ConvenientBanner uses.
	 */
	private TextView textView;

	@Override
	public View createView(Context context) {
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		return textView;
	}

	@Override
	public void UpdateUI(Context context, int position, BannerPicture data) {
		textView.setText(data.headline);
	}
}
