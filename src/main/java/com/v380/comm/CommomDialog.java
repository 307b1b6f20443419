/*
 * Texts are held in fields until onCreate has inflated the layout. showTexts is the one place that
 * copies them into the views; every setter calls it, and onCreate calls it again once the views
 * exist.
 */
package com.v380.comm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qiaozhijia.R;

/**
 * A dialog with a title, a message and two buttons. The texts may be set before or after show();
 * either button tells the listener and closes the dialog.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
	/**
	 * Null until onCreate runs. showTexts treats a null titleTxt as the sign that the layout is
	 * not there yet.
	 */
	private TextView titleTxt, contentTxt, submitTxt, cancelTxt;
	private String title, content, submit, cancel;
	private OnCloseListener listener;

	public interface OnCloseListener {
		void onClick(Dialog dialog, boolean confirm);
	}

	public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
		super(context, themeResId);
		this.content = content;
		this.listener = listener;
	}

	/**
	 * Overloads Dialog.setTitle(CharSequence). A String argument picks this method, which fills
	 * the layout's dialog_title view and not the window title.
	 */
	public void setTitle(String title) {
		this.title = title;
		showTexts();
	}

	public void setSubmitTxt(String submit) {
		this.submit = submit;
		showTexts();
	}

	public void setCancelTxt(String cancel) {
		this.cancel = cancel;
		showTexts();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commom_dialog);
		titleTxt = (TextView) findViewById(R.id.dialog_title);
		contentTxt = (TextView) findViewById(R.id.dialog_content);
		submitTxt = (TextView) findViewById(R.id.dialog_submit);
		cancelTxt = (TextView) findViewById(R.id.dialog_cancel);
		submitTxt.setOnClickListener(this);
		cancelTxt.setOnClickListener(this);
		showTexts();
	}

	/**
	 * 视图创建后才能显示文字，未设置的保留布局中的默认值
	 */
	private void showTexts() {
		if (titleTxt == null) {
			return;
		}
		// The content is set even when null, which leaves the message empty. The other three texts
		// keep the layout's text while unset.
		contentTxt.setText(content);
		if (title != null) {
			titleTxt.setText(title);
		}
		if (submit != null) {
			submitTxt.setText(submit);
		}
		if (cancel != null) {
			cancelTxt.setText(cancel);
		}
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// confirm is true only for the submit view; cancel gives false. The listener runs
			// before dismiss, so it still sees the open dialog.
			listener.onClick(this, v == submitTxt);
		}
		dismiss();
	}
}
