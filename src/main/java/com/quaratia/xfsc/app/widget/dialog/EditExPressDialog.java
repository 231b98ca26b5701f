/*
 * Centered input dialog from dialog_alert_edit_express with three text fields and a confirm and a
 * cancel button. Cancel dismisses the dialog. The confirm action is left to the caller, who reads
 * the three fields through the getters.
 */
package com.quaratia.xfsc.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.util.ScreenUtil;

public class EditExPressDialog extends Dialog {
    private TextView tv_true;
    private TextView tv_false;
    private EditText et_msg;
    private EditText et_msg1;
    private EditText et_msg2;

    public EditExPressDialog(Context context) {
        super(context, R.style.AlertDialog1);
        initViews();
    }

    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert_edit_express, null);

        setContentView(v);
        setCancelable(true);
        Window dlgWin = getWindow();
        dlgWin.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        int w = ScreenUtil.getScreenWidth(getContext()) * 3 / 4;
        lp.width = w;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlgWin.setAttributes(lp);
        // These views are looked up on the dialog rather than on v, which works because
        // setContentView has already attached v.
        tv_true = (TextView) findViewById(R.id.tv_true);
        tv_false = (TextView) findViewById(R.id.tv_false);
        et_msg = (EditText) findViewById(R.id.et_msg);
        et_msg1 = (EditText) findViewById(R.id.et_msg1);
        et_msg2 = (EditText) findViewById(R.id.et_msg2);

        // Cancel only dismisses; any typed text stays in the fields.
        tv_false.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns the text at the moment of the call, or an empty string when nothing has been typed;
     * the other two getters work the same way.
     */
    public String getContent() {
        return et_msg.getText().toString();
    }

    public String getContent1() {
        return et_msg1.getText().toString();
    }

    public String getContent2() {
        return et_msg2.getText().toString();
    }

    /**
     * The confirm button has no handler of its own, so the given listener decides whether the
     * dialog closes.
     */
    public void setOnTrueOkClickListener(View.OnClickListener listener) {
        tv_true.setOnClickListener(listener);
    }


}
