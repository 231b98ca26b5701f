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

/**
 * Centred confirmation dialog, three quarters of the screen wide, whose close and false buttons
 * dismiss it. Its true button's action comes only from setOnTrueClickListener. Both constructors
 * build the views through initViews, the first with the AlertDialog1 style.
 */
public class SureDialog extends Dialog {

    private TextView tv_close;
    private TextView tv_false;
    private TextView tv_true;

    public SureDialog(Context context) {
        super(context, R.style.AlertDialog1);
        initViews();
    }

    public SureDialog(Context context, int style) {
        super(context, style);
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // Inflated with no parent, so the root's layout size in the layout file is ignored; the
        // window attributes below set the size instead.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sure, null);
        setContentView(v);
        setCancelable(true);

        Window dlgWin = getWindow();
        dlgWin.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        // Multiplies before dividing to keep integer precision: a 1080-pixel screen gives 810.
        int w = ScreenUtil.getScreenWidth(getContext()) * 3 / 4;
        lp.width = w;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlgWin.setAttributes(lp);

        tv_close = (TextView) v.findViewById(R.id.tv_close);
        tv_true = (TextView) v.findViewById(R.id.tv_true);
        tv_false = (TextView) v.findViewById(R.id.tv_false);

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_false.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Until this is called, tv_true does nothing on click. The listener given here replaces any
     * earlier one and is not followed by an automatic dismiss.
     */
    public void setOnTrueClickListener(View.OnClickListener listener) {
        tv_true.setOnClickListener(listener);
    }

}
