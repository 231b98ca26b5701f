/*
 * Centered dialog three quarters of the screen wide, with a close control and an image whose click
 * behaviour the caller supplies. The one-argument constructor applies the AlertDialog2 style,
 * while the other takes any style id.
 */
package com.quaratia.xfsc.app.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.util.ScreenUtil;

public class SignDayDialog extends Dialog {

	private ImageView img_sign;

	public SignDayDialog(Context context) {
		super(context, R.style.AlertDialog2);
		initViews();
	}

	public SignDayDialog(Context context, int style) {
		super(context, style);
		initViews();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sign_day, null);
		setContentView(v);
		setCancelable(true);

		Window dlgWin = getWindow();

		dlgWin.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		// Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 810 px.
		int w = ScreenUtil.getScreenWidth(getContext()) * 3 / 4;
		lp.width = w;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dlgWin.setAttributes(lp);
		img_sign = (ImageView) v.findViewById(R.id.img_sign);
		v.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses the dialog; the image click is the caller's to handle.
				dismiss();
			}
		});
	}

	/**
	 * Replaces any earlier listener on the image, and this class does not dismiss the dialog on
	 * that click.
	 */
	public void setOnTrueClickListener(View.OnClickListener listener) {
		img_sign.setOnClickListener(listener);
	}

}
