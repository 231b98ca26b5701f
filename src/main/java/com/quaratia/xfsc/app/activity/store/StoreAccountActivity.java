/*
 * Edits a shop's profile. On start it fetches the current profile from the server and fills the
 * form. A new logo, from the camera or the album, is uploaded at once, and the returned URL is
 * kept in `mImgData`. Opening and closing times come from two `DateDialog`s, and the shop type
 * comes from a separate screen whose result sets `tid`. Saving checks the required fields and then
 * sends every field, together with `mImgData` and `tid`, to `SaveShopInfo`; it closes the screen
 * when the server answers 200.
 */
package com.quaratia.xfsc.app.activity.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.adapter.store.StoreDateAdapter;
import com.quaratia.xfsc.app.bean.EditMyShopBean;
import com.quaratia.xfsc.app.bean.TypeTwoBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.ImageUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.DateDialog;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreAccountActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Two separate dialogs, so that each one's selection is written only to its own time field.
	 */
	private DateDialog mStartDateDialog;
	private DateDialog mStopDateDialog;
	/**
	 * Request codes that let `onActivityResult` tell camera, album and shop-type results apart.
	 */
	public static final int REQ_CAMERA =1 ;
	public static final int REQ_ALBUM =2 ;
	public static final int REQ_STYLE =4 ;
	/**
	 * Holds the logo's URL, never image bytes. It is set by `LoadInfo` or by a successful upload,
	 * and saving is refused while it is empty.
	 */
	private String mImgData;

	private TextView startTime_txt;
	private TextView endTime_txt;
	private TextView btn;
	private ImageView Logo;
	private EditText ShopName;
	private TextView ShopCode;
	private EditText Persion;
	private EditText Phone;
	private EditText Email;
	private EditText Adress;
	private EditText Consumption;
	private TextView AuthShop;
	private EditText shop_keywords;//商家关键字
	private EditText shop_remarks;//商家备注
	private DisplayImageOptions options;
	private LoadingDialog mLoadingDialog;
	private TextView style_txt;

	/**
	 * Set only when a type is picked through `REQ_STYLE`. If no type is picked it stays null and
	 * is passed as is to `SaveShopInfo`.
	 */
	private String tid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopinfo);
		initNav("店铺资料");
		// Shows the seller placeholder while loading, for an empty URI and on failure. `RGB_565`
		// halves bitmap memory compared with ARGB_8888 by dropping alpha, and
		// `RoundedBitmapDisplayer(200, 0)` rounds the corners with no margin.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_icon_seller) // resource or drawable
				.showImageOnLoading(R.drawable.head_icon_seller)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).showImageOnFail(R.drawable.head_icon_seller)
				.cacheOnDisk(true)

				.displayer(new RoundedBitmapDisplayer(200, 0)).build();

		// `initView` must run first: `LoadInfo`, called from `initDatas`, uses `mLoadingDialog`
		// and writes into the views found there.
		initView();
		initDatas();
	}

	@Override
	protected void initView() {
		// Created here, not in `initDatas`, because `LoadInfo` passes it to its callback as soon
		// as `initDatas` runs.
		mLoadingDialog = new LoadingDialog(this);
		AuthShop = (TextView) findViewById(R.id.shop_auth);
		Logo = (ImageView) findViewById(R.id.shop_logo);
		ShopName = (EditText) findViewById(R.id.shop_name);
		ShopCode = (TextView) findViewById(R.id.shop_code);
		Persion = (EditText) findViewById(R.id.shop_persion);
		Phone = (EditText) findViewById(R.id.shop_phone);
		Email = (EditText) findViewById(R.id.shop_email);
		Adress = (EditText) findViewById(R.id.shop_adress);
		btn = (TextView) findViewById(R.id.shop_save);
		style_txt = (TextView) findViewById(R.id.style_txt);
		Consumption = (EditText) findViewById(R.id.shop_consumption);
		Logo.setOnClickListener(this);
		btn.setOnClickListener(this);
		findViewById(R.id.startTime_v).setOnClickListener(this);
		findViewById(R.id.endTime_v).setOnClickListener(this);
		startTime_txt = (TextView)findViewById(R.id.startTime_txt);
		endTime_txt = (TextView)findViewById(R.id.endTime_txt);

		shop_keywords = (EditText)findViewById(R.id.shop_keywords);
		shop_remarks = (EditText)findViewById(R.id.shop_remarks);

		mStartDateDialog = new DateDialog(mContext);
		mStopDateDialog = new DateDialog(mContext);

		// When a time is picked, the listener closes the dialog and copies the chosen string into
		// the matching text view.
		mStartDateDialog.setOnDateDiaListener(new DateDialog.DateDiaListener() {
			@Override
			public StoreDateAdapter.StoreDateListener getStoreDateListener() {
				return new StoreDateAdapter.StoreDateListener() {
					@Override
					public void onItem(String time) {
						mStartDateDialog.dismiss();
						startTime_txt.setText(time);
					}
				};
			}
		});

		mStopDateDialog.setOnDateDiaListener(new DateDialog.DateDiaListener() {
			@Override
			public StoreDateAdapter.StoreDateListener getStoreDateListener() {
				return new StoreDateAdapter.StoreDateListener() {
					@Override
					public void onItem(String time) {
						mStopDateDialog.dismiss();
						endTime_txt.setText(time);
					}
				};
			}
		});
	}

	@Override
	protected void initDatas() {
		LoadInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_logo:
			selectLoadImgActions();
			break;
		case R.id.startTime_v:
			mStartDateDialog.show();
			break;
		case R.id.endTime_v:
			mStopDateDialog.show();
			break;
		case R.id.shop_save:
			loadSaveInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * Fields are checked in a fixed order and only the first empty one is reported. For example,
	 * if both name and phone are empty, only the name message appears. The logo is checked through
	 * `mImgData`, so a logo must have been loaded or uploaded. Times, keywords and remarks are
	 * optional and are read only after the checks pass.
	 */
	private void loadSaveInfo() {
		String name = ShopName.getText().toString().trim();
		String persion = Persion.getText().toString().trim();
		String phone = Phone.getText().toString().trim();
		String email = Email.getText().toString().trim();
		String adress = Adress.getText().toString().trim();
		String average = Consumption.getText().toString().trim();
		if (TextUtil.isEmpty(name)){
			Toast.makeText(mContext,"商家名称 不能为空",Toast.LENGTH_SHORT).show();
		} else if (TextUtil.isEmpty(persion)){
			Toast.makeText(mContext,"联系人 不能为空",Toast.LENGTH_SHORT).show();
		} else if (TextUtil.isEmpty(phone)){
			Toast.makeText(mContext,"联系电话 不能为空",Toast.LENGTH_SHORT).show();
		} else if (TextUtil.isEmpty(email)){
			Toast.makeText(mContext,"邮箱 不能为空",Toast.LENGTH_SHORT).show();
		} else if (TextUtil.isEmpty(adress)){
			Toast.makeText(mContext,"地址 不能为空",Toast.LENGTH_SHORT).show();
		} else if (TextUtil.isEmpty(mImgData)){
			Toast.makeText(mContext,"商家LOGO 不能为空",Toast.LENGTH_SHORT).show();
		} else if (TextUtil.isEmpty(average)){
			Toast.makeText(mContext,"人均消费 不能为空",Toast.LENGTH_SHORT).show();
		} else{

			String startTime =startTime_txt.getText().toString().trim();
			String endTime =endTime_txt.getText().toString().trim();
			String keywords =shop_keywords.getText().toString().trim();
			String remarks =shop_remarks.getText().toString().trim();

			// On code 200 `finish()` closes the screen. Any other code shows a generic retry
			// message, and `onFail` shows the connection error text.
			AsyncHttpClientUtil.getInstance(mContext).SaveShopInfo(name, persion, phone, email, adress, average, mImgData,startTime,endTime,keywords,remarks,tid,new DefaultAsyncCallback(mContext,mLoadingDialog){
				 @Override
				 public void onSuccess(String s) {
					 super.onSuccess(s);
					 try {
						 JSONObject jsonObject = new JSONObject(s);
						 if (jsonObject.getInt("code") == 200) {
							 Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
							 finish();
						 } else {
							 Toast.makeText(mContext, "提交失败，请重试", Toast.LENGTH_SHORT).show();
						 }
					 } catch (JSONException e) {
						 e.printStackTrace();
					 }
				 }

				@Override
				public void onFail(int code, String message) {
					super.onFail(code, message);
					Toast.makeText(mContext,"连接失败 ："+message,Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Fetches the profile and maps `data.obj` to `EditMyShopBean` with Gson.
	 */
	private void LoadInfo(){
		AsyncHttpClientUtil.getInstance(mContext).LoadShopInfo(new DefaultAsyncCallback(mContext,mLoadingDialog){
			 @Override
			 public void onSuccess(String s) {
				 super.onSuccess(s);
				 try{
					 JSONObject jsonObject = new JSONObject(s);
					 if (jsonObject.getInt("code")==200){
						 JSONObject json = jsonObject.getJSONObject("data");
						 JSONObject obj = json.getJSONObject("obj");
						 Type type =new TypeToken<EditMyShopBean>() {}.getType();
						 EditMyShopBean myShopBean  = new Gson().fromJson(obj.toString(),type);
						 // The logo is set only when the server returns one. Otherwise `mImgData`
						 // stays empty and saving is blocked until an upload succeeds.
						 if (myShopBean.getLogo()!=null){
							 ImageLoader.getInstance().displayImage(myShopBean.getLogo(),Logo,options);;
							 mImgData = myShopBean.getLogo();
						 }
						 // Only audit types 1 and 2 change the label; any other value leaves the
						 // layout's text.
						 if (myShopBean.getAuditType()==1){
							 AuthShop.setText("个人认证");
						 } else if (myShopBean.getAuditType()==2){
							 AuthShop.setText("企业认证");
						 }
						 ShopName.setText(myShopBean.getTitle());
						 ShopCode.setText(myShopBean.getSjcode());
						 Persion.setText(myShopBean.getUserName());
						 Phone.setText(myShopBean.getPhone());
						 Email.setText(myShopBean.getEmail());
						 Adress.setText(myShopBean.getAddress());
						 Consumption.setText(myShopBean.getAverage());

						 shop_keywords.setText(myShopBean.getKeywords());
						 shop_remarks.setText(myShopBean.getRemarks());
						 startTime_txt.setText(myShopBean.getStartTime());
						 endTime_txt.setText(myShopBean.getEndTime());
						 style_txt.setText(myShopBean.getType());
						 // The type button gets a listener only when `typeEdit` parses to 1.
						 // Otherwise it has no handler from this class, and `tid` can never be
						 // set.
						 int isFlag = Integer.parseInt(myShopBean.getTypeEdit());
						 if (isFlag==1){
								 findViewById(R.id.Style_Btn).setOnClickListener(new View.OnClickListener() {
									 @Override
									 public void onClick(View v) {
										 startActivityForResult(AppIntent.getStoreStyleActivity(mContext),REQ_STYLE);
									 }
								 });
						 }

					 }else{
						 Toast.makeText(mContext,"获取用户信息失败 ",Toast.LENGTH_SHORT).show();
					 }
				 } catch (JSONException e) {
					 e.printStackTrace();
				 }
			 }
			 
			 @Override
			 public void onFail(int code, String message) {
				 super.onFail(code, message);
				 Toast.makeText(mContext,"连接失败 : "+message,Toast.LENGTH_SHORT).show();
			 }
		});
	}

	/**
	 * Item 0 opens the camera; any other index opens the album.
	 */
	private void selectLoadImgActions() {
		new AlertDialog.Builder(this).setTitle("选择方式").setItems(new String[] { "使用相机拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {// 调用相机
					loadImgFromCamera();
				} else {// 相册获取头像
					loadImgFromAlbum();
				}
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_CAMERA && resultCode == Activity.RESULT_OK) {
			// Without an output URI, the camera returns a small bitmap in the `data` extra. It is
			// uploaded without resizing, unlike the album image.
			Bitmap bmp = (Bitmap) data.getExtras().get("data");
			InputStream is = ImageUtil.bitmapToInputStream(bmp);
			uploadHeadIcon(is);
		} else if (requestCode == REQ_ALBUM && resultCode == Activity.RESULT_OK) {
			ContentResolver resolver = getContentResolver();
			Uri originalUri = data.getData();
			try {
				Bitmap bmp = MediaStore.Images.Media.getBitmap(resolver, originalUri);
				// Album images can be large, so they are passed through `ImageUtil.resizeImage`
				// with 720 by 720 before upload.
				Bitmap newMap = ImageUtil.resizeImage(bmp, 720, 720);
				InputStream is = ImageUtil.bitmapToInputStream(newMap);
				uploadHeadIcon(is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_SHORT).show();
			}
		}

		// The chosen `TypeTwoBean` comes back under `KEY_DATA`. Its title is shown and its id is
		// kept as text, so a tid of 7 becomes "7" for `SaveShopInfo`.
		if (requestCode==REQ_STYLE && resultCode==Activity.RESULT_OK){
			TypeTwoBean typeTwoBean = (TypeTwoBean)data.getSerializableExtra("KEY_DATA");
			TextView style_txt  = (TextView)findViewById(R.id.style_txt);
			style_txt.setText(typeTwoBean.getTitle());
			tid =String.valueOf(typeTwoBean.getTid());
		}
	}

	private void loadImgFromAlbum() {
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, REQ_ALBUM);
	}

	private void loadImgFromCamera() {
		Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(i, REQ_CAMERA);
	}

	/**
	 * Uploads the stream. On code 200 it shows the returned `data.logo` URL and stores it in
	 * `mImgData`, so saving sends the server's URL rather than the local image.
	 */
	private void uploadHeadIcon(InputStream is) {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).uploadSeller(is, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject json = new JSONObject(t);
					if (json.getInt("code") == 200) {
						JSONObject objec = json.getJSONObject("data");
						String logo = objec.getString("logo");
						ImageLoader.getInstance().displayImage(logo,Logo,options);;
						mImgData = logo;
					} else {
						// A non-200 code leaves the previous logo and `mImgData` unchanged and
						// shows the server's `msg`.
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
