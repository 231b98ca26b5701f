/*
 * Centered, cancelable image popup. It shows an image loaded from a URL through Universal Image
 * Loader, fixed at 90% of the screen width with a 152:106 aspect ratio, plus a close view that
 * dismisses the dialog. Callers set the URL and choose what a tap on the image does.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.util.ScreenUtil;

public class HomeImageDialog extends Dialog {

    private ImageView img_sign;
    /**
     * Assigned before initViews in both constructors, because initViews reads it to measure the
     * screen.
     */
    private Context mContext;

    public HomeImageDialog(Context context) {
        super(context, R.style.AlertDialog2);
        mContext = context;
        initViews();
    }

    public HomeImageDialog(Context context, int style) {
        super(context, style);
        mContext = context;
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_home_image, null);
        setContentView(v);
        setCancelable(true);
        Window dlgWin = getWindow();
        dlgWin.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        // For example, a 1080 px screen gives a 972 px wide window.
        int width = ScreenUtil.getScreenWidth(mContext) * 9 / 10;
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlgWin.setAttributes(lp);

        img_sign = (ImageView) v.findViewById(R.id.img_sign);
        // Image height is width * 106 / 152, so 972 px gives 103032 / 152 = 677 px after integer
        // truncation.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, width * 106 / 152);
        param.setMargins(0, ScreenUtil.getPixel(mContext, 20), 0, 0);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        img_sign.setLayoutParams(param);
        // FIT_XY stretches any source image to fill the fixed box, whatever its own aspect ratio.
        img_sign.setScaleType(ImageView.ScaleType.FIT_XY);
        v.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnTrueClickListener(View.OnClickListener listener) {
        img_sign.setOnClickListener(listener);
    }

    /**
     * Loading runs through the shared ImageLoader instance, which has to be initialized before
     * this is called.
     */
    public void setImage(String url) {
        ImageLoader.getInstance().displayImage(url, img_sign);
    }
}
