package com.mitanix.quanshifu.view;

import android.content.Context;
import android.view.View;

/**
 * Makes the holder that ConvenientBanner asks for each page.
 */
public interface CBViewHolderCreator<H> {
	H createHolder();

	/**
	 * A page holder: makes the page's view and binds the page's data into it.
	 */
	interface Holder<T> {
		View createView(Context context);

		void UpdateUI(Context context, int position, T data);
	}
}
