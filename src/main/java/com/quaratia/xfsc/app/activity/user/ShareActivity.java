/*
 * Invite screen that loads share data from the server, then lets the user edit the share text and
 * send it through the OnekeyShare UI. onCreate calls only initDatas, which creates the loading
 * dialog and starts loadData. On code 200, loadData stores the ShareBean in mData and only then
 * calls initView, which fills the text box and wires the submit button. onShare takes every shared
 * field from mData.
 */
package com.quaratia.xfsc.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.ShareBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity {
    private ShareBean mData;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_share);
        initNav("邀请好友");
        // initView is deliberately not called here because it reads mData, which only exists after
        // loadData succeeds.
        initDatas();
    }

    @Override
    protected void initView() {
        final EditText EditText_con = (EditText) findViewById(R.id.EditText_con);
        EditText_con.setText(mData.getContent());
        findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed edit is written back into mData before the check, so onShare sends
                // the edited text; whitespace-only input becomes an empty string.
                String con = EditText_con.getText().toString().trim();
                mData.setContent(con);
                if (TextUtil.isEmpty(mData.getContent())) {
                    Toast.makeText(mContext, "请输入要分享的内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                onShare();
            }
        });
    }

    @Override
    protected void initDatas() {
        mLoadingDialog = new LoadingDialog(mContext);
        loadData();
    }

    private void loadData() {
        mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).LoadShareFriend(new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("code") == 200) {
                        String data = object.getString("data");
                        // mData must be set before initView runs, since initView reads its
                        // content.
                        mData = new Gson().fromJson(data, ShareBean.class);
                        initView();
                    } else {
                        // On a non-200 code the content box and submit button are never set up, so
                        // sharing stays unavailable on this screen.
                        Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onShare() {
        // SSO is turned off, the title and site name come from app_name, and the one link fills
        // the title URL, the share URL and the site URL, with the logo as the image.
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(getResources().getString(R.string.app_name));
        // titleUrl跳转链接
        oks.setTitleUrl(mData.getLink());
        // text是分享文本
        oks.setText(mData.getContent());
        // url分享链接
        oks.setUrl(mData.getLink());
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        //image路径
        oks.setImageUrl(mData.getLogo());
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(mData.getLink());
        // 启动分享GUI
        oks.show(this);
    }
}
