/*
 * Builder-style confirm dialog over the dialog_comment layout. builder() inflates the layout and
 * creates the Dialog, the setters return this for chaining, and show() displays the dialog.
 */
package com.mitanix.quanshifu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mitanix.quanshifu.R;

/**
 * A confirm dialog: a title, a cancel button that just closes it and a button set through
 * setNegativeButton.
 */
public class AlertDialogComment {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private Button btn_neg;

	public AlertDialogComment(Context context) {
		this.context = context;
	}

	/**
	 * Must run before setTitle, setNegativeButton and show, because they all use the views and the
	 * dialog made here.
	 */
	public AlertDialogComment builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment, null);
		txt_title = (TextView) view.findViewById(R.id.dialog_comment_title);
		btn_neg = (Button) view.findViewById(R.id.dialog_comment_neg);
		// The cancel view closes the dialog without calling any listener.
		view.findViewById(R.id.dialog_comment_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return this;
	}

	public AlertDialogComment setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	public AlertDialogComment setNegativeButton(String text, final View.OnClickListener listener) {
		btn_neg.setText(text);
		// The caller's listener runs first, and the dialog then closes whatever the listener did.
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
