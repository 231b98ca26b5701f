/*
 * Bottom-anchored dialog that lists entries through a StoreDateAdapter in view_dialog_date. The
 * caller's listener supplies the item listener that the adapter uses.
 */
package com.quaratia.xfsc.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.adapter.store.StoreDateAdapter;
import com.quaratia.xfsc.app.util.ScreenUtil;

public class DateDialog extends Dialog {

    private StoreDateAdapter mAdapter;
    private DateDiaListener onDateDiaListener;

    public DateDialog(Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.view_dialog_date);

        ListView listView = (ListView) findViewById(R.id.listview);

        mAdapter = new StoreDateAdapter(context);
        listView.setAdapter(mAdapter);

        int w = ScreenUtil.getScreenWidth(context);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = w;
        // Full screen width, with a height of 100/169 of that width: 1080 px gives 108000 / 169 =
        // 639 px after integer truncation.
        lp.height = w * 100 / 169;
    }


    /**
     * The adapter gets the listener's StoreDateListener immediately, so the argument must be
     * non-null and able to return its listener at this point.
     */
    public void setOnDateDiaListener(DateDiaListener onDateDiaListener) {
        this.onDateDiaListener = onDateDiaListener;
        mAdapter.setOnStoreDateListener(onDateDiaListener.getStoreDateListener());
    }


    /**
     * Lets the caller hand over the adapter-level listener without the dialog knowing how it is
     * built.
     */
    public interface DateDiaListener {
        StoreDateAdapter.StoreDateListener getStoreDateListener();
    }
}
