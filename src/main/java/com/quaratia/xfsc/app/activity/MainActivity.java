/*
 * Hosts the main screen: five tab buttons backed by four fragment slots, where the middle button
 * opens an activity instead of a fragment. On create it restores or builds the home fragment, asks
 * the server for a newer version and can download and install an update APK, and loads images that
 * can raise a popup ad dialog. The KEY_ACTION and KEY_CHILD_ACTION extras send the user on to an
 * order detail screen or to the orders tab, and onNewIntent applies them again for a reused
 * instance. Pressing back twice within two seconds ends the process.
 */
package com.quaratia.xfsc.app.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.function.SignMoneyActivity;
import com.quaratia.xfsc.app.activity.integrate.OrderDetailActivity;
import com.quaratia.xfsc.app.activity.store.OrderShopDetailActivity;
import com.quaratia.xfsc.app.bean.StaticAdBean;
import com.quaratia.xfsc.app.bean.VersionBean;
import com.quaratia.xfsc.app.constants.AppConfig;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.fragment.HomeFragment;
import com.quaratia.xfsc.app.fragment.UserFragment;
import com.quaratia.xfsc.app.manager.ActivityManager;
import com.quaratia.xfsc.app.manager.DownLoadManager;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.DateTimeUtil;
import com.quaratia.xfsc.app.util.SharedPreferencesUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.HomeImageDialog;
import com.quaratia.xfsc.app.widget.dialog.UpdateDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity  {

    /**
     * KEY_ACTION value that forwards the launch intent to the shop order detail screen.
     */
    public final  static  int  ACTION_DETAIL=1;
    /**
     * KEY_ACTION value for user orders: it opens order detail, or shows the orders tab when
     * KEY_CHILD_ACTION is also present.
     */
    public final  static  int  ACTION_ORDER_USER=2;

    public static final String KEY_ACTION="KEY_ACTION";
    public static final String KEY_CHILD_ACTION="KEY_CHILD_ACTION";

    /**
     * Last KEY_CHILD_ACTION read from the intent; -1 means none.
     */
    public int childAction=-1;
    /**
     * Fragment slots 0..3 for buttons 0, 1, 3 and 4; slot 0 is filled in onCreate and the others
     * are created the first time they are needed.
     */
    private Fragment[] mFragments;

    private Fragment mContent;
    /**
     * Button index (0..4) of the selected tab, not a fragment slot; it starts at 0, the home tab.
     */
    private int preIndex;
    private  UpdateDialog mUpdateDialog;
    /**
     * Time of the last back press that showed the exit toast, used for the two-second window.
     */
    private long exitTime;
    private int action;
    private String pid;
    private View[] btns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_main);
        ActivityManager.getInstance().addActivity(MainActivity.this);
        // Five entries, one per tab button id read in initView.
        btns=new View[5];
        mFragments =new Fragment[4];
        // initView needs btns already allocated, and it selects btns[preIndex], which is the home
        // button at this point.
        initView();
        initDatas();

        if (savedInstanceState != null) {
            mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");// 恢复保存的状态
        }
        // With no saved fragment, home is created in slot 0 and receives the launch intent's
        // extras as its arguments.
        if (mContent == null) {
            mContent = mFragments[0] = new HomeFragment();
            mFragments[0].setArguments(getIntent().getExtras());
        }
        // replace leaves only mContent in the container; later tab switches hide and show
        // fragments instead of replacing them.
        getSupportFragmentManager().beginTransaction().replace(R.id.contanierMain, mContent).commit();
        // Runs after the home fragment is committed so a pending child action can switch straight
        // to the orders tab.
        onChildAction();

        String time = String.valueOf(System.currentTimeMillis());
        String longDay = DateTimeUtil.getUnixLongDay(time);
        String signDay = SharedPreferencesUtil.read(this, "SIGNDAY");
        System.out.println("-------------longDay"+longDay+"----signDay"+signDay);

    }

    private void initView(){
        btns[0]=findViewById(R.id.Btn_tab_home);
        btns[1]=findViewById(R.id.Btn_tab_seller);
        btns[2]=findViewById(R.id.Btn_tab_money);
        btns[3]=findViewById(R.id.Btn_tab_order);
        btns[4]=findViewById(R.id.Btn_tab_user);
        btns[preIndex].setSelected(true);
        for (int i=0;i<btns.length;i++){
            // Final copy of the loop index so each listener reports its own button.
            final int index=i;
            btns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeFragment(index);
                }
            });
        }
        LoadImages();
    }


    private void initDatas() {
        mUpdateDialog=new UpdateDialog(MainActivity.this);
        // Falls back to "0.0" when the version lookup throws, so the version check still runs.
        String version="0.0";
        try {
            version=MyApp.instance.getVersionCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkVersion(version);

        // Default 0 matches neither action, so a plain launch forwards nothing.
        action=getIntent().getIntExtra(KEY_ACTION,0);

        // Forwards this same intent, with all its extras, to the shop order detail screen on top
        // of the main screen.
        if(action== ACTION_DETAIL){
            Intent intent=getIntent();
            intent.setClass(this,OrderShopDetailActivity.class);
            startActivity(intent);
        }else if(action==ACTION_ORDER_USER && !getIntent().hasExtra(KEY_CHILD_ACTION)){
            Intent intent=getIntent();
            intent.setClass(this,OrderDetailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent in onChildAction read the new extras instead of the original
        // launch intent.
        setIntent(intent);
        onChildAction();
    }

    /** A pay screen's return (KEY_ACTION 2 with KEY_CHILD_ACTION) shows the orders tab. */
    private void onChildAction() {
        childAction = getIntent().getIntExtra(KEY_CHILD_ACTION, -1);
        if (getIntent().getIntExtra(KEY_ACTION, 0) == ACTION_ORDER_USER && childAction != -1) {
            // Button 3 is the orders tab, which maps to fragment slot 2; nothing changes if it is
            // already selected.
            changeFragment(3);
        }
    }

    public void changeFragment(int index){
        // Tapping the selected tab again does nothing and does not reload it.
        if(index == preIndex){
            return;
        }
        // The middle button opens an activity and returns early, so the highlighted tab and
        // preIndex stay as they were.
        if(index==2){
            if(TextUtil.isEmpty(MyApp.uid)){
                startActivity(AppIntent.getLoginActivity(this));
            }else{
                startActivity(new Intent(this,SignMoneyActivity.class));
            }
            return;
        }
        btns[preIndex].setSelected(false);
        btns[index].setSelected(true);
        try {
            // the middle tab opens an activity, so fragment slots skip it
            int mm=index>2? index-1: index;
            // Same mapping for the current tab: button 4 uses slot 3, button 3 slot 2, and buttons
            // 0 and 1 keep their index.
            int i=preIndex>2? preIndex-1: preIndex;
            if (mFragments[mm] == null) {
                // Built by reflection from the class listed at that slot; a reflection exception
                // is printed and preIndex is not updated.
                Class<?> clz = AppConfig.MAIN_TAB_FRAGMENTS[mm];
                mFragments[mm] = (Fragment) clz.newInstance();
            }
            switchContent(mFragments[i], mFragments[mm]);
            preIndex = index;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * fragment切换
     *
     * @param from
     *            切换前Fragment
     * @param to
     *            切换到Fragment
     */
    public void switchContent(Fragment from, Fragment to) {
        // Switching to the fragment already shown is a no-op.
        if (mContent != to) {
            mContent = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) { // 判断是否被add()加入

                transaction.hide(from).add(R.id.contanierMain, to).commit();// 隐藏当前的Fragment，add下一个到Activity中
            } else {
                //刷新我的界面
                if(mContent instanceof UserFragment ){
                    ((UserFragment)mContent).loadUserMe();
                }
                transaction.hide(from).show(to).commit();// 隐藏当前的Fragment，显示下一个
            }
        }
    }

    private void checkVersion(final String version){
        // This callback gets no loading dialog, so the check runs silently in the background.
        AsyncHttpClientUtil.getInstance(this).checkVersion(version,new DefaultAsyncCallback(this){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                doRes(s,version);
            }
        });
    }

    /**
     * 处理服务器返回结果数据
     *
     * @param s
     */
    private void doRes(String s,final String version) {
        try {
            JSONObject json = new JSONObject(s);
            int code = json.getInt("code");

            // Only code 200 is handled; any other code or a JSON error shows no update dialog.
            if (code == 200) {
                final String data = json.getString("data");
                final VersionBean d = new Gson().fromJson(data, VersionBean.class);
                // The top-level "msg" is copied into the bean because the parsed "data" object
                // does not include it.
                d.setMsg(json.getString("msg"));
                String link=d.getLink();

                // A non-null link is treated as "update available"; without one no dialog is
                // shown.
                if(link!=null){
                    popUpdateAppWindow(d);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void popUpdateAppWindow(final VersionBean d){
        // Only the second button gets a listener, which closes the dialog and starts the download.
        mUpdateDialog.setBtnClick(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdateDialog.dismiss();
                downloadApk(d.getLink());
            }
        });
        mUpdateDialog.setMessageTxt(d.getContent());
        // Passes true only when flag equals 1, the value the dialog uses for a forced update.
        mUpdateDialog.isConstraint(d.getFlag()==1 ? true:false);
        mUpdateDialog.show();
    }

    private void downloadApk(final String lnk) {
        final ProgressDialog pd; // 进度条对话框
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        // Downloads on a background thread, and passes the progress dialog so DownLoadManager can
        // report progress into it.
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = DownLoadManager.getFileFromServer(lnk, pd);
                    // Waits three seconds after the download before starting the installer.
                    sleep(3000);
                    installApk(file);
                    pd.dismiss(); // 结束掉进度条对话框

                } catch (Exception e) {
                    // Errors are posted to the handler because the Toast has to be shown from the
                    // main thread.
                    Message msg = new Message();
                    msg.what = -1;
                    handler.sendMessage(msg);
                    pd.dismiss();
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // 安装apk
    protected void installApk(File file) {
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK is set because the installer is started from the background download thread.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case -1:
                    Toast.makeText(MainActivity.this, "抱歉，下载新版本失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        };
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown=false;
        // Only the down event of back is handled; all other keys keep the default behaviour.
        if(keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Example: a press at 10000 ms shows the toast; a second press before 12000 ms
            // finishes and exits; a press at 12500 ms only shows the toast again.
            if((System.currentTimeMillis() - exitTime) > 2000){
                Toast.makeText(this, R.string.app_exit,
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Marks back as consumed so the default back handling does not close the activity.
            isDown=true;
        }else{
            isDown=super.onKeyDown(keyCode, event);
        }
        return isDown;
    }

    private void LoadImages() {
        AsyncHttpClientUtil.getInstance(this).LoadImages(new DefaultAsyncCallback(this){
            @Override
            public void onSuccess(String t) {
                try {
                    System.out.println("----------" + t);
                    JSONObject response = new JSONObject(t);
                    if (response.getInt("code") == 200) {

                        JSONObject res = new JSONObject(response.getString("data"));
                        System.out.println("-----pid----"+res.has("pid")+"+++"+res.isNull(pid));
                        // "pid" is optional; when it is missing the field keeps its earlier value.
                        if(res.has("pid")){
                            pid=res.getString("pid");
                        }
                        System.out.println("-----pid----"+ pid);
                        Type typeOfTStaticAd = new TypeToken<List<StaticAdBean>>() {}.getType();
                        List<StaticAdBean> tempStaticAd = new Gson().fromJson(res.getString("imgArr"), typeOfTStaticAd);

                        for(int i=0; i<tempStaticAd.size();i++){
                            // Each entry of type 6 opens its own popup dialog, so several such
                            // entries open several dialogs at once.
                            if(6==tempStaticAd.get(i).getType()){
                                final HomeImageDialog imageDialog = new HomeImageDialog(MainActivity.this);
                                imageDialog.setImage(tempStaticAd.get(i).getUrl());
                                imageDialog.setOnTrueClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens score product detail only when a pid is known; the
                                        // dialog closes either way.
                                        if(!TextUtil.isEmpty(pid)){
                                            Intent intent=AppIntent.getScoreProductDetailActivity(MainActivity.this);
                                            intent.putExtra("PID_KEY",pid);
                                            startActivity(intent);
                                        }
                                        imageDialog.dismiss();
                                    }
                                });
                                imageDialog.show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged and no popup is shown.
                    System.out.println("---------" + e.toString());
                }

            }
        });

    }

}
