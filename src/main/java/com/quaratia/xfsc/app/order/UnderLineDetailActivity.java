/*
 * Shows one offline order. onCreate reads the order id and type extras, binds the views, then
 * requests the detail. doRes fills each field from the reply's data.obj and adds one square
 * thumbnail for each uploaded image URL. initView must run before initDatas, because the reply
 * writes into the fields initView binds and the request takes the loading dialog. A reply whose
 * code is not 200 shows the server's msg, and a reply that fails to parse shows a fixed failure
 * toast.
 */
package com.quaratia.xfsc.app.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线下订单详情：extra OID 为订单号，TYPE 为订单类型（1 做单，2 线下订单），都是字符串
 */
public class UnderLineDetailActivity extends BaseActivity {

	private String oid;
	private String type;
	private LoadingDialog mLoadingDialog;
	private TextView tv_code, tv_state, tv_xdate, tv_shop, tv_name, tv_phone, tv_title, tv_num, tv_price,
			tv_money, tv_jifen, tv_pay_type, tv_remark;
	private LinearLayout ll_imgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_detail);
		// Either extra is null if the launching intent omits it, and is passed to the request as
		// is.
		oid = getIntent().getStringExtra("OID");
		type = getIntent().getStringExtra("TYPE");
		initNav("订单详情");
		initView();
		initDatas();
	}

	@Override
	protected void initView() {
		mLoadingDialog = new LoadingDialog(mContext);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_xdate = (TextView) findViewById(R.id.tv_xdate);
		tv_shop = (TextView) findViewById(R.id.tv_shop);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		tv_pay_type = (TextView) findViewById(R.id.pay_type);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		ll_imgs = (LinearLayout) findViewById(R.id.ll_imgs);
	}

	@Override
	protected void initDatas() {
		AsyncHttpClientUtil.getInstance(mContext).LoadUnderOrderDetail(type, oid,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						doRes(s);
					}
				});
	}

	protected void doRes(String json) {
		try {
			JSONObject response = new JSONObject(json);
			// getInt and getJSONObject throw JSONException when a key is missing, which lands in
			// the catch. optString turns an absent field into "", so that field shows blank
			// instead of failing the whole screen.
			if (response.getInt("code") == 200) {
				JSONObject obj = response.getJSONObject("data").getJSONObject("obj");
				tv_code.setText(obj.optString("orderNum"));
				tv_state.setText(obj.optString("status"));
				tv_xdate.setText(obj.optString("createTime"));
				tv_shop.setText(obj.optString("shopName"));
				tv_name.setText(obj.optString("userName"));
				tv_phone.setText(obj.optString("phone"));
				tv_title.setText(obj.optString("productName"));
				// Prefix example: num "3" shows "x3" and price "12.50" shows "￥12.50". An absent
				// value leaves only the prefix.
				tv_num.setText("x" + obj.optString("num"));
				tv_price.setText("￥" + obj.optString("price"));
				tv_money.setText("￥" + obj.optString("totalPrice"));
				tv_jifen.setText(obj.optString("points"));
				tv_pay_type.setText(obj.optString("payAlias"));
				tv_remark.setText(obj.optString("remarks"));
				showImages(obj.optString("imgs"));
			} else {
				// getString also throws when msg is absent, so such a reply ends in the catch
				// toast.
				Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "订单详情加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 下单时上传的图片，地址以逗号分隔
	 */
	private void showImages(String imgs) {
		// Cleared first, so loading again does not append a second set of thumbnails.
		ll_imgs.removeAllViews();
		if (TextUtils.isEmpty(imgs)) {
			return;
		}
		// Square side is one fifth of the screen width, e.g. 1080 px gives 216 px, with the margin
		// getPixel returns for 5 on the right.
		int w = ScreenUtil.getScreenWidth(mContext) / 5;
		for (String url : imgs.split(",")) {
			// Doubled or leading commas, as in "a.jpg,,b.jpg", yield empty pieces, and these add
			// no view.
			if (TextUtils.isEmpty(url)) {
				continue;
			}
			ImageView img = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w);
			lp.rightMargin = ScreenUtil.getPixel(mContext, 5);
			img.setLayoutParams(lp);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// ImageLoader loads asynchronously, so the view is added empty and filled when the
			// image arrives.
			ImageLoader.getInstance().displayImage(url, img);
			ll_imgs.addView(img);
		}
	}
}
