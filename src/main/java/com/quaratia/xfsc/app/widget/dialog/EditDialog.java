/*
 * Puts a caller-built view in a centered, cancelable dialog with the TopDialog style, half the
 * screen width wide and as tall as its content.
 */
package com.quaratia.xfsc.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.util.ScreenUtil;

public class EditDialog extends Dialog {
    public EditDialog(Context context, View v) {
        super(context, R.style.TopDialog);
        initView(v);
    }


    private void initView(View v) {
        setContentView(v);
        setCancelable(true);
        Window dlgWin = getWindow();
        dlgWin.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        // The cast truncates: a 1081 px screen gives 540.5, which becomes 540 px.
        int w = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.5);
        lp.width = w;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlgWin.setAttributes(lp);
    }
}
