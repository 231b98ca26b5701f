/*
 * Message dialog that cannot be cancelled, with a submit button and a cancel button. Cancel
 * dismisses the dialog from the start. Submit gets a handler only once setSubmitBtnClick is
 * called.
 */
package com.quaratia.xfsc.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.util.ScreenUtil;

public class MessageDialog extends Dialog {

	private TextView messageTxt;
	private TextView submitBtn;
	private TextView cancleBtn;
	private int w;

	public MessageDialog(Context context) {
		super(context, R.style.LoadingDialog);

		LayoutInflater inflater = LayoutInflater.from(context);

		View v = inflater.inflate(R.layout.view_dialog_message, null);

		messageTxt = (TextView) v.findViewById(R.id.messageTxt);
		submitBtn = (TextView) v.findViewById(R.id.submitBtn);
		cancleBtn = (TextView) v.findViewById(R.id.cancleBtn);

		// Width is the screen width minus ScreenUtil.getPixel(context, 80), and height is w * 100
		// / 175. For example, w = 1000 gives 571.
		w = ScreenUtil.getScreenWidth(context)
				- ScreenUtil.getPixel(context, 80);

		setCancelable(false);

		setContentView(v,
				new LinearLayout.LayoutParams(w, w * 100 / 175));

		// Gives the cancel button its default, dismiss-only handler.
		setCancleBtnClick(null);
	}

	public void setMessage(String message) {
		messageTxt.setText(message);
	}

	/**
	 * Passing null installs a handler that only dismisses. A listener you supply replaces it, and
	 * must dismiss the dialog itself if that is wanted.
	 */
	public void setSubmitBtnClick(View.OnClickListener listener) {
		submitBtn.setOnClickListener(listener == null ? new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		} : listener);
	}

	public void setCancleBtnClick(View.OnClickListener listener) {
		cancleBtn.setOnClickListener(listener == null ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		} : listener);
	}
}
