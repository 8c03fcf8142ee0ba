/*
 * Wraps a title-less Dialog around the dialog_genxin layout. It keeps references to the layout's
 * two texts and two buttons so the setters can fill them after the dialog is already on screen.
 */
package com.mitanix.quanshifu.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mitanix.quanshifu.R;

/**
 * The update prompt. It shows itself as it is made; its buttons only call the listeners given,
 * which close it through dismiss().
 */
public class GenXinAlertDialog {
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_message;
	private View btn_positive;
	private View btn_negative;

	public GenXinAlertDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_genxin, null);
		txt_title = (TextView) view.findViewById(R.id.genxin_title);
		txt_message = (TextView) view.findViewById(R.id.genxin_message);
		btn_positive = view.findViewById(R.id.genxin_positive);
		btn_negative = view.findViewById(R.id.genxin_negative);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// The dialog is shown here, so a title and message set afterwards appear on the dialog
		// that is already visible.
		dialog.show();
	}

	public void setTitle(String title) {
		txt_title.setText(title);
	}

	public void setMessage(String message) {
		txt_message.setText(message);
	}

	/**
	 * This replaces the view's listener rather than adding one; unless the listener calls
	 * dismiss(), the dialog stays open.
	 */
	public void setPositiveButton(View.OnClickListener listener) {
		btn_positive.setOnClickListener(listener);
	}

	public void setNegativeButton(View.OnClickListener listener) {
		btn_negative.setOnClickListener(listener);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
