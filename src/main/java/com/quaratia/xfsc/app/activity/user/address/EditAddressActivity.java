/*
 * Lets the user edit one saved address, whose id arrives in the launching intent under KEY_ID.
 * onCreate builds the views first and then loads the address from the server, which fills the
 * three text fields, the gender images and the default mark. The gender and default buttons change
 * the gender and isDef fields, which the submit handler later sends along with the typed text.
 * Submit checks that name, phone and address are non-empty before it shows the loading dialog and
 * saves. A save reply with code 200 closes the screen, and the server's message is shown as a
 * toast either way.
 */
package com.quaratia.xfsc.app.activity.user.address;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.AddrBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller passes the id of the address to edit; the same id is
     * sent back on save.
     */
    public static final String KEY_ID = "KEY_ID";

    private EditText nameEt;
    private EditText addrEt;
    private EditText phoneEt;
    private ImageView bImg;
    private ImageView gImg;
    private ImageView dImg;

    /**
     * Default-address flag, set from the loaded data and flipped by the default button; sent as 1
     * or 0 on save.
     */
    private boolean isDef;
    /**
     * 1 selects the first gender image and 2 the second in toggleGender; it stays 1 until loaded
     * data or a button changes it.
     */
    private int gender = 1;
    private String aid;

    /**
     * Region ids passed as they are to saveAddr with the other fields.
     */
    private String cId1;
    private String cId2;
    private String cId3;

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        initNav("修改地址");
        // initView has to run before initDatas, because loadData shows mLoadingDialog and writes
        // into the views that initView creates.
        initView();
        initDatas();
    }

    @Override
    protected void initDatas() {
        aid = getIntent().getStringExtra(KEY_ID);
        loadData(aid);
    }

    @Override
    protected void initView() {

        mLoadingDialog = new LoadingDialog(mContext);
        mLoadingDialog.setMessage("loading...");

        nameEt = (EditText) findViewById(R.id.EditText_name);
        addrEt = (EditText) findViewById(R.id.EditText_addr);
        phoneEt = (EditText) findViewById(R.id.EditText_phone);
        bImg = (ImageView) findViewById(R.id.ImageView_boy);
        gImg = (ImageView) findViewById(R.id.ImageView_girl);
        dImg = (ImageView) findViewById(R.id.ImageView_def);

        findViewById(R.id.Btn_boy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 1;
                toggleGender();
                collapseSoftInputMethod(nameEt);
                collapseSoftInputMethod(addrEt);
                collapseSoftInputMethod(phoneEt);
            }
        });
        findViewById(R.id.Btn_girl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 2;
                toggleGender();
                collapseSoftInputMethod(nameEt);
                collapseSoftInputMethod(addrEt);
                collapseSoftInputMethod(phoneEt);
            }
        });
        findViewById(R.id.Btn_default_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDef = !isDef;
                dImg.setImageResource(isDef ? R.drawable.sel : R.drawable.unsel);
                collapseSoftInputMethod(nameEt);
                collapseSoftInputMethod(addrEt);
                collapseSoftInputMethod(phoneEt);
            }
        });
        findViewById(R.id.Btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEt.getText().toString();
                String addr = addrEt.getText().toString();
                String phone = phoneEt.getText().toString();
                collapseSoftInputMethod(nameEt);
                collapseSoftInputMethod(addrEt);
                collapseSoftInputMethod(phoneEt);
                // Checked in the order name, phone, address; the first empty field shows its
                // prompt and returns, so neither the dialog nor a request starts.
                if (TextUtil.isEmpty(name)) {
                    Toast.makeText(mContext, "请输入用户名！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtil.isEmpty(phone)) {
                    Toast.makeText(mContext, "请输入电话！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtil.isEmpty(addr)) {
                    Toast.makeText(mContext, "请输入地址！", Toast.LENGTH_SHORT).show();
                    return;
                }
                mLoadingDialog.show();
                // The flag is sent as 1 or 0, the same encoding loadData reads back with
                // getIsDef() == 1.
                save(aid, name, addr, phone,isDef ? 1 : 0);
            }
        });
    }

    private void save(String aid, String name, String addr, String phone,int isDef) {
        // saveAddr takes phone before addr, which is the reverse of save's own parameter order.
        AsyncHttpClientUtil.getInstance(mContext).saveAddr(aid, name, phone, addr, isDef, cId1, cId2, cId3,gender,
                new DefaultAsyncCallback(mContext, mLoadingDialog) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only code 200 closes the screen, but the msg toast below runs for
                            // any code, so a rejected save also shows the server's text.
                            if (json.getInt("code") == 200)
                                finish();
                            Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void loadData(String aid) {
        mLoadingDialog.show();
        AsyncHttpClientUtil.getInstance(mContext).loadAddrDetail(aid, new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("code") == 200) {
                        // The address under data.obj is read as a string and then parsed a second
                        // time with Gson into AddrBean.
                        String obj = json.getJSONObject("data").getString("obj");
                        AddrBean addrBean = new Gson().fromJson(obj, AddrBean.class);
                        nameEt.setText(addrBean.getName());
                        addrEt.setText(addrBean.getAddress());
                        phoneEt.setText(addrBean.getPhone());
                        // A server value of 1 means default; any other value clears the flag.
                        isDef = addrBean.getIsDef() == 1;
                        dImg.setImageResource(isDef ? R.drawable.sel : R.drawable.unsel);
                        // The gender is taken as sent, so a value other than 1 or 2 leaves both
                        // gender images unselected.
                        gender = addrBean.getGender();
                        toggleGender();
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
     * Each image is set from gender on its own, so for gender 1 or 2 exactly one of the two shows
     * as selected.
     */
    private void toggleGender() {
        bImg.setImageResource(gender == 1 ? R.drawable.gender_sel : R.drawable.gender_unsel);
        gImg.setImageResource(gender == 2 ? R.drawable.gender_sel : R.drawable.gender_unsel);
    }
}
