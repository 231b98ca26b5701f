/*
 * Collects free-text feedback and posts it to the server, showing a loading dialog while the
 * request runs. Submitting empty text shows a toast and sends nothing. Otherwise addFeedback sends
 * the text and, when the reply code is 200, closes the screen; the server's msg is shown as a
 * toast whether or not the code is 200.
 */
package com.quaratia.xfsc.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
    private EditText contentEt;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initNav("意见反馈");

        initView();
        initDatas();
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initView() {
        // The dialog is created here and handed to the request callback in addFeedback.
        mLoadingDialog = new LoadingDialog(mContext);
        contentEt = (EditText) findViewById(R.id.EditText_content);
        findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEt.getText().toString();
                if (TextUtil.isEmpty(content))
                    Toast.makeText(mContext, "意见为空", Toast.LENGTH_SHORT).show();
                else {
                    mLoadingDialog.show();
                    addFeedback(content);
                }
            }
        });
    }

    private void addFeedback(String con) {
        AsyncHttpClientUtil.getInstance(mContext).feedback(con, new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    // Only code 200 closes the screen. The toast below runs for every parsed
                    // reply, so the server's message also appears on failure. A reply that is not
                    // valid JSON, or lacks code or msg, only prints the stack trace.
                    int code = json.getInt("code");
                    if (code == 200)
                        finish();
                    Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
