/*
 * Centered dialog showing rule text set through setContent, sized to a fixed aspect ratio with a
 * close control. The one-argument constructor applies the AlertDialog2 style.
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
import com.quaratia.xfsc.app.util.ScreenUtil;

public class SignRuleDialog extends Dialog {

	private TextView tv_content;

	public SignRuleDialog(Context context) {
		super(context, R.style.AlertDialog2);
		initViews();
	}

	public SignRuleDialog(Context context, int style) {
		super(context, style);
		initViews();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sign_rule, null);
		setContentView(v);
		setCancelable(true);

		Window dlgWin = getWindow();

		dlgWin.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dlgWin.getAttributes();
		// Width is three quarters of the screen plus a 30-unit value converted by
		// ScreenUtil.getPixel.
		int w = ScreenUtil.getScreenWidth(getContext()) * 3 / 4 + ScreenUtil.getPixel(getContext(), 30);
		lp.width = w;
		// Height keeps an 89:69 ratio to width with integer division: a width of 690 gives
		// 690*89/69 = 890.
		lp.height = w * 89 / 69;

		dlgWin.setAttributes(lp);

		// Lookup through the dialog, valid once the content view is set above.
		tv_content = (TextView) findViewById(R.id.tv_content);

		v.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setContent(String content) {
		tv_content.setText(content);

	}

}
