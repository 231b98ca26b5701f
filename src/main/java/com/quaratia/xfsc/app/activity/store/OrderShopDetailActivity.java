/*
 * Shows one order's details, fetched by the oid passed in the intent, and offers the action its
 * status allows. onCreate runs initView, which reads oid and binds the views and listeners, and
 * then calls loadDetail. loadDetail fills the header fields through setData and adds one inflated
 * row per purchased item to ll_shop. setData decides whether the ship-confirm button, the cancel
 * button or neither appears. Confirming shipment or cancelling sets RESULT_OK and finishes on a
 * 200 response, which makes the calling list screen close as well.
 */
package com.quaratia.xfsc.app.activity.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.OrderDetailBean;
import com.quaratia.xfsc.app.bean.OrderShopDetailBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.widget.dialog.EditExPressDialog;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderShopDetailActivity extends BaseActivity {
	public static final String KEY_OID = "KEY_OID";

	/**
	 * Order id; 0 if the intent carries no KEY_OID.
	 */
	private int oid;
	private TextView indentCode, conState, shopTitle, buyPersion, time, totalPrice, number,
			payTime, textSpec, payType, indentPersion, indentPersionType, indentPersionAdress,tv_sure,tv_delete;
	private LinearLayout ll_shop;
	/**
	 * Product id from the loaded detail, passed as PID_KEY when the title row is tapped; it stays
	 * 0 until loadDetail succeeds.
	 */
	private int pid;
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_store_orderdetail);
		initNav("订单详情");
		initView();
        loadDetail();
	}

	@Override
	protected void initView() {
		// Read here so that it is set before onCreate calls loadDetail.
		oid = getIntent().getIntExtra(KEY_OID, 0);
		indentCode = (TextView)findViewById(R.id.indent_code);
		conState = (TextView)findViewById(R.id.constate);
		shopTitle = (TextView)findViewById(R.id.shop_title);
		buyPersion = (TextView)findViewById(R.id.buyPersion);
		time = (TextView)findViewById(R.id.time);
		totalPrice = (TextView)findViewById(R.id.totalPrice);
		number = (TextView)findViewById(R.id.number);
		payType = (TextView)findViewById(R.id.pay_type);
		payTime = (TextView)findViewById(R.id.pay_time);
		indentPersion = (TextView)findViewById(R.id.indent_persion);
		indentPersionType = (TextView)findViewById(R.id.indentpersiontype);
		indentPersionAdress = (TextView)findViewById(R.id.indentpersionadress);
		textSpec = (TextView)findViewById(R.id.textSpec);
		tv_sure = (TextView)findViewById(R.id.tv_sure);
		tv_delete = (TextView)findViewById(R.id.tv_delete);
		ll_shop = (LinearLayout) findViewById(R.id.ll_shop);
		tv_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final EditExPressDialog mDialog =  new EditExPressDialog(mContext);
				mDialog.show();
				mDialog.setOnTrueOkClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String content=mDialog.getContent();
		                  String content1=mDialog.getContent1();
		                  // Both the logistics name and the tracking number are required; until
		                  // both are filled, the dialog stays open and a toast is shown.
		                  if(TextUtils.isEmpty(content)){
		                	  Toast.makeText(mContext, "请输入物流名称", Toast.LENGTH_SHORT).show();
		                  }else if(TextUtils.isEmpty(content1)){
		                	  Toast.makeText(mContext, "请输入物流单号", Toast.LENGTH_SHORT).show();
		     			}else{
		     	               LoadConfirm(content,content1);
		     	               // The dialog closes as soon as the request is sent, before its
		     	               // result arrives.
		     	               mDialog.dismiss();
		     			}
		    }
				});
		}
	});
		findViewById(R.id.ll_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getIProductDetailActivity(mContext);
				intent.putExtra("PID_KEY", pid);
				startActivity(intent);
			}
		});
		tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(mContext)
						.setTitle("提示")
						.setMessage("确定要取消订单吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// The cancel request is sent only after the user confirms in the
								// dialog.
								closeSellOrder();
							}
						})
						.setNegativeButton("取消", null)
						.show();
			}
		});
	}

	/**
	 * Nothing is needed here; all loading starts from onCreate through loadDetail.
	 */
	@Override protected void initDatas() {
	}
	private void loadDetail() {
		AsyncHttpClientUtil.getInstance(mContext).loadOrderDetail(oid,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject jsonObject=new JSONObject(s);
							if(jsonObject.getInt("code")==200){
								JSONObject object = jsonObject.getJSONObject("data");
								String obj = object.getString("obj");
								// The header comes from data.obj and is applied before parray is
								// parsed, so a failure in parray still leaves the header shown.
								OrderShopDetailBean bean = new Gson().fromJson(obj, OrderShopDetailBean.class);
								setData(bean);
								Type typeOfT = new TypeToken<List<OrderDetailBean.ParryBean>>() {}.getType();
								List<OrderDetailBean.ParryBean> temp = new Gson().fromJson(object.getString("parray"),
										typeOfT);
								// Clearing first keeps a repeated load from duplicating the item
								// rows.
								ll_shop.removeAllViews();
								for(OrderDetailBean.ParryBean shopBean:temp){
									View v = LayoutInflater.from(mContext)
											.inflate(R.layout.view_product_sell_order_item, null);
									TextView TextView_item_name = (TextView) v.findViewById(R.id.TextView_item_name);
									TextView TextView_item_context = (TextView) v.findViewById(R.id.TextView_item_context);
									TextView NumTxt = (TextView) v.findViewById(R.id.TextView_item_oldprice);
									TextView TextView_item_price = (TextView) v.findViewById(R.id.TextView_item_price);
									ImageView img_logo = (ImageView) v.findViewById(R.id.img_logo);
									TextView_item_name.setText(shopBean.getTitle());
									TextView_item_context.setText(shopBean.getSpecsName());
									NumTxt.setText("x"+shopBean.getNum());
									TextView_item_price.setText("￥"+shopBean.getPrice());
									// The division happens before the doubling; for example, a
									// width of 1080 and getPixel returning 90 give 990 / 6 = 165,
									// then 330 wide and 330 * 5 / 8 = 206 high.
									int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) / 6 * 2;
									int h = w * 5 / 8;
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
									img_logo.setLayoutParams(lp);
									ImageLoader.getInstance().displayImage(shopBean.getImg(),img_logo);
									ll_shop.addView(v);
								}
							}else{
								Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						Toast.makeText(mContext, "获取数据失败 ："+s, Toast.LENGTH_SHORT).show();
					}
				});
	}
	private void LoadConfirm(String name,String code) {
		// The oid is sent here as a string, while the other requests pass it as an int.
		AsyncHttpClientUtil.getInstance(mContext).LoadConfirm(oid+"",name,code,
				new DefaultAsyncCallback(mContext) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject jsonObject=new JSONObject(s);
							if(jsonObject.getInt("code")==200){
							// OrderMangerActivity started this screen with request code 11 and
							// finishes itself on RESULT_OK.
							setResult(RESULT_OK);
							finish();
							}
						// The server message is shown for every code, including after finish on
						// success.
						Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int code, String s) {
						super.onFail(code, s);
						Toast.makeText(mContext, "获取数据失败 ："+s, Toast.LENGTH_SHORT).show();
					}
				});
	}

	protected void setData(OrderShopDetailBean mData) {
		pid = mData.getPid();
		// Both buttons are hidden first so that only the matching status branch shows one; a
		// status outside 1–5 shows neither and leaves conState's text unchanged.
		tv_sure.setVisibility(View.GONE);
		tv_delete.setVisibility(View.GONE);
		indentCode.setText(mData.getOrderNum());
		// A non-numeric status throws NumberFormatException, which loadDetail's catch handles,
		// leaving the later fields unset.
		if(Integer.parseInt(mData.getStatus())==1){
			conState.setText("待付款");
			conState.setTextColor(Color.parseColor("#D34060"));
			// Statuses 1 and 5 allow cancelling; status 2 allows confirming shipment.
			tv_delete.setVisibility(View.VISIBLE);
		}else if(Integer.parseInt(mData.getStatus())==2){
			conState.setText("待发货");
			conState.setTextColor(Color.parseColor("#6E7B50")); 
			tv_sure.setVisibility(View.VISIBLE);
		}else if(Integer.parseInt(mData.getStatus())==3){
			conState.setText("待收货");
			conState.setTextColor(Color.parseColor("#A8A8A8"));
		}else if(Integer.parseInt(mData.getStatus())==4){
			conState.setText("待评价");
			conState.setTextColor(Color.parseColor("#F67C39"));
		}else if(Integer.parseInt(mData.getStatus())==5){
			conState.setText("已完成");
			conState.setTextColor(Color.parseColor("#A8A8A8"));
			tv_delete.setVisibility(View.VISIBLE);
		}
		shopTitle.setText(mData.getTitle());
		buyPersion.setText(mData.getUserName());
		time.setText(mData.getCreateDate());
		totalPrice.setText(mData.getTotalPrice());
		number.setText(String.valueOf(mData.getNum()));
		payType.setText(mData.getPayType());
		payTime.setText(mData.getPayDate());
		indentPersion.setText(mData.getUserName());
		indentPersionType.setText(mData.getCellPhone());
		indentPersionAdress.setText(mData.getAddress());
		textSpec.setText(mData.getSpecsName());
	}
	public void closeSellOrder(){
		// There is no onFail override, so request failures go only to the base callback.
		AsyncHttpClientUtil.getInstance(mContext).closeSellOrder(oid, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject jsonObject=new JSONObject(s);
					if(jsonObject.getInt("code")==200){
						setResult(RESULT_OK);
						finish();
					}else{
						// On a non-200 code the screen stays open and shows the server message.
						Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
