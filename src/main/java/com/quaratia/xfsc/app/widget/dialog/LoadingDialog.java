/*
 * Loading indicator built from view_dialog_loading that cannot be cancelled, with a message that
 * defaults to "loading..." and can be replaced.
 */
package com.quaratia.xfsc.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;

public class LoadingDialog extends Dialog {

	private TextView tipTextView;
	


	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		
		View v = inflater.inflate(R.layout.view_dialog_loading, null);
		// Only the dialog_view container is used as the content, filling the window with
		// MATCH_PARENT in both directions.
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);

		tipTextView = (TextView) v.findViewById(R.id.TextView_dlg_loading_msg);	
		tipTextView.setText("loading...");

		setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// Back presses and outside taps do not close it, so the caller must dismiss it.
		setCancelable(false);
	}

	public void setMessage(String msg) {
		tipTextView.setText(msg);
	}
	/**
	 * msgRes is a string resource id.
	 */
	public void setMessage(int msgRes) {
		tipTextView.setText(msgRes);
	}
}
