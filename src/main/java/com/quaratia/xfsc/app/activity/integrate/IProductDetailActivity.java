/*
 * Shows one product's detail in a pull-to-refresh list. The screen lets the user buy now, add to a
 * locally stored cart, toggle a favourite, share the product or place a call. initView wires all
 * widgets and callbacks, then firstLoad reads the product id from the intent and fires two
 * independent requests: the product detail, parsed in doRes into mData, and its comment summary,
 * kept in temp. Both results go to the adapter. Click handlers and the cart code read mData, so
 * they rely on the detail response having arrived. The cart badge is recomputed from the local
 * cart table each time the cart changes here.
 */
package com.quaratia.xfsc.app.activity.integrate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.activity.score.CartMarketActivity;
import com.quaratia.xfsc.app.adapter.integrate.IProductDetailAdapter;
import com.quaratia.xfsc.app.bean.CartItemBean;
import com.quaratia.xfsc.app.bean.IProductDetailBean;
import com.quaratia.xfsc.app.bean.PayDetailBean;
import com.quaratia.xfsc.app.bean.SellerCommBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.database.CartMarket;
import com.quaratia.xfsc.app.database.DBManager;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;
import com.quaratia.xfsc.app.widget.dialog.ShopTypeDialog;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IProductDetailActivity extends BaseActivity {

	/**
	 * Intent extra key for the product id; the same literal is also used when forwarding the id to
	 * the evaluation screen.
	 */
	public final static String PID_KEY = "PID_KEY";
	
	private IProductDetailAdapter mAdapter;

	private int pid;
	private XListView xlistview;

	/**
	 * Stays null until a detail response with code 200 is parsed; only the favourite and share
	 * handlers check for null.
	 */
	private IProductDetailBean mData;

	private LoadingDialog mLoadingdialog;

	private ImageView favBtn;

	private TextView cartCountTxt;

	/**
	 * Passed to onComplete and checked in sendStartMessage; firstLoad sets it to 0.
	 */
	private int state;

	private ShopTypeDialog mTypeDialog;

	/**
	 * Comment summary from loadCommData, forwarded to the evaluation screen; it is still null if
	 * that request has not succeeded.
	 */
	private SellerCommBean temp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before firstLoad, because the network callbacks write into xlistview,
		// favBtn and mAdapter.
		setContentView(R.layout.layout_activity_order_iseller_detail);
		initNav("商品详情", true, true);
		initView();
		firstLoad();
	}

	@Override
	protected void initView() {
		cartCountTxt = (TextView) findViewById(R.id.TextView_cart_count);
		mTypeDialog = new ShopTypeDialog(mContext);
		mLoadingdialog = new LoadingDialog(mContext);

		mAdapter = new IProductDetailAdapter(mContext);

		xlistview = (XListView) findViewById(R.id.xlistview);
		xlistview.setAdapter(mAdapter);
		// Pulling to refresh reloads both the comment summary and the detail; loading more pages
		// does nothing.
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				loadCommData();
				loadData();
			}

			@Override
			public void onLoadMore() {

			}
		});

		mTypeDialog.setOnYiyuanClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Buying needs a login. Otherwise the order is a one-element JSON array, for
				// example [{"pid":7,"sid":3,"num":2,"specId":5}], built from the dialog's quantity
				// and selected spec id.
				if (MyApp.uid == null) {
					startActivity(AppIntent.getLoginActivity(mContext));
				} else {
					JSONArray array = new JSONArray();
					JSONObject object = new JSONObject();
					try {
						object.put("pid", mData.getPid());
						object.put("sid", mData.getSid());
						object.put("num", Integer.parseInt(mTypeDialog.getNum()));
						object.put("specId", Integer.parseInt(mTypeDialog.sid));
						array.put(object);
						LoadBuyCart(array.toString());
					} catch (JSONException e) {
					}
					
				}

			}
		});

		mTypeDialog.setOnAddClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The spec at the dialog's selected index supplies the id, name and price. The
				// item is merged into the local cart and the badge is recounted.
				int specsId = mData.getSpecsArr().get(mTypeDialog.selectItem).getSpecsId();
				String specsName = mData.getSpecsArr().get(mTypeDialog.selectItem).getName();
				refreshCart(Integer.parseInt(mTypeDialog.getNum()), mData.getSpecsArr().get(mTypeDialog.selectItem).getPrice(), String.valueOf(specsId), specsName, String.valueOf(mData.getSid()));
				mTypeDialog.dismiss();
				refreshAll();
			}
		});

		mAdapter.setOnIsellerDetailListener(new IProductDetailAdapter.OnIsellerDetail() {

			@Override
			public void onSubmit(String buyNumOrder) {
				// The spec dialog opens only when the product has at least one spec.
				if (mData.getSpecsArr().size() > 0) {
					mTypeDialog.updateData(mData);
					mTypeDialog.show();
				}
			}

			@Override
			public void onSellerDetail(int sid) {
				Intent intent = AppIntent.getISellerDetailActivity(mContext);
				intent.putExtra("SID_KEY", sid);
				startActivity(intent);
			}

			@Override
			public void onDetail(String link) {
				Intent intent = AppIntent.getInnerWebActivity(mContext);
				intent.putExtra("KEY_URL", link);
				intent.putExtra("KEY_TITLE", "详情");
				startActivity(intent);
			}

			@Override
			public void onComm() {
				Intent intent = AppIntent.getEvaluateDetailActivity(mContext);
				intent.putExtra("KEY_DATA", temp);
				intent.putExtra("PID_KEY", mData.getPid());
				intent.putExtra("KEY_EVALSTAR", String.valueOf(mData.getEvalStar()));
				startActivity(intent);
			}

			@Override
			public void onCall(String phone) {
				submitCall(phone);
			}
		});

		favBtn = (ImageView) findViewById(R.id.collectIcon);
		favBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApp.uid == null) {
					startActivity(AppIntent.getLoginActivity(mContext));
				} else {
					if (mData != null) {
						// An isColl of 0 means not yet a favourite, so a click adds it. Any other
						// value removes it using the collect id stored by collect().
						if (mData.getIsColl() == 0) {
							collect();
						} else {
							deleteCollect(mData.getCollectId());
						}
					}
				}
			}
		});

		findViewById(R.id.Nav_Share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onShare();
			}
		});

		// Sets the badge from the local cart before any network data arrives.
		refreshAll();

		findViewById(R.id.btn_cart).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, CartMarketActivity.class));
			}
		});
	}

	@Override
	protected void initDatas() {
		// Falls back to -1 when the extra is missing; that id is still sent in both requests.
		pid = getIntent().getIntExtra(PID_KEY, -1);
		loadCommData();
		loadData();
	}
	
	private void firstLoad() {
		state = 0;
		// Starts the list's refresh indicator before the requests are issued.
		xlistview.fisrtRefresh();
		initDatas();
	}

	private void loadData() {
		AsyncHttpClientUtil.getInstance(mContext).loadBuyProductView(pid, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String res) {
				super.onSuccess(res);
				doRes(res);
			}

			@Override
			public void onFail(int code, String errorMessage) {
				super.onFail(code, errorMessage);
				onComplete(xlistview, state);
			}

			@Override
			public void sendStartMessage() {
				super.sendStartMessage();
				// On the first load the start callback pauses for 1000 ms before continuing.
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
	 * Only a code of 200 replaces mData and updates the icon and adapter. The finally block still
	 * ends the refresh indicator on other codes or on a JSON parse error.
	 */
	private void doRes(String res) {
		try {
			JSONObject json = new JSONObject(res);
			if (json.getInt("code") == 200) {
				// The product object is nested under data.obj and is deserialized from its string
				// form with Gson.
				String data = json.getJSONObject("data").getString("obj");
				mData = new Gson().fromJson(data, IProductDetailBean.class);
				favBtn.setImageResource(mData.getIsColl() == 0 ? R.drawable.icon_fav_uncollect : R.drawable.collect_icon);
				mAdapter.setData(mData);
			}
		} catch (JSONException e) {
			
		} finally {
			onComplete(xlistview, state);
		}

	}

	private void loadCommData() {
		// Runs independently of loadData, so the summary may reach the adapter before or after the
		// detail.
		AsyncHttpClientUtil.getInstance(mContext).loadBuyProductsComm(pid, "1", 0, new DefaultAsyncCallback(mContext) {

			@Override
			public void onSuccess(String res) {
				super.onSuccess(res);
				try {
					JSONObject json = new JSONObject(res);
					if (json.getInt("code") == 200) {
						String data = json.getString("data");
						temp = new Gson().fromJson(data, SellerCommBean.class);
						mAdapter.setSellerComm(temp);
					}
				} catch (JSONException e) {
					
				}
			}
		});
	}

	private void collect() {
		mLoadingdialog.show();
		// On code 200 it sets the filled icon and flags mData as collected. It stores data.obj.id
		// as the collect id that deleteCollect later needs.
		AsyncHttpClientUtil.getInstance(mContext).addCollect(String.valueOf(2), pid, new DefaultAsyncCallback(mContext, mLoadingdialog) {

			@Override
			public void onSuccess(String res) {
				super.onSuccess(res);
				try {
					JSONObject json = new JSONObject(res);
					if (json.getInt("code") == 200) {
						favBtn.setImageResource(R.drawable.collect_icon);
						mData.setIsColl(1);
						mData.setCollectId(json.getJSONObject("data").getJSONObject("obj").getString("id"));
					}
					// The server's msg is shown whatever the code.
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
			public void onSuccess(String res) {
				super.onSuccess(res);
				try {
					JSONObject json = new JSONObject(res);
					if (json.getInt("code") == 200) {
						favBtn.setImageResource(R.drawable.icon_fav_uncollect);
						// The old collect id is left in place; the next successful collect()
						// overwrites it.
						mData.setIsColl(0);
					}
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					
				}
			}
		});
	}

	/**
	 * pitems is final so the same order string can be passed to the pay screen together with the
	 * parsed PayDetailBean. The spec dialog closes only on code 200.
	 */
	private void LoadBuyCart(final String pitems) {
		mLoadingdialog.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadBuyCartNew(pitems, 
				new DefaultAsyncCallback(mContext, mLoadingdialog) {

			@Override
			public void onSuccess(String res) {
				super.onSuccess(res);
				try {
					System.out.println("-----------"+res);
					JSONObject json = new JSONObject(res);
					if (json.getInt("code") == 200) {
						String data = json.getString("data");
						PayDetailBean bean = new Gson().fromJson(data, PayDetailBean.class);
						Intent intent = AppIntent.getIntegratePayActivity(mContext);
						intent.putExtra("KEY_PITEMS", pitems);
						intent.putExtra("KEY_BEAN", bean);
						intent.putExtra("CLEAR", false);
						startActivity(intent);
						mTypeDialog.dismiss();
					} else {
						Toast.makeText(mContext, json
								.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {

				}
			}
		});
	}

	/**
	 * Rows are matched by spec id alone. If a row for that spec holds 3 and num is 2, it is
	 * updated to 5; otherwise a new row is filled from mData.
	 */
	private void refreshCart(int num, String mprice, String msid, String msname, String sellerid) {
		CartMarket c = DBManager.getInstance(mContext).getCartMarket();
		CartItemBean nd = c.getCartItemBySpec(msid);
		if (nd != null) {
			nd.setNum(nd.getNum() + num);
			c.updateCartItemBySpec(nd);
		} else {
			CartItemBean nd2 = new CartItemBean();
			nd2.setId(mData.getPid());
			try {
				// Uses the first image. On an empty list the exception is caught and the image
				// stays unset.
				nd2.setImg(mData.getImgs().get(0));
			} catch (Exception e) {
				e.printStackTrace();
			}
			nd2.setTitle(mData.getTitle());
			nd2.setNum(num);
			nd2.setPrice(mprice);
			// Cart rows added here always carry a point value of "0".
			nd2.setPoint("0");
			nd2.setSpecid(msid);
			nd2.setSpecname(msname);
			nd2.setSellerid(sellerid);
			c.addCartItem(nd2);
		}
	}
	
	private void refreshAll() {
		CartMarket c = DBManager.getInstance(mContext).getCartMarket();
		List<CartItemBean> temp_list = c.getCart();
		// The badge shows total quantity, not row count: rows of 2 and 3 display 5. An empty cart
		// hides the badge.
		if (temp_list.size() > 0) {
			int allnum = 0;
			for (CartItemBean temp : temp_list) {
				allnum += temp.getNum();
			}
			cartCountTxt.setText(String.valueOf(allnum));
			cartCountTxt.setVisibility(View.VISIBLE);
		} else {
			cartCountTxt.setVisibility(View.GONE);
		}
	}
	
	private void submitCall(final String tel) {
		// Asks for confirmation before opening the dialer intent for the number.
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
		// 商品详情未加载时无法分享
		if (mData == null) {
			return;
		}
		// Shares the product name, link and content; an image is attached only when the product
		// has at least one.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		
		// title标题
		oks.setTitle(mData.getSname());
		// titleUrl跳转链接
		oks.setTitleUrl(mData.getLink());
		// text是分享文本
		oks.setText(mData.getContent());
		// url链接
		oks.setUrl(mData.getLink());
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// 网络图片的url
		if (mData.getImgs().size() > 0) {
			oks.setImageUrl(mData.getImgs().get(0));
		}
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(mData.getLink());
		
		// 启动分享GUI
		oks.show(this);
	}
}
