/*
 * Non-cancelable update prompt showing a message with a later button and a promptly button.
 * isConstraint hides the later button and its divider line for a forced update. setMessageTxt sets
 * the text and sizes the content view. setBtnClick wires both buttons, and either one defaults to
 * dismiss when its listener is null.
 */
package com.quaratia.xfsc.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.util.TextUtil;

public class UpdateDialog extends Dialog{

    public UpdateDialog(Context context) {
        super(context, R.style.UpdateDialog);
        mContext = context;
        v = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_update, null);
        setContentView(v);
        MessageTxt = (TextView) findViewById(R.id.MessageTxt);
        LaterBtn = findViewById(R.id.LaterBtn);
        PromptlyBtn = findViewById(R.id.PromptlyBtn);
        ViewLine = findViewById(R.id.ViewLine);
        // Back presses do not close it, so the buttons are the only way out.
        setCancelable(false);
    }

    private TextView MessageTxt;
    private Context mContext;
    private View v;
    private View LaterBtn;
    private View PromptlyBtn;
    private View ViewLine;

    /**
     * 是否是强制更新
     * @param isFlag
     */
    public void isConstraint(boolean isFlag){
        LaterBtn.setVisibility(isFlag ? View.GONE : View.VISIBLE);
        ViewLine.setVisibility(isFlag ? View.GONE : View.VISIBLE);
    }

    public void setMessageTxt(String Message){
        MessageTxt.setText(Message);
        // Width is the screen width minus getPixel(mContext, 50) on each side. For example, on a
        // 1080-pixel screen where getPixel returns 150, w is 780. The height is then 260 for an
        // empty message, or 780*100/97 = 804 with text.
        int w = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 50) * 2;
        int h;
        if(TextUtil.isEmpty(Message)){
            h = w / 3;
        }else{
            h = w * 100 / 97;
        }
        // FrameLayout params are set on the content view because it was inflated with no parent.
        v.setLayoutParams(new FrameLayout.LayoutParams(w, h));
    }

    public void setBtnClick(View.OnClickListener LaterOnClick,View.OnClickListener PromptlyOnClick){
        // A supplied listener replaces the default dismiss, so it must close the dialog itself if
        // that is wanted.
        LaterBtn.setOnClickListener(LaterOnClick == null ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } : LaterOnClick);
        PromptlyBtn.setOnClickListener(PromptlyOnClick == null ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } : PromptlyOnClick);
    }
}
