/*
 * Two-level location picker that returns the chosen AreaBean to its caller. Opened without a
 * KEY_CID extra, it loads cities and flattens each city's list into area rows. Tapping a row opens
 * a second copy of this screen with that row's cid, and that copy loads the areas for the cid.
 * Tapping an area there returns it under KEY_LOCATION with RESULT_OK. The first copy passes that
 * result on to its own caller in onActivityResult and finishes, so the caller gets one result
 * after both levels close.
 */
package com.quaratia.xfsc.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.adapter.LocatioinListAdapter;
import com.quaratia.xfsc.app.bean.AreaBean;
import com.quaratia.xfsc.app.bean.CityBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocatioinListActivity extends BaseActivity {

    /**
     * Request code for the nested copy opened at the city level; onActivityResult checks it before
     * passing the result on.
     */
    public  static final int REQ_LOCATION=0x3;

    private List<AreaBean> mData;
    private LocatioinListAdapter mAdapter;
    private LoadingDialog mLoadingDialog;

    public static final String KEY_CID="KEY_CID";
    public static final String KEY_LOCATION="KEY_LOCATION";


    /**
     * Holds the KEY_CID extra read in initDatas; empty or null means this copy shows cities,
     * otherwise it shows the areas of that cid.
     */
    public  String cid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banklist);
        initView();
        initDatas();
    }

    @Override
    protected void initView() {
        mLoadingDialog =new LoadingDialog(mContext);
        mData=new ArrayList<AreaBean>();
        mAdapter=new LocatioinListAdapter(mContext,mData);
        ListView mlv=(ListView)findViewById(R.id.listview);
        mlv.setAdapter(mAdapter);
        mAdapter.setOnLocatioinListListener(new LocatioinListAdapter.LocatioinListListener() {
            @Override
            public void onItem(AreaBean data) {
                // City level: open a nested copy for the tapped row instead of returning it.
                if(TextUtil.isEmpty(cid)){
                    Intent intent=AppIntent.getLocatioinListActivity(mContext);
                    intent.putExtra(KEY_CID,data.getCid());
                    startActivityForResult(intent,REQ_LOCATION);
                }else{
                    // Reuses the incoming intent as the result, so any extras the caller sent come
                    // back together with KEY_LOCATION.
                    Intent intent=getIntent();
                    intent.putExtra(KEY_LOCATION,data);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        // Runs after initView in onCreate, because the loading dialog it shows is created there.
        cid=getIntent().getStringExtra(KEY_CID);
        mLoadingDialog.show();
        String title="";
        if(TextUtil.isEmpty(cid)){
            title="城市";
            loadCity();
        }else{
            title="辖区";
            loadArea();
        }
        initNav(title);
    }

    private void loadCity(){
        AsyncHttpClientUtil.getInstance(mContext).loadCity(new DefaultAsyncCallback(mContext,mLoadingDialog){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jb=new JSONObject(s);
                    if(jb.getInt("code")==200){
                        // "items" is a JSON array inside "data"; any code other than 200 leaves
                        // the list as it was.
                        String data=jb.getJSONObject("data").getString("items");
                        Type type=new TypeToken<List<CityBean>>(){}.getType();
                        List<CityBean> temp=new Gson().fromJson(data,type);
                        // Clearing first means a repeated success replaces the rows instead of
                        // appending a second copy.
                        mData.clear();
                        // Flattens the cities: two cities with 3 and 4 areas give 7 rows in one
                        // list.
                        for (CityBean bean:temp){
                            mData.addAll(bean.getList());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadArea(){
        AsyncHttpClientUtil.getInstance(mContext).loadArea2(cid,new DefaultAsyncCallback(mContext,mLoadingDialog){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jb=new JSONObject(s);
                    if(jb.getInt("code")==200){
                        String data=jb.getJSONObject("data").getString("items");
                        Type type=new TypeToken<List<AreaBean>>(){}.getType();
                        List<AreaBean> temp=new Gson().fromJson(data,type);
                        mData.clear();
                        // Area level keeps the server order unchanged.
                        mData.addAll(temp);
                        mAdapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful nested pick is passed on; a cancelled nested screen leaves this list
        // open for another choice.
        if(requestCode==REQ_LOCATION && resultCode==RESULT_OK){
            Intent intent=getIntent();
            // Copies the picked Serializable area out of the nested result into this screen's own
            // result.
            intent.putExtra(KEY_LOCATION,data.getSerializableExtra(KEY_LOCATION));
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
