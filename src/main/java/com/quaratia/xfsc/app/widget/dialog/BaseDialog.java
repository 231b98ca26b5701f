package com.quaratia.xfsc.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quaratia.xfsc.app.R;

/**
 * Base of the picker dialogs. A subclass builds `dialog` and passes this as the click listener of
 * its buttons; a tap on OK or Cancel closes the dialog once the subclass has handled it.
 */
public class BaseDialog implements View.OnClickListener {

	protected Context mContext;
	protected Dialog dialog;

	public BaseDialog(Context context) {
		mContext = context;
	}

	/** Puts the dialog at the bottom of the screen, full width. */
	protected void setDialogLocation(Context context, Dialog dialog) {
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ok || id == R.id.cancel) {
			// posted, so it runs after the subclass's own handling of this tap
			v.post(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			});
		}
	}
}
