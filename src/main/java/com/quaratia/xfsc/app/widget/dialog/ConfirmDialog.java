/*
 * Shows a centered, cancelable confirmation dialog inflated from dialog_confirm. It is three
 * quarters of the screen width wide and as tall as its content. Callers attach the confirm handler
 * and set the text.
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

public class ConfirmDialog extends Dialog {
    private TextView tv_true;
    private TextView tv_content;

    public ConfirmDialog(Context context) {
        super(context, R.style.AlertDialog1);
        initViews();
    }

    /**
     * Same setup as the one-argument constructor, but with a theme chosen by the caller.
     */
    public ConfirmDialog(Context context, int style) {
        super(context, style);
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm, null);
        setContentView(v);
        setCancelable(true);
        Window dlgWin = getWindow();
        dlgWin.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        // Multiplication runs before the integer division: a 1080 px screen gives 1080 * 3 / 4 =
        // 810 px.
        int w = ScreenUtil.getScreenWidth(getContext()) * 3 / 4;
        lp.width = w;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlgWin.setAttributes(lp);
        tv_true = (TextView) v.findViewById(R.id.tv_true);
        tv_content = (TextView) v.findViewById(R.id.tv_content);
    }

    /**
     * Replaces any earlier listener. Nothing here dismisses the dialog, so the listener has to do
     * that itself if needed.
     */
    public void setOnTrueClickListener(View.OnClickListener listener) {
        tv_true.setOnClickListener(listener);
    }

    /**
     * The text always appears after a fixed label. A null str shows as "null", because of string
     * concatenation.
     */
    public void setConent(String str) {
        tv_content.setText("可兑换积分：" + str);
    }
}
