/*
 * Shows the shopping cart kept in the database's CartMarket store, keeps a money total, and posts
 * the selected items to the server before opening the integrated pay screen. Each resume reloads
 * the list and total from the database. The adapter's minus/add callbacks move the total by one
 * unit price and step the stored count through refreshCart. The nav button clears both the store
 * and the list after confirmation. Submitting needs a logged-in user and sends pid, num, sid and
 * specId for each row with a positive count through LoadBuyCart, which shows a loading dialog
 * while the request runs.
 */
package com.quaratia.xfsc.app.activity.score;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.score.CartMarketAdapter;
import com.quaratia.xfsc.app.bean.CartItemBean;
import com.quaratia.xfsc.app.bean.PayDetailBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.database.CartMarket;
import com.quaratia.xfsc.app.database.DBManager;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.AnimationUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;
import com.quaratia.xfsc.app.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CartMarketActivity.java 购物车
 */
public class CartMarketActivity extends BaseActivity {

	private LoadingDialog mLoadingDialog;

	private XListView xlistview;
	private CartMarketAdapter mAdapter;
	private List<CartItemBean> mData;

	private TextView sumTxt;
	/**
	 * Money total only: count times unit price summed over rows, moved one unit at a time by the
	 * item callbacks.
	 */
	private float totalPrice;
	private TextView submitBtn;
	/**
	 * Created in initView, shown by LoadBuyCart and handed to its DefaultAsyncCallback along with
	 * the context.
	 */
	private LoadingDialog mLoadingdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_market_cart);

		initNav("购物车", true, true);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initDatas();
	}

	@Override
	protected void initView() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		mData = new ArrayList<CartItemBean>();

		mAdapter = new CartMarketAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		xlistview.setPullRefreshEnable(false);

		mLoadingdialog = new LoadingDialog(mContext);

		mAdapter.setOnCartItemClickListener(new CartMarketAdapter.OnCartItemClickListener() {

			@Override
			public void onMinus(int position, CartItemBean d) {
				// Only the money total moves here; e.g. price "9.9" lowers it by 9.9.
				float temp = TextUtil.toFloat(d.getPrice(), 0.0f);
				totalPrice = totalPrice - temp;

				float tempPoint = TextUtil.toFloat(d.getPoint(), 0.0f);

				// A row at count 0 leaves the shown list; refreshCart deletes the stored row
				// instead of saving 0.
				if (d.getNum() == 0) {
					mData.remove(position);
					mAdapter.notifyDataSetChanged();
				}

				refreshSum();
				refreshCart(d, -1);
			}

			@Override
			public void onAdd(int position, CartItemBean d) {

				float temp = TextUtil.toFloat(d.getPrice(), 0.0f);
				totalPrice = totalPrice + temp;

				float tempPoint = TextUtil.toFloat(d.getPoint(), 0.0f);

				refreshSum();
				refreshCart(d, 1);
			}
		});

		// 清空购物车
		View rightBtn = findViewById(R.id.nav_right);
		TextView t = (TextView) findViewById(R.id.rightBtn);
		t.setText("清空");
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitClearCart();
			}
		});

		sumTxt = (TextView) findViewById(R.id.TextView_totalPrice);

		submitBtn = (TextView) findViewById(R.id.Btn_submit);
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With no uid the login screen opens and nothing is sent.
				if (MyApp.uid == null) {
					startActivity(AppIntent.getLoginActivity(mContext));
					return;
				}

				if (mData.size() == 0) {
					Toast.makeText(mContext, "购物车为空", Toast.LENGTH_SHORT).show();
				} else {

					try {
						JSONArray json = new JSONArray();
						for (CartItemBean d : mData) {
							if (d.getNum() > 0) {
								JSONObject item = new JSONObject();
								item.put("pid", d.getId());
								item.put("num", d.getNum());
								// sid and specId are both parsed to int. A non-numeric value
								// throws, and the catch below only prints the stack trace, with no
								// toast.
								item.put("sid", Integer.parseInt(d.getSellerid()));
								item.put("specId", Integer.parseInt(d.getSpecid()));
								json.put(item);
							}
						}

						// The JSON array string goes both to the request and, on success, to the
						// pay screen.
						LoadBuyCart(json.toString());

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
	}

	private void submitCart(final String pitems) {
		Toast.makeText(mContext, "暂未开通", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void initDatas() {
		LoadCartData();
	}

	private void LoadCartData() {
		// Reset before summing so repeated resumes start from 0.
		totalPrice = 0.0f;

		List<CartItemBean> temp = DBManager.getInstance(mContext).getCartMarket().getCart();

		mData.clear();
		mData.addAll(temp);
		mAdapter.notifyDataSetChanged();

		for (CartItemBean d : temp) {
			totalPrice = totalPrice
					+ (d.getNum() * TextUtil.toFloat(d.getPrice(), 0.0f));
		}
		refreshSum();
	}

	private void submitClearCart() {
		new AlertDialog.Builder(mContext)
				.setMessage("是否清空购物车？")
				.setPositiveButton("清空",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								DBManager.getInstance(mContext).getCartMarket()
										.clearCart();
								mData.clear();
								mAdapter.notifyDataSetChanged();
								totalPrice = 0.0f;
								refreshSum();
							}
						}).setNegativeButton("取消", null).show();
	}

	// 刷新购物车总价
	private void refreshSum() {
		// The total is scaled to 2 places by TextUtil.getScaleValue before the ￥ sign is added.
		sumTxt.setText("￥" + TextUtil.getScaleValue(totalPrice, 2));

		// The empty view shows only when the total is not above 0.
		AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),
				(totalPrice > -0) ? false : true);
	}

	/**
	 * Looks the row up and writes it back by spec. A count that would reach 0 deletes the row.
	 */
	private void refreshCart(CartItemBean d, int num) {
		CartMarket c = DBManager.getInstance(mContext).getCartMarket();
		// nd is the stored row read fresh by spec id; its count, not d's, is what gets written
		// back.
		CartItemBean nd = c.getCartItemBySpec(d.getSpecid());
		// 递减
		if (num < 0) {
			if (nd != null) {
				if (nd.getNum() - 1 == 0) {
					c.delCartItemBySpec(d.getSpecid());
				} else {
					nd.setNum(nd.getNum() - 1);
					c.updateCartItemBySpec(nd);
				}
			}

		}
		// 递加
		else {

			// Any num of 0 or more adds one to the stored count.
			if (nd != null) {
				nd.setNum(nd.getNum() + 1);
				c.updateCartItemBySpec(nd);
			}
		}
	}

	/**
	 * 提交购物车，成功后跳转到支付页
	 */
	private void LoadBuyCart(final String PITEMS) {
		// Shown before the request starts and passed to the callback.
		mLoadingdialog.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadBuyCartNew(PITEMS, new DefaultAsyncCallback(mContext, mLoadingdialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					System.out.println("-----------" + s);
					JSONObject res = new JSONObject(s);
					// On code 200 the data object becomes a PayDetailBean and goes to the
					// integrated pay screen with the posted items and CLEAR=true; otherwise the
					// server's msg is shown.
					if (res.getInt("code") == 200) {
						String data = res.getString("data");
						PayDetailBean bean = new Gson().fromJson(data, PayDetailBean.class);
						Intent intent = AppIntent.getIntegratePayActivity(mContext);
						intent.putExtra("KEY_PITEMS", PITEMS);
						intent.putExtra("KEY_BEAN", bean);
						intent.putExtra("CLEAR", true);
						startActivity(intent);
					} else {
						Toast.makeText(mContext, res.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
				}
			}
		});
	}

}
