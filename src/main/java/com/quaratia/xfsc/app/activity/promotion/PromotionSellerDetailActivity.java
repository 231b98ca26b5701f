/*
 * Shows a seller's detail page: the seller id comes from the launching intent, and two independent
 * requests fetch the seller detail and its comments, whose parsed beans are handed to the list
 * adapter. Pull-to-refresh repeats the same pair of requests. Adapter callbacks open the map,
 * product, comment, phone and promotion screens. The favourite icon adds or deletes a collection
 * and keeps mData's isColl and collectId in step with the icon. Share and favourite clicks do
 * nothing until a detail response has set mData.
 */
package com.quaratia.xfsc.app.activity.promotion;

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
import com.quaratia.xfsc.app.adapter.promotion.PromotionSellerDetailAdapter;
import com.quaratia.xfsc.app.bean.PromotionSellerDetailBean;
import com.quaratia.xfsc.app.bean.SellerCommBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionSellerDetailActivity extends BaseActivity {
	/**
	 * Intent key read in initDatas for the seller id; the same key carries sid on to the product
	 * detail screen.
	 */
	public static final String SID_KEY = "SID_KEY";
	/**
	 * 收藏按钮
	 */
	private ImageView favBtn;
	private XListView xlistview;
	private PromotionSellerDetailAdapter mAdapter;
	private LoadingDialog mLoadingdialog;
	/**
	 * Defaults to -1 when the launching intent has no SID_KEY extra, and is sent unchanged to both
	 * requests.
	 */
	private int sid;
	/**
	 * Only firstLoad assigns this (to 0); it is passed to onComplete and makes the detail
	 * request's start hook sleep.
	 */
	private int state;
	/**
	 * Null until the first detail response with code 200, which is why the click handlers check it
	 * before use.
	 */
	private PromotionSellerDetailBean mData;
	/**
	 * Comment bean from loadCommData; onComm forwards it as is, so it is null if that request has
	 * not yet succeeded.
	 */
	private SellerCommBean sBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_iproduct_detail);
		initNav("商家详情", true, false);
		initView();
		// Must run after initView, because the callbacks it triggers use xlistview, favBtn and
		// mAdapter.
		firstLoad();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		mLoadingdialog = new LoadingDialog(mContext);
		mAdapter = new PromotionSellerDetailAdapter(mContext);
		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setAdapter(mAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Both requests are sent again, but only loadData calls onComplete, so only the
				// detail request ends the refresh.
				loadCommData();
				loadData();
			}

			@Override
			public void onLoadMore() {
			}
		});

		mAdapter.setOnIProductDetailListener(new PromotionSellerDetailAdapter.onIProductDetailListener() {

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
				// Sends the field sid, the seller being shown, along with the tapped product id.
				intent.putExtra(PromotionSellerDetailActivity.SID_KEY, sid);
				intent.putExtra("PID_KEY", pid);
				startActivity(intent);
			}

			@Override
			public void onComm() {
				Intent intent = AppIntent.getEvaluateDetailActivity(mContext);
				intent.putExtra("KEY_DATA", sBean);
				intent.putExtra("SID_KEY", sid);
				// The evaluation star count is sent as a string, read from the already loaded
				// detail bean.
				intent.putExtra("KEY_EVALSTAR", String.valueOf(mData.getObj().getEvalStar()));
				startActivity(intent);
			}

			@Override
			public void onCall(String phone) {
				submitCall(phone);
			}

			@Override
			public void onPromotion(int sid, String title) {
				Intent intent = AppIntent.getAvailablePromotionActivity(mContext);
				intent.putExtra("SID_KEY", sid);
				intent.putExtra("KEY_TITLE", title);
				startActivity(intent);
			}
		});

		favBtn = (ImageView) findViewById(R.id.collectIcon);
		favBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null uid sends the user to login; otherwise the toggle waits until the detail
				// has loaded.
				if (MyApp.uid == null)
					startActivity(AppIntent.getLoginActivity(mContext));
				else if (mData != null) {
					// isColl 0 means not collected, so add by seller id; any other value deletes
					// by the collectId from the detail or from the last add.
					if (mData.getObj().getIsColl() == 0) {
						collect(sid);
					} else {
						deleteCollect(mData.getObj().getCollectId());
					}
				}
			}
		});

		findViewById(R.id.Nav_Share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mData != null) {
					onShare();
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		// Read here rather than in onCreate, so every later request uses this value.
		sid = getIntent().getIntExtra(SID_KEY, -1);
		loadCommData();
		loadData();
	}

	private void firstLoad() {
		state = 0;
		xlistview.fisrtRefresh();
		initDatas();
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).promotionSellerView(sid, new DefaultAsyncCallback(mContext) {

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
				// When state is 0, as firstLoad sets it, this start hook blocks its calling thread
				// for 1000 ms.
				if (state == 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 处理返回结果
	 * 
	 * @param s
	 */
	private void doRes(String s) {
		try {
			JSONObject res = new JSONObject(s);
			// Only code 200 replaces mData, the icon and the adapter data; other codes or a
			// JSONException keep the old data, and finally still ends the refresh.
			if (res.getInt("code") == 200) {
				String data = res.getString("data");
				mData = new Gson().fromJson(data, PromotionSellerDetailBean.class);
				// A nonzero isColl shows the collected icon, zero shows the uncollected one.
				favBtn.setImageResource(mData.getObj().getIsColl() != 0 ? R.drawable.collect_icon
						: R.drawable.icon_fav_uncollect);
				mAdapter.setData(mData);
			}
		} catch (JSONException e) {
		} finally {
			onComplete(xlistview, state);
		}

	}

	// 商家评论
	private void loadCommData() {
		// This request never calls onComplete, so its success or failure does not affect the
		// list's refresh state.
		AsyncHttpClientUtil.getInstance(mContext).loadBuySellserComm(sid, "1", 0, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject res = new JSONObject(s);
					if (res.getInt("code") == 200) {
						String data = res.getString("data");
						sBean = new Gson().fromJson(data, SellerCommBean.class);
						mAdapter.setSellerComm(sBean);
					}
				} catch (JSONException e) {
				}
			}
		});
	}

	private void collect(int sid) {
		mLoadingdialog.show();
		AsyncHttpClientUtil.getInstance(mContext).addCollect(String.valueOf(1), sid,
				new DefaultAsyncCallback(mContext, mLoadingdialog) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == 200) {
								favBtn.setImageResource(R.drawable.collect_icon);
								mData.getObj().setIsColl(1);
								// Stores data.obj.id so a later tap can delete this collection
								// without reloading the detail.
								mData.getObj().setCollectId(
										json.getJSONObject("data")
												.getJSONObject("obj").getString("id"));
							}
							// The server message is shown whatever the code; a missing msg throws
							// after the state update, and the exception is swallowed.
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
						}
					}
				});
	}

	private void deleteCollect(String collectId) {
		mLoadingdialog.show();
		AsyncHttpClientUtil.getInstance(mContext).delCollect(collectId, new DefaultAsyncCallback(mContext, mLoadingdialog) {

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject json = new JSONObject(s);
					if (json.getInt("code") == 200) {
						favBtn.setImageResource(R.drawable.icon_fav_uncollect);
						// collectId is left as it was; the next successful collect overwrites it.
						mData.getObj().setIsColl(0);
					}
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
				}
			}
		});
	}

	private void submitCall(final String tel) {
		// Dialling starts only from the positive button; the negative button just closes the
		// dialog.
		new AlertDialog.Builder(this).setMessage("是否拨打 " + tel + " ？")
				.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						PromotionSellerDetailActivity.this.startActivity(AppIntent.toTel(tel));
					}
				}).setNegativeButton("取消", null).show();

	}

	/**
	 * 分享
	 */
	private void onShare() {
		// The seller's link is used as the title URL, the share URL and the site URL; the title is
		// the seller name and the text is the remarks.
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(mData.getObj().getSname());
		// titleUrl是标题的网络链接
		oks.setTitleUrl(mData.getObj().getLink());
		// text是分享文本
		oks.setText(mData.getObj().getRemarks());
		// url是分享的链接
		oks.setUrl(mData.getObj().getLink());
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(mData.getObj().getLink());

		// 启动分享GUI
		oks.show(this);
	}
}
