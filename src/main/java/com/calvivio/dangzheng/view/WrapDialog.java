/*
 * A two-button prompt dialog with the MyDialog style, a title, a content text, a confirm button
 * and a cancel button that dismisses by default. Its setters return the dialog so calls can be
 * chained before show().
 */
package com.calvivio.dangzheng.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvivio.dz.R;

public class WrapDialog extends Dialog {

	private TextView tv_title;
	private TextView tv_content;
	private Button but_submit, btn_cancel;
	private Dialog dialog;

	public WrapDialog(Context context) {
		super(context, R.style.MyDialog);
		this.setContentView(R.layout.wrap_dialog_layout);
		// Holds this so the anonymous cancel listener can dismiss the dialog.
		dialog = this;
		tv_title = (TextView) this.findViewById(R.id.tv_tip);
		tv_content = (TextView) this.findViewById(R.id.tv_content);
		but_submit = (Button) this.findViewById(R.id.btn_exit);
		btn_cancel = (Button) this.findViewById(R.id.btn_cancell);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
	}

	public WrapDialog setTitle(String title) {
		// Null or empty input falls back to the default tip text rather than an empty title.
		if (TextUtils.isEmpty(title)) {
			tv_title.setText("提示");
		} else {
			tv_title.setText(title);
		}
		return this;
	}

	public WrapDialog setContent(String content) {
		if (TextUtils.isEmpty(content)) {
			tv_content.setText("");
		} else {
			tv_content.setText(content);
		}
		return this;
	}

	public WrapDialog SetConfirmListener(View.OnClickListener onclickListener) {
		but_submit.setOnClickListener(onclickListener);
		return this;
	}

	/**
	 * This replaces the default dismiss listener, so the passed listener must dismiss the dialog
	 * itself if it should close.
	 */
	public WrapDialog SetCancelListener(View.OnClickListener onclickListener) {
		btn_cancel.setOnClickListener(onclickListener);
		return this;
	}

}
