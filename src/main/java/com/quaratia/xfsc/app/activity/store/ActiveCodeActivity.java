/*
 * Shows a group-purchase order received through the intent and lets the user pick consumption
 * codes to activate on the server. onCreate calls initDatas before initView, because initView
 * reads mData and sets a listener on mMessageDialog, both of which initDatas creates. The activate
 * button opens a confirmation dialog only when at least one code is selected. Confirming sends the
 * selected codes' getDisCode values in one request, and a 200 reply marks them status 1 and closes
 * the screen.
 */
package com.quaratia.xfsc.app.activity.store;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.store.ActiveCodeAdapter;
import com.quaratia.xfsc.app.bean.QueryCodeBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;
import com.quaratia.xfsc.app.widget.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveCodeActivity extends BaseActivity {
    /**
     * Intent extra key under which the caller must supply a serializable QueryCodeBean, because
     * initView reads its obj and items directly.
     */
    public static final String DATA_KEY="DATA_KEY";

    private QueryCodeBean mData;
    private List<QueryCodeBean.ItemsBean> mActiveData;

    private ActiveCodeAdapter mAdapter;

    private MessageDialog mMessageDialog;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_store_activecode);
        initNav("团购激活");
        // Must run before initView, which uses mData and mMessageDialog set here.
        initDatas();
        initView();
    }

    @Override
    protected void initView() {
        QueryCodeBean.ObjBean obj = mData.getObj();
        TextView orderNum_tv = (TextView) findViewById(R.id.orderNum_tv);
        String orderStr = "<font color='#F00101'>" + obj.getOrderNum() + "</font>";
        orderNum_tv.setText(Html.fromHtml(orderStr));
        TextView userName_tv = (TextView) findViewById(R.id.userName_tv);
        userName_tv.setText("购买人：" + obj.getUserName());
        TextView payDate_tv = (TextView) findViewById(R.id.payDate_tv);
        payDate_tv.setText("付款时间：" + obj.getPayDate());
        TextView useDate_tv = (TextView) findViewById(R.id.useDate_tv);
        useDate_tv.setText("消费时间：" + obj.getUseDate());

        // The adapter gets its own new list holding the bean's items, so the adapter does not work
        // on the bean's list object itself.
        mActiveData = new ArrayList<>();
        mActiveData.addAll(mData.getItems());
        mAdapter = new ActiveCodeAdapter(mActiveData, mContext);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(mAdapter);

        findViewById(R.id.active_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected only a toast appears, so the confirmation dialog, and with
                // it the request, never runs for an empty selection.
                if(mAdapter.getSelectData().size() == 0){
                    Toast.makeText(mContext, "请选择要激活的消费码", Toast.LENGTH_SHORT).show();
                }else {
                    mMessageDialog.show();
                }
            }
        });

        mMessageDialog.setSubmitBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMessageDialog.dismiss();
                // The dialog is dismissed first, then the current selection from the adapter is
                // passed unchanged to the request.
                loadActive(mAdapter.getSelectData());
            }
        });
    }

    @Override
    protected void initDatas() {
        mData = (QueryCodeBean) getIntent().getSerializableExtra(DATA_KEY);

        mMessageDialog = new MessageDialog(mContext);
        mMessageDialog.setMessage("你确定要激活码？");
        mLoadingDialog = new LoadingDialog(mContext);
    }

    /**
     * 激活消费码
     */
    private void loadActive(final List<QueryCodeBean.ItemsBean> mSelectData){
        String ocIds = "";
        mLoadingDialog.show();
        // One code is sent bare, while several are each followed by a comma, so codes A and B give
        // "A,B,".
        if(mSelectData.size() ==1 ){
            ocIds =  mSelectData.get(0).getDisCode();
        }else {
            for(QueryCodeBean.ItemsBean data : mSelectData){
                ocIds = ocIds + data.getDisCode() +",";
            }
        }
        AsyncHttpClientUtil.getInstance(mContext).loadActiveCode(ocIds, new DefaultAsyncCallback(mContext, mLoadingDialog) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Only code 200 sets status 1 on the sent items, empties the passed selection,
                // refreshes the list and finishes the activity. The server's msg is toasted
                // whatever the code, and a reply that lacks code or msg or is not JSON is printed
                // and ignored.
                if(jsonObject.getInt("code") == 200){
                    for(QueryCodeBean.ItemsBean data : mSelectData){
                        data.setStatus(1);
                    }
                    mSelectData.clear();
                    mAdapter.notifyDataSetChanged();
                    finish();
                }
                Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            }
        });
    }

}
