/*
 * Edits the signed-in user's profile. The name, phone, email and invite code are shown from the
 * user kept in shared preferences. The update button hands the edited name and email, the PASSWORD
 * preference and the stored logo URL to saveUser. On a 200 reply the returned user replaces
 * MyApp.user and the stored copy, and the screen closes. Tapping the avatar or its button offers
 * camera or album; the picture returns in onActivityResult as a stream for uploadHeadIcon, whose
 * 200 reply stores the new logo URL under HEAD_ICON and shows it.
 */
package com.quaratia.xfsc.app.activity.user;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.UserBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.ImageUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAccountActivity extends BaseActivity {
    /**
     * Request codes that tell the two picture sources apart in onActivityResult.
     */
    public static final int REQ_CAMERA = 1;
    public static final int REQ_ALBUM = 2;
    private ImageView headIcon;
    private EditText nameEt;
    private TextView phoneTxt;
    private EditText emailEt;
    private TextView inviteCode;
    private LoadingDialog mLoadingDialog;
    private UserBean mUser;
    /**
     * Logo URL sent with the profile, reread from the stored user on each update tap.
     */
    private String logo;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_account);
        // The avatar shows head_icon when the URL is empty, while loading and on failure, and is
        // cached in memory and on disk. RGB_565 uses two bytes per pixel instead of four, and the
        // 200 corner radius rounds it.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.head_icon).showImageOnLoading(R.drawable.head_icon)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).showImageOnFail(R.drawable.head_icon).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(200, 0)).build();

        initNav("基本信息");
        // initView must run first, because initDatas writes into the views it looks up and would
        // hit null fields otherwise.
        initView();
        initDatas();
    }

    @Override
    protected void initDatas() {
        mUser = SharedPreferencesUtil.getUser(mContext);
        ImageLoader.getInstance().displayImage(SharedPreferencesUtil.getUser(mContext).getLogo(), headIcon, options);
        nameEt.setText(mUser.getUserName());
        phoneTxt.setText(mUser.getCellPhone());
        emailEt.setText(mUser.getEmail());
        inviteCode.setText(mUser.getInviteCode());
    }

    @Override
    protected void initView() {
        mLoadingDialog = new LoadingDialog(this);
        headIcon = (ImageView) findViewById(R.id.ImageView_headIcon);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headIcon.getLayoutParams();
        // Makes the avatar a square one sixth of the screen width, e.g. 1080 px wide gives 180 by
        // 180; the cast assumes a LinearLayout parent.
        lp.width = ScreenUtil.getScreenWidth(mContext) / 6;
        lp.height = lp.width;
        headIcon.setLayoutParams(lp);

        headIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectLoadImgActions();

            }
        });
        nameEt = (EditText) findViewById(R.id.EditText_userName);
        phoneTxt = (TextView) findViewById(R.id.TextView_phone);
        emailEt = (EditText) findViewById(R.id.EditText_email);
        inviteCode = (TextView) findViewById(R.id.TextView_inviteCode);

        findViewById(R.id.Btn_update).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = nameEt.getText().toString();
                String email = emailEt.getText().toString();
                logo = SharedPreferencesUtil.getUser(mContext).getLogo();

                collapseSoftInputMethod(nameEt);
                collapseSoftInputMethod(emailEt);
                mLoadingDialog.show();

                // The password comes from the PASSWORD preference, not from this form.
                String password = SharedPreferencesUtil.read(mContext, "PASSWORD");
                saveUser(SharedPreferencesUtil.getUser(mContext).getLoginName(), password, name, email, logo);
            }
        });
        findViewById(R.id.Btn_update_headIcon).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                selectLoadImgActions();

            }
        });

    }

    /**
     * Sends userName, password, email and logo; a 200 reply must carry the user as a JSON string
     * in data.obj, any other code shows the server msg, and JSON errors are only printed.
     */
    public void saveUser(final String loginName, final String password, final String userName, final String email, String logo) {
        AsyncHttpClientUtil.getInstance(mContext).saveUser(userName, password, email, logo, new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    if (json.getInt("code") == 200) {
                        String obj = json.getJSONObject("data").getString("obj");
                        UserBean d = new Gson().fromJson(obj, UserBean.class);
                        MyApp.user = d;
                        SharedPreferencesUtil.writeUser(mContext, d);
                        finish();
                    } else {
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads the picture stream; a 200 reply puts data.logo into the HEAD_ICON preference and
     * shows it, without changing the stored UserBean.
     */
    private void uploadHeadIcon(final InputStream is) {
        mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).uploadUser(is, new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    if (json.getInt("code") == 200) {
                        String logo = json.getJSONObject("data").getString("logo");
                        SharedPreferencesUtil.write(mContext, "HEAD_ICON",logo);
                        ImageLoader.getInstance().displayImage(logo, headIcon, options);
                    } else {
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void selectLoadImgActions() {
        new AlertDialog.Builder(this).setTitle("选择方式").setItems(new String[]{"使用相机拍照", "从相册选择"}, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the first item, the camera; any other choice opens the album.
                if (which == 0) {
                    loadImgFromCamera();
                } else {
                    loadImgFromAlbum();
                }

            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        InputStream is = null;
        // Without an output Uri, the camera returns a small Bitmap in the data extra, which is
        // uploaded as is; cancelled results are ignored.
        if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
            Bitmap bmp = (Bitmap) data.getExtras().get("data");
            is = ImageUtil.bitmapToInputStream(bmp);
            uploadHeadIcon(is);
        } else if (requestCode == REQ_ALBUM && resultCode == RESULT_OK) {
            ContentResolver resolver = getContentResolver();
            Uri originalUri = data.getData();
            try {
                // The album picture is decoded and passed through resizeImage with 720 by 720
                // before upload; if reading fails, the error is only printed and nothing is
                // uploaded.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                bitmap = ImageUtil.resizeImage(bitmap, 720, 720);
                is = ImageUtil.bitmapToInputStream(bitmap);
                uploadHeadIcon(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadImgFromAlbum() {
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // Accepts any image MIME type from whichever picker handles GET_CONTENT.
        openAlbumIntent.setType("image/*");
        startActivityForResult(openAlbumIntent, REQ_ALBUM);
    }

    private void loadImgFromCamera() {
        Intent i = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(i, REQ_CAMERA);
    }
}
