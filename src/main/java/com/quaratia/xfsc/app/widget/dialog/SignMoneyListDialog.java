/*
 * Small dialog anchored to the left edge, wrapping its content in both directions, that shows one
 * block of text supplied through setContent. The one-argument constructor uses the AlertDialog3
 * style.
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
import android.widget.TextView;

import com.quaratia.xfsc.app.R;

public class SignMoneyListDialog extends Dialog {

	private TextView tv_content;

	public SignMoneyListDialog(Context context) {
		super(context, R.style.AlertDialog3);
		initViews();
	}

	public SignMoneyListDialog(Context context, int style) {
		super(context, style);
		initViews();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sign_money_list, null);
		setContentView(v);
		// Back press can cancel it; this class wires no close control.
		setCancelable(true);

		Window dlgWin = getWindow();

		dlgWin.setGravity(Gravity.LEFT);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dlgWin.setAttributes(lp);
		// Found through the dialog rather than v, which works because setContentView has already
		// installed v.
		tv_content =(TextView) findViewById(R.id.tv_content);
	}

	/**
	 * Replaces whatever text was shown before; call it after construction.
	 */
	public void setContent(String content){
		tv_content.setText(content);
	}
	
}
