/*
 * Shows a store owner's dashboard. Each time the screen resumes, it requests the shop record, and
 * only after a successful reply does it fill in the logo, name and three order counts and wire up
 * the navigation rows. onCreate only sets the layout, so nothing is populated until loadShop's
 * success path stores the parsed ShopBean in mData and then calls initView. Because initView reads
 * mData directly, it must not run before that assignment. Every resume repeats the request and
 * rebuilds the views and click listeners from the fresh data.
 */
package com.quaratia.xfsc.app.activity.store;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.activity.user.MyLoanMoneyActivity;
import com.quaratia.xfsc.app.bean.ShopBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.order.LineOrderActivity;
import com.quaratia.xfsc.app.order.UnderLineActivity;
import com.quaratia.xfsc.app.widget.KeyValueRow;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreMainActivity extends BaseActivity {

	/**
	 * Display options for the round shop logo; they are rebuilt on every initView call.
	 */
	private DisplayImageOptions options;
	public static final String KEY_DATA = "KEY_DATA";
	/**
	 * Parsed shop record; null until the first successful loadShop reply, and replaced by each
	 * later one.
	 */
	public ShopBean mData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the layout is set here; filling the views waits for the shop data fetched from
		// onResume.
		setContentView(R.layout.layout_activity_store_main);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the shop on every return to this screen, so counts changed in screens opened
		// from here show up when the user comes back.
		initDatas();
	}
	@Override
	protected void initView() {
		// The logo shows the seller placeholder while loading, for an empty URI or on failure;
		// RGB_565 uses 2 bytes per pixel instead of 4, and RoundedBitmapDisplayer with radius 200
		// and margin 0 rounds the corners.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.head_icon_seller)
		.showImageOnLoading(R.drawable.head_icon_seller)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).showImageOnFail(R.drawable.head_icon_seller)
		.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(200, 0))
		.build();
		
		ImageView head_img = (ImageView)findViewById(R.id.head_img);
		// mData is dereferenced here and below, so this method must only run after loadShop has
		// assigned it, otherwise a NullPointerException is thrown.
		ImageLoader.getInstance().displayImage(mData.getLogo(), head_img, options);
		
		TextView loginName = (TextView)findViewById(R.id.loginName);
		loginName.setText(mData.getTitle());
		
		TextView obligation_txt = (TextView)findViewById(R.id.obligation_txt);
		obligation_txt.setText(mData.getNotPayNum());
		System.out.println("--------------num");
		TextView disconsumption_txt = (TextView)findViewById(R.id.disconsumption_txt);
		disconsumption_txt.setText(mData.getNotConsumeNum());
		
		TextView alrconsumption_txt = (TextView)findViewById(R.id.alrconsumption_txt);
		alrconsumption_txt.setText(mData.getCompleteNum());
		
		// Each row gets a fixed label, an icon and no arrow.
		KeyValueRow merchmanage_row = (KeyValueRow)findViewById(R.id.merchmanage_row);
		merchmanage_row.setKey("商品管理");
		merchmanage_row.setImg(R.drawable.merchmanage_icon);
		merchmanage_row.setArrow(false);
		KeyValueRow couponmanage_row = (KeyValueRow)findViewById(R.id.couponmanage_row);
		couponmanage_row.setKey("优惠管理");
		couponmanage_row.setImg(R.drawable.couponmanage_icon);
		couponmanage_row.setArrow(false);
		KeyValueRow active_row = (KeyValueRow)findViewById(R.id.active_row);
		active_row.setKey("团购激活");
		active_row.setImg(R.drawable.active_icon);
		active_row.setArrow(false);
		KeyValueRow ordermanage_row = (KeyValueRow)findViewById(R.id.ordermanage_row);
		ordermanage_row.setKey("订单管理");
		ordermanage_row.setImg(R.drawable.order_icon);
		ordermanage_row.setArrow(false);
		KeyValueRow Row_earnings = (KeyValueRow)findViewById(R.id.Row_earnings);
		Row_earnings.setKey("店铺收益");
		Row_earnings.setImg(R.drawable.earnings_icon);
		Row_earnings.setArrow(false);
		
		KeyValueRow Row_line_list = (KeyValueRow)findViewById(R.id.Row_line_list);
		Row_line_list.setKey("做单列表");
		Row_line_list.setImg(R.drawable.icon_my_stores_list);
		Row_line_list.setArrow(false);
		
		KeyValueRow Row_under_line = (KeyValueRow)findViewById(R.id.Row_under_line);
		Row_under_line.setKey("线下做单");
		Row_under_line.setImg(R.drawable.icon_my_stores);
		Row_under_line.setArrow(false);
		
		KeyValueRow Row_loan_money = (KeyValueRow)findViewById(R.id.Row_loan_money);
		Row_loan_money.setKey("我的货款");
		Row_loan_money.setImg(R.drawable.ico_my_loan);
		Row_loan_money.setArrow(false);
		Row_line_list.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens UnderLineActivity with the string extra TYPE set to "1".
				startActivity(new Intent(StoreMainActivity.this,UnderLineActivity.class).putExtra("TYPE", "1"));
			}
		});
		Row_under_line.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(StoreMainActivity.this,LineOrderActivity.class));
			}
		});
		Row_loan_money.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// KEY_TYPE is put as the int 3, not a string, so the receiving screen has to read
				// it with an int getter.
				startActivity(new Intent(StoreMainActivity.this,MyLoanMoneyActivity.class).putExtra("KEY_TYPE", 3));
			}
		});
	
		head_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the logo opens the store account screen built by AppIntent.
				startActivity(AppIntent.getStoreAccountActivity(mContext));
			}
		});
		merchmanage_row.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getComManageActivity(mContext));
			}
		});
		couponmanage_row.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getCouponManageActivity(mContext));
				
			}
		});
		active_row.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getQueryCodeActivity(mContext));
				
			}
		});
		ordermanage_row.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getOrderMangerActivity(mContext));
			}
		});
		Row_earnings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getEarningActivity(mContext));;
			}
		});
		// Array order fixes the order list tab opened on click: index 0 gives 1 (awaiting payment), 1
		// gives 2 (awaiting consumption), 2 gives 5 (completed). Reordering this array changes
		// which list opens.
		View[] Btns = new View[]{findViewById(R.id.obligation_v),findViewById(R.id.disconsumption_v),findViewById(R.id.alrconsumption_v)};
		for (int index = 0 ; index < Btns.length; index  ++) {
			// A final copy of the loop index is needed because the anonymous listener can only
			// capture effectively final locals; each listener keeps its own value.
			final int i = index ;
			Btns[index].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent  = AppIntent.getOrderMangerActivity(mContext);
					// Example: tapping disconsumption_v (index 1) sends PAYTYPE_KEY 2, so the
					// order manager opens on awaiting-consumption orders.
					intent.putExtra("PAYTYPE_KEY", new int[]{1, 2, 5}[i]);//订单类型：1-待付款；2-待消费；5-已完成
					startActivity(intent);
				}
			});
		}
		findViewById(R.id.logout_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logout here only closes this screen; this method clears no session state.
				finish();
			}
		});
	}

	@Override
	protected void initDatas() {
		loadShop();
	}
	
	/**
	 * 	加载商家信息
	 */
    public void loadShop () {
    	// The callback runs when the request completes; super.onSuccess is called first so the
    	// base callback's own handling still takes place.
    	AsyncHttpClientUtil.getInstance(mContext).loadShop(new DefaultAsyncCallback(mContext) {
    		@Override
    		public void onSuccess(String response) {
    			super.onSuccess(response);
    			try {
    				System.out.println("-----------"+response);
    				JSONObject object = new JSONObject(response);
    				// Only code 200 counts as success; any other code shows the server's msg as a
    				// toast and leaves mData and the views unchanged.
    				if(object.getInt("code") == 200) {
    					// The shop record sits at data.obj and is read as text with getString,
    					// then parsed into a ShopBean by Gson.
    					String obj = object.getJSONObject("data").getString("obj");
    					mData = new Gson().fromJson(obj, ShopBean.class);
    					// initView runs only after mData is assigned, which keeps its reads of
    					// mData from hitting null.
    					initView();
    				} else {
    					Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
    				}
    			} catch (JSONException e) {
    				// A malformed reply, or one missing the code, data or obj key, lands here and
    				// is only logged; the screen stays as it was.
    				e.printStackTrace();
    			}
    		}
    	});
    }

}
