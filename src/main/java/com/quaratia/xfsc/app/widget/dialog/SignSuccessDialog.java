/*
 * Centered dialog three quarters of the screen wide that shows an amount set through setMoney and
 * can be closed from its close control. After sizing the window, it moves the text block down by a
 * margin that scales with the dialog width, so the text keeps the same relative position on any
 * screen. The one-argument constructor applies the AlertDialog2 style.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.util.ScreenUtil;

public class SignSuccessDialog extends Dialog {

	private TextView tv_money;

	public SignSuccessDialog(Context context) {
		super(context, R.style.AlertDialog2);
		initViews();
	}

	public SignSuccessDialog(Context context, int style) {
		super(context, style);
		initViews();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sign_success, null);
		setContentView(v);
		setCancelable(true);

		Window dlgWin = getWindow();

		dlgWin.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		// On a 1080 px wide screen this gives 810 px, which also feeds the margin below.
		int w = ScreenUtil.getScreenWidth(getContext()) * 3 / 4;
		lp.width = w;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dlgWin.setAttributes(lp);
		LinearLayout ll_text = (LinearLayout) v.findViewById(R.id.ll_text);
		// Top margin grows with width: w 810 gives 810*30/46 = 528 after integer division, plus a
		// 20-unit value from getPixel.
		int height = w * 30 / 46 + ScreenUtil.getPixel(getContext(), 20);
		// New params replace those from the layout file, so horizontal centering is set again
		// here; the params type expects a RelativeLayout parent.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = height;
		ll_text.setLayoutParams(params);
		tv_money = (TextView) v.findViewById(R.id.tv_money);
		v.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Shows the given string after a currency sign, without any formatting of the number.
	 */
	public void setMoney(String money) {
		tv_money.setText("￥" + money);
	}

}
