/*
 * Shows the points-exchange cart stored in the local database, keeps running money and points
 * totals, and submits the chosen items to the server before opening the pay screen. Each resume
 * rebuilds the list and both totals from the database. The adapter's minus/add callbacks then move
 * the totals by one unit and step the stored count through refreshCart. The nav button empties
 * both the database cart and the shown list after confirmation. Submitting needs a logged-in user,
 * turns each row with a positive count into JSON and posts it through submitCart.
 */
package com.quaratia.xfsc.app.activity.score;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.MyApp;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.score.CartListAdapter;
import com.quaratia.xfsc.app.bean.CartItemBean;
import com.quaratia.xfsc.app.bean.ScoreSubmitCartBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.database.CartHandler;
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
 * CartActivity.java 兑换车
 */
public class CartActivity extends BaseActivity {

	private LoadingDialog mLoadingDialog;

	private XListView xlistview;
	private CartListAdapter mAdapter;
	private List<CartItemBean> mData;

	private TextView sumTxt;
	/**
	 * Money total: the sum of count times unit price over all rows; moved one unit at a time by
	 * the item callbacks and reset to 0 by LoadCartData and by clearing.
	 */
	private float totalPrice;
	private TextView submitBtn;
	/**
	 * Points total, kept the same way as totalPrice but from each row's point value.
	 */
	private float totalPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_score_cart);

		initNav("兑换车", true, true);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate keeps the list and totals in step with the
		// database whenever the screen comes back to the front.
		initDatas();
	}

	@Override
	protected void initView() {
		xlistview = (XListView) findViewById(R.id.xlistview);
		mData = new ArrayList<CartItemBean>();
		mAdapter = new CartListAdapter(mContext, mData);
		xlistview.setAdapter(mAdapter);
		xlistview.setPullRefreshEnable(false);

		mAdapter.setOnCartItemClickListener(new CartListAdapter.OnCartItemClickListener() {

			@Override
			public void onMinus(int position, CartItemBean d) {
				// Subtracts one unit's price and points, with 0 as the fallback passed to
				// TextUtil.toFloat; e.g. price "12.5" and point "30" lower the totals by 12.5 and
				// 30.
				float temp = TextUtil.toFloat(d.getPrice(), 0.0f);
				totalPrice = totalPrice - temp;

				float tempPoint = TextUtil.toFloat(d.getPoint(), 0.0f);
				totalPoint = totalPoint - tempPoint;

				// A row whose count has reached 0 leaves the shown list here; its database row is
				// deleted by refreshCart, which removes it instead of storing 0.
				if (d.getNum() == 0) {
					mData.remove(position);
					mAdapter.notifyDataSetChanged();
				}

				refreshSum();
				// refreshCart reads the stored row by spec id and steps its count by one, so the
				// database follows the change made on screen.
				refreshCart(d, -1);
			}

			@Override
			public void onAdd(int position, CartItemBean d) {

				float temp = TextUtil.toFloat(d.getPrice(), 0.0f);
				totalPrice = totalPrice + temp;

				float tempPoint = TextUtil.toFloat(d.getPoint(), 0.0f);
				totalPoint = totalPoint + tempPoint;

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
					Toast.makeText(mContext, "兑换车为空", Toast.LENGTH_SHORT)
							.show();
				} else {

					try {
						JSONArray json = new JSONArray();
						for (CartItemBean d : mData) {
							// Only rows with a positive count are sent. specId is parsed to int,
							// so a non-numeric spec id throws and ends in the failure toast below.
							if (d.getNum() > 0) {
								JSONObject item = new JSONObject();
								item.put("pid", d.getId());
								item.put("num", d.getNum());
								item.put("specId", Integer.parseInt(d.getSpecid()));
								json.put(item);
							}
						}

						// Posts a string such as [{"pid":..,"num":2,"specId":7}]; the same string
						// is forwarded to the pay screen on success.
						submitCart(json.toString());

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT)
								.show();
					}
				}

			}
		});
	}

	/**
	 * On code 200 the pay screen gets both the original pitems string and the parsed bean. On any
	 * other code the server's msg is shown. Malformed JSON shows a failure message.
	 */
	private void submitCart(final String pitems) {

		// pitems is final so the callback can forward exactly the string that was posted.
		AsyncHttpClientUtil.getInstance(mContext).loadSubmitCart(pitems,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);

						try {
							JSONObject res = new JSONObject(s);

							int code = res.getInt("code");
							if (code == 200) {
								String data = res.getString("data");
								ScoreSubmitCartBean bean = new Gson().fromJson(
										data, ScoreSubmitCartBean.class);

								Intent intent = AppIntent
										.getScoreProductPayActivity(mContext);
								intent.putExtra("KEY_PITEMS", pitems);
								intent.putExtra("KEY_BEAN", bean);
								intent.putExtra("CLEAR", true);
								startActivity(intent);

							} else {
								Toast.makeText(mContext, res.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(mContext, "提交失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	@Override
	protected void initDatas() {
		LoadCartData();
	}

	private void LoadCartData() {
		// Both totals restart from 0 before summing, so repeated resumes do not add onto earlier
		// values.
		totalPrice = 0.0f;
		totalPoint = 0.0f;

		List<CartItemBean> temp = DBManager.getInstance(mContext)
				.getCartHandler().getCart();

		mData.clear();
		mData.addAll(temp);
		mAdapter.notifyDataSetChanged();

		for (CartItemBean d : temp) {
			// E.g. count 3 at price "2.5" with point "10" adds 7.5 to totalPrice and 30 to
			// totalPoint.
			totalPrice = totalPrice
					+ (d.getNum() * TextUtil.toFloat(d.getPrice(), 0.0f));
			totalPoint = totalPoint
					+ (d.getNum() * TextUtil.toFloat(d.getPoint(), 0.0f));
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
								// The database cart is cleared first, then the list and both
								// totals, so refreshSum shows zero and the empty view.
								DBManager.getInstance(mContext).getCartHandler()
										.clearCart();
								mData.clear();
								mAdapter.notifyDataSetChanged();
								totalPrice = 0.0f;
								totalPoint = 0.0f;
								refreshSum();
							}
						}).setNegativeButton("取消", null).show();
	}

	// 刷新购物车总价
	private void refreshSum() {
		// Money is shown in red and points in green, e.g. ￥7.5+30.0积分; float concatenation always
		// prints at least one decimal.
		String str1 = "<font color='#F00101'>￥" + totalPrice
				+ "</font><font color='#28B28E'>+" + totalPoint
				+ "积分</font>";
		sumTxt.setText(Html.fromHtml(str1));

		// -0 equals 0 for floats, so the empty view is shown only when neither total is above 0.
		AnimationUtil.toggleEmptyView(findViewById(R.id.contanierEmpty),
				(totalPrice > -0) || (totalPoint > -0) ? false : true);
	}

	/**
	 * Looks the row up and writes it back by spec. If no row is found, nothing changes.
	 */
	private void refreshCart(CartItemBean d, int num) {
		CartHandler c = DBManager.getInstance(mContext).getCartHandler();
		// nd is a fresh read of the stored row. The written count comes from it, not from d.
		CartItemBean nd = c.getCartItemBySpec(d.getSpecid());
		// 递减
		if (num < 0) {
			if (nd != null) {
				// At a stored count of 1 a decrement deletes the row rather than saving 0.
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

			if (nd != null) {
				// Any num of 0 or more takes this branch and adds one.
				nd.setNum(nd.getNum() + 1);
				c.updateCartItemBySpec(nd);
			}
		}
	}
}
