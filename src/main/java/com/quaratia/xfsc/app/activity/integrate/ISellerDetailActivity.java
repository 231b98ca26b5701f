/*
 * Shows one seller's detail page as an XListView with the seller's details and comments, plus
 * actions for the map, products, comments, phone calls, favorites and sharing. onCreate builds the
 * views and calls firstLoad, which starts the list's refresh state and then initDatas. initDatas
 * reads the seller id and sends the comment and detail requests together. Their results are kept
 * in sBean and mData and given to the adapter. mData also holds the favorite flag and collect id
 * that the favorite button reads, and both are updated after an add or delete succeeds.
 */
package com.quaratia.xfsc.app.activity.integrate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.integrate.ISellerDetailAdapter;
import com.quaratia.xfsc.app.bean.ISellerDetailBean;
import com.quaratia.xfsc.app.bean.SellerCommBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description   商家详情页面
 */
public class ISellerDetailActivity extends BaseActivity {

	/**
	 * Intent extra holding the seller id; initDatas uses -1 if it is missing.
	 */
	public static final String SID_KEY = "SID_KEY";
	private LoadingDialog mLoadingdialog;
	private int sid;
	private XListView xlistview;
	private ISellerDetailAdapter mAdapter;
	private ISellerDetailBean mData;
	private int state;
	private SellerCommBean sBean;
	private ImageView favBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_iproduct_detail);
		initNav("商家详情", true, false);
		initView();
		firstLoad();
	}
	
	@Override
	protected void initView() {
		mLoadingdialog = new LoadingDialog(mContext);
		
		mAdapter = new ISellerDetailAdapter(mContext);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				loadCommData();
				loadData();
			}
			@Override
			public void onLoadMore() {}
		});
		
		mAdapter.setOnIProductDetailListener(new ISellerDetailAdapter.onIProductDetailListener() {
			@Override
			public void onMap(String longAt, String title) {
				Intent intent = AppIntent.getNGMap(mContext);
				intent.putExtra("LAT_KEY", longAt);
				intent.putExtra("TITLE_KEY", title);
				startActivity(intent);
			}
			@Override
			public void onItem(int pid) {
				Intent intent = AppIntent.getIProductDetailActivity(mContext);
				// The product page receives both the seller id and the product id.
				intent.putExtra("SID_KEY", sid);
				intent.putExtra("PID_KEY", pid);
				startActivity(intent);
			}
			@Override
			public void onComm() {
				Intent intent = AppIntent.getEvaluateDetailActivity(mContext);
				intent.putExtra("KEY_DATA", sBean);
				intent.putExtra("SID_KEY", sid);
				// The star rating is sent as a string, read from the already loaded details.
				intent.putExtra("KEY_EVALSTAR", String.valueOf(mData.getObj().getEvalStar()));
				startActivity(intent);
			}
			@Override
			public void onCall(String phone) {
				submitCall(phone);
			}
		});
		favBtn = (ImageView)findViewById(R.id.collectIcon);
		favBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Without a uid, the login page opens. Otherwise the tap does something only once
                // the details are loaded: isColl 0 adds a favorite, and any other value deletes
                // the stored collectId.
                if(MyApp.uid==null)
                    startActivity(AppIntent.getLoginActivity(mContext));
                else if (mData != null) {
                    if (mData.getObj().getIsColl() == 0) {
                        collect(sid);
                    } else {
                        deleteCollect(mData.getObj().getCollectId());
                    }
                }
			}
		});
		View shareBtn = findViewById(R.id.Nav_Share);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mData != null)
				onShare();
			} 
		});
	}

	@Override
	protected void initDatas() {
		sid = getIntent().getIntExtra(SID_KEY, -1);
		loadCommData();
		loadData();
	}
	
	private void firstLoad(){
		state = 0;
		// The list enters its refresh state before the requests are sent.
		xlistview.fisrtRefresh();
		initDatas();
	}
	
	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadBuySellerView(sid, "","", new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				doRes(s);
			}
			@Override
			public void onFail(int code, String s) {
				super.onFail(code, s);
				onComplete(xlistview, state);
			}
			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				if(state == 0){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private void doRes(String s) {
		try {
			JSONObject res = new JSONObject(s);
			if(res.getInt("code") == 200) {
				String data = res.getString("data");
				// The whole parsed object replaces mData, and the favorite icon follows its
				// isColl.
				mData = new Gson().fromJson(data, ISellerDetailBean.class);
				favBtn.setImageResource(mData.getObj().getIsColl() == 0 ? R.drawable.icon_fav_uncollect : R.drawable.collect_icon);
				mAdapter.setData(mData);
			}
		} catch (JSONException e) {}
		finally{
			// Runs after bad JSON or a non-200 code as well, so the refresh indicator is always
			// stopped.
			onComplete(xlistview, state);
		}
	}

	private void loadCommData(){
		// The reply is only stored and given to the adapter; failures are ignored and do not end
		// the refresh.
		AsyncHttpClientUtil.getInstance(mContext).loadBuySellserComm(sid, "1", 0, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject res = new JSONObject(s);
					if(res.getInt("code") == 200) {
						String data = res.getString("data");
						sBean = new Gson().fromJson(data, SellerCommBean.class);
						mAdapter.setSellerComm(sBean);
					}
				} catch (JSONException e) {}
			}
			
		});
	}
	
	private void collect(int sid){
		mLoadingdialog.show();
		AsyncHttpClientUtil.getInstance(mContext).addCollect(String.valueOf(1), sid, new DefaultAsyncCallback(mContext, mLoadingdialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
                    if (json.getInt("code") == 200) {
                        // On success the icon and isColl switch to favorited, and data.obj.id is
                        // saved so that a later tap can delete this favorite. The msg toast shows
                        // whatever the code.
                        favBtn.setImageResource(R.drawable.collect_icon);
                        mData.getObj().setIsColl(1);
                        mData.getObj().setCollectId(json.getJSONObject("data").getJSONObject("obj").getString("id"));
                    }
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {}
			}
		});
	}
	private void deleteCollect(String collectId){
		mLoadingdialog.show();
		AsyncHttpClientUtil.getInstance(mContext).delCollect(collectId, new DefaultAsyncCallback(mContext, mLoadingdialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if(json.getInt("code") == 200) {
						// After a delete succeeds, isColl goes back to 0. The old collectId stays
						// until the next add overwrites it.
						favBtn.setImageResource(R.drawable.icon_fav_uncollect);
                        mData.getObj().setIsColl(0);
					}
                    Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {}
			}
		});
	}
	/**
	 * 提交拨打电话请求
	 */
	private void submitCall(final String tel) {
		// Asks for confirmation first; only the positive button starts the tel intent.
		new AlertDialog.Builder(this)
		               .setMessage("是否拨打 " + tel + " ？")
		               .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
					         @Override
					         public void onClick(DialogInterface dialog, int which) {
					        	 startActivity(AppIntent.toTel(tel));
					         }
				         })
					    .setNegativeButton("取消", null)
                        .show();
	}
	
	private void onShare() {
		 // Builds the share content from the loaded seller: the name is the title, the remarks are
		 // the text, and the seller link is used as the title URL, the URL and the site URL. It is
		 // only reached when mData is not null.
		 OnekeyShare oks = new OnekeyShare();
		 //关闭sso授权
		 oks.disableSSOWhenAuthorize(); 
		 // title标题
		 oks.setTitle(mData.getObj().getSname());
		 // titleUrl是标题的网络链接
		 oks.setTitleUrl(mData.getObj().getLink());
		 // text是分享文本
		 oks.setText(mData.getObj().getRemarks());
		 // url链接
		 oks.setUrl(mData.getObj().getLink());
		 // site是分享此内容的网站名称
		 oks.setSite(getString(R.string.app_name));
		 // siteUrl是分享此内容的网站地址
		 oks.setSiteUrl(mData.getObj().getLink());

		// 启动分享GUI
		 oks.show(this);
	}
}
