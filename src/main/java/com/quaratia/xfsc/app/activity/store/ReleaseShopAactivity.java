/*
 * Builds the seller's form for publishing a product, or for editing one when the intent's EDIT_KEY
 * flag is true and PRODUCTID_KEY names the product to load. Two picture lists, carousel and
 * detail, each back a GridView that is resized to one column per picture. Pictures come from the
 * camera result or from the album screen through onNewIntent. They are scaled to 720 pixels wide
 * and uploaded, and the URLs the server returns are appended to whichever list imgStyle names.
 * Spec rows, the category ids style1/style2 and the date userfulTime come from the spec adapter, a
 * category dialog and a date popup. On submit the click handler checks the fields in a fixed
 * order, joins the lists into comma-separated strings and hands them to loadSaveProduct. Every
 * network call shows the shared mDialog, and most also pass it to their DefaultAsyncCallback.
 */
package com.quaratia.xfsc.app.activity.store;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.activity.album.AlbumImageActivity;
import com.quaratia.xfsc.app.activity.album.util.Bimp;
import com.quaratia.xfsc.app.activity.album.util.ImageDispose;
import com.quaratia.xfsc.app.activity.album.util.ImageSUtil;
import com.quaratia.xfsc.app.adapter.PublishTextAdapter;
import com.quaratia.xfsc.app.adapter.store.ReleasePicAdapter;
import com.quaratia.xfsc.app.adapter.store.ReleasePicAdapter.ReleasePicListener;
import com.quaratia.xfsc.app.bean.EditProduBean;
import com.quaratia.xfsc.app.bean.SpecBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.order.bean.CityBean;
import com.quaratia.xfsc.app.util.DateTimeUtil;
import com.quaratia.xfsc.app.util.ImageChangeUtils;
import com.quaratia.xfsc.app.util.ImageUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.abslistview.NoScrollListView;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;
import com.quaratia.xfsc.app.widget.dialog.StylePickerDialog;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布商品界面
 * 
 */
public class ReleaseShopAactivity extends BaseActivity {

	/**
	 * Carousel picture URLs in display order; joined with commas into imgs on submit and refilled
	 * from the edit data.
	 */
	private List<String> mPicData;
	private ReleasePicAdapter mPicAdapter;
	private GridView mGridView;

	/**
	 * Detail picture URLs, kept the same way as mPicData and joined into imgs2 on submit.
	 */
	private List<String> mPicData2;
	private ReleasePicAdapter mPicAdapter2;
	private GridView mGridView2;
	/**
	 * Date popup inflated once in initPopuptWindow and reused on every tap of the time row.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Set either by the date popup as year-month-day, with month and day not zero-padded, or by
	 * the edit data; submit sends it without checking it.
	 */
	private String userfulTime;
	private TextView time_tv, brokera_tv;
	private EditText limit_Ed, accou_Ed, describe_Ed, price_Ed,title_Ed,price_integ_Ed,inventory_Ed;
    /**
     * Spec editor rows; the row order fixes each row's position in the four joined arrays sent on
     * submit.
     */
    private List<SpecBean> mSpecList;
	private NoScrollListView mlistView;
	private PublishTextAdapter mTextAdapter;
	
	private TextView tv_style;
	private RadioButton rb_normal,rb_special;
	
	/**
	 * One slot per picture picked in the album screen, filled by the index the server echoes back;
	 * the batch counts as done once no slot is empty.
	 */
	private String[] imgStr1;

	public static final String PRODUCTID_KEY = "PRODUCTID_KEY";//传productId的key
	public static final String EDIT_KEY = "EDIT_KEY";//编辑标志的key

	/**
	 * Taken from the data object of the parameter request.
	 */
	private double minPercent;//最小百分比
	private LoadingDialog mDialog;//加载提示
	/**
	 * Defaults to 0 when the intent has no PRODUCTID_KEY extra; sent to the edit and save requests
	 * unchanged.
	 */
	private int productId;//商品ID
	private StylePickerDialog mCityDilog;//选择分类弹框
	/**
	 * style1 must be non-empty and not "0" for submit to pass the category check.
	 */
	private String style1, style2;//分类刷选一级id，分类刷选二级id
	/**
	 * Stays null until loadEdit gets a code 200 answer.
	 */
	private EditProduBean mEditData;//编辑数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs first because the callbacks started in initDatas write into the views and
		// lists that initView creates.
		this.setContentView(R.layout.layout_activity_store_releaseshop);
		this.initNav("发布");
		this.initView();
		this.initDatas();
	}

	@Override
	protected void initView() {

		// Each list is created before its adapter so that the listeners and upload callbacks below
		// can append to it and then refresh that adapter.
		mPicData = new ArrayList<String>();
		mPicAdapter = new ReleasePicAdapter(mContext, mPicData);
		mGridView = (GridView)this.findViewById(R.id.GridView);
		mGridView.setAdapter(mPicAdapter);
		
		mPicData2 = new ArrayList<String>();
		mPicAdapter2 = new ReleasePicAdapter(mContext, mPicData2);
		mGridView2 = (GridView)this.findViewById(R.id.GridView2);
		mGridView2.setAdapter(mPicAdapter2);

		//多规格适配器
		mSpecList = new ArrayList<SpecBean>();
		mlistView=(NoScrollListView) findViewById(R.id.listView);
		mTextAdapter = new PublishTextAdapter(mContext, mSpecList);
		mlistView.setAdapter(mTextAdapter);

		title_Ed = (EditText) findViewById(R.id.title_Ed);
		price_Ed = (EditText) findViewById(R.id.price_Ed);
		price_integ_Ed = (EditText) findViewById(R.id.price_integ_Ed);
		inventory_Ed = (EditText) findViewById(R.id.inventory_Ed);
		limit_Ed = (EditText) findViewById(R.id.limit_Ed);
		accou_Ed = (EditText) findViewById(R.id.accou_Ed);
		describe_Ed = (EditText) findViewById(R.id.describe_Ed);
		brokera_tv = (TextView) findViewById(R.id.brokera_tv);
		tv_style = (TextView) findViewById(R.id.tv_style);
		time_tv = (TextView) findViewById(R.id.time_tv);

		rb_normal = (RadioButton) findViewById(R.id.rb_normal);
		rb_special = (RadioButton) findViewById(R.id.rb_special);
		
		// Built here so that the time row's click only has to show an already inflated popup.
		initPopuptWindow();

		//多规格
		mTextAdapter.setOnDeleteClickListener(new PublishTextAdapter.OnDeleteClickListener() {
			@Override
			public void ondelete(int position) {
				// Removes the row at the adapter position; the rows after it shift down one place.
				mSpecList.remove(position);//移除
				mTextAdapter.notifyDataSetChanged();
			}
		});

		//添加多规格
		this.findViewById(R.id.ll_add).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new row starts empty, and submit rejects it until name, stock and price are
				// all filled.
				mSpecList.add(new SpecBean());
				mTextAdapter.notifyDataSetChanged();
			}
		});

		//添加上传图片
		this.findViewById(R.id.select_img).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// imgStyle tells the upload callbacks which list to fill; Bimp.max gets 20 minus
				// the current count, so 3 pictures already present give 17.
				imgStyle = 1;
				Bimp.max = 20 - mPicData.size(); //Bimp图片事宜类
				selectLoadImgActions();
			}
		});
		
		this.findViewById(R.id.select_img2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imgStyle = 2;
				Bimp.max = 20 - mPicData2.size();
				selectLoadImgActions();
			}
		});

		//轮播图片移除
		mPicAdapter.setOnReleasePicListener(new ReleasePicListener() {
			public void onItem(String pos) {
				// remove(Object) drops the first URL equal to the given string, not an index; the
				// grid is then resized for the smaller count.
				mPicData.remove(pos);
				setCamera();
			}
		});
		
		mPicAdapter2.setOnReleasePicListener(new ReleasePicListener() {
			public void onItem(String pos) {
				mPicData2.remove(pos);
				setCamera2();
			}
		});

		//选择时间
		this.findViewById(R.id.time_view).setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// The popup is full-size and focusable, so it covers the screen from below this
				// row until one of its buttons dismisses it.
				mPopupWindow.showAsDropDown(v);
			}
		});

		//选择店铺分类
		this.findViewById(R.id.ll_style).setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// The category list is fetched again on every tap, and a fresh dialog is built
				// from the answer.
				LoadStyleList();
			}
		});

		//点击确认
		this.findViewById(R.id.submit_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String title = title_Ed.getText().toString().trim();
				String price = price_Ed.getText().toString().trim();
				String price_integral = price_integ_Ed.getText().toString().trim();
				String inventory = inventory_Ed.getText().toString().trim();
				String limit = limit_Ed.getText().toString().trim();
				String accou = accou_Ed.getText().toString().trim();
				String describe = describe_Ed.getText().toString().trim();
				
				System.out.println("------------"+mPicData.toString());
				// The checks run in this order and only the first failure is toasted; nothing is
				// sent until every check passes.
				if(mPicData.size()<1) {
					Toast.makeText(mContext, "请上传商品轮播图", Toast.LENGTH_SHORT).show();
				}else if(mPicData2.size()<1) {
					Toast.makeText(mContext, "请上传图文详情", Toast.LENGTH_SHORT).show();
				}else if(TextUtil.isEmpty(title)) {
					Toast.makeText(mContext, "商品标题不能为空", Toast.LENGTH_SHORT).show();
				}else if((TextUtil.isEmpty(style1)) || "0".equals(style1)) {
					Toast.makeText(mContext, "请选择商品类型", Toast.LENGTH_SHORT).show();
				}else if(TextUtil.isEmpty(limit)) {
					Toast.makeText(mContext, "商品购买上限不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtil.isEmpty(accou)) {
					Toast.makeText(mContext, "账号购买上限不能为空", Toast.LENGTH_SHORT).show();
				}else {
					if(mSpecList.size()<1) {
						Toast.makeText(mContext, "请添加规格", Toast.LENGTH_SHORT).show();
					}else {
						// Any row missing a name, stock or price stops the submit at once with a
						// toast.
						for(SpecBean temp: mSpecList) {
							if(!TextUtils.isEmpty(temp.getName())&&!TextUtils.isEmpty(temp.getStock())&&!TextUtils.isEmpty(temp.getPrice())) {
								
							}else {
								Toast.makeText(mContext, "请把规格填写完整", Toast.LENGTH_SHORT).show();
								return;
							}
						}
						
						if(TextUtil.isEmpty(describe)) {
							Toast.makeText(mContext, "商品描述不能为空", Toast.LENGTH_SHORT).show();
						}else {
							// Joins the URLs with a comma only between items, so ["a","b","c"]
							// becomes "a,b,c".
							String imgs = "";
							for(int i = 0;i < mPicData.size(); i++) {
								imgs = imgs + mPicData.get(i);
								if(i < (mPicData.size()-1)){
									imgs = imgs + ",";
								}
							}
							
							String imgs2 = "";
							for(int i = 0;i < mPicData2.size(); i++) {
								imgs2 = imgs2 + mPicData2.get(i);
								if(i < (mPicData2.size()-1)){
									imgs2 = imgs2 + ",";
								}
							}
							
							String specsIdArr = "";
							String specsNameArr = "";
							String stockArr = "";
							String priceArr = "";
							// All four strings are built in the same loop, so the nth entry of
							// each belongs to the same spec row; two rows give, for example, "S,M"
							// and "5,8" for names and stock.
							for(int i = 0;i < mSpecList.size(); i++) {
								specsIdArr = specsIdArr + mSpecList.get(i).getSpecsId();
								specsNameArr = specsNameArr + mSpecList.get(i).getName();
								stockArr = stockArr + mSpecList.get(i).getStock();
								priceArr = priceArr + mSpecList.get(i).getPrice();
								
								if(i < (mSpecList.size()-1)){
									specsIdArr = specsIdArr + ",";
									specsNameArr = specsNameArr + ",";
									stockArr = stockArr + ",";
									priceArr = priceArr + ",";
								}
								
							}
							
							// scale is sent as null, and productType is "1" when the normal button
							// is checked and "2" otherwise.
							loadSaveProduct(productId, imgs, imgs2, title, null, userfulTime, limit, accou,
									describe, specsIdArr, specsNameArr, stockArr, priceArr, rb_normal.isChecked()?"1":"2");
							
						}
					}
				}
			}
		});
	}

	@Override
	protected void initDatas() {

		mDialog = new LoadingDialog(mContext);
		// One dialog shared by every request on this screen; setCancelable lets the user close it
		// with back.
		mDialog.setCancelable(true);

		// LoadParam runs in both modes; existing product data is fetched only when EDIT_KEY is
		// true.
		boolean isEdit = getIntent().getBooleanExtra(EDIT_KEY, false);
		productId = getIntent().getIntExtra(PRODUCTID_KEY, 0);
		LoadParam();
		if(isEdit) {
			loadEdit();
		}
	}

	/**
	 * 加载编辑的数据
	 */
	private void loadEdit() {
		mDialog.show();
		// On code 200 the data.obj string is parsed into EditProduBean and written into the form;
		// other codes toast msg, and a JSON error is only printed.
		AsyncHttpClientUtil.getInstance(mContext).loadEdit(productId, new DefaultAsyncCallback(mContext, mDialog){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject response = new JSONObject(t);
					if(response.getInt("code") == 200) {
						// 成功
						JSONObject data = response.getJSONObject("data");
						String obj = data.getString("obj");
						mEditData = new Gson().fromJson(obj, EditProduBean.class);

						updateData();
					}else {
						// 失败
						Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 编辑更新数据
	 */
	private void updateData() {
		if(mEditData != null) {
			title_Ed.setText(mEditData.getTitle());


			// Both buttons are set from the same field, so a product type other than "1" or "2"
			// leaves neither checked.
			rb_normal.setChecked("1".equals(mEditData.getProductType()));//常规商品
			rb_special.setChecked("2".equals(mEditData.getProductType()));//特殊商品

			//填入图片
			String[] imgArry1 = mEditData.getImgs().split(",");
			for(String temp : imgArry1){
				mPicData.add(temp);
			}
			setCamera();

			String[] imgArry2 = mEditData.getImgs2().split(",");
			for(String temp : imgArry2){
				mPicData2.add(temp);
			}
			setCamera2();

			userfulTime = mEditData.getUserfulTime();
			time_tv.setText(userfulTime);
			inventory_Ed.setText(mEditData.getInventory());

			limit_Ed.setText(mEditData.getBuyNumOrder());
			accou_Ed.setText(mEditData.getBuyNumPerson());
			describe_Ed.setText(mEditData.getDesc());

			//规格
			mSpecList.clear();
			mSpecList.addAll(mEditData.getSpecsArr());
			mTextAdapter.notifyDataSetChanged();

			style1 = mEditData.getType1Id();
			style2 = mEditData.getType2Id();
			// The two category names are joined with no separator, the same way the category
			// dialog callback writes them.
			tv_style.setText(mEditData.getType1Name()+mEditData.getType2Name());
		}
	}

	/**
	 * 保存商品
	 * @param productId
	 * @param imgs
	 * @param imgs2
	 * @param title
	 * @param scale
	 * @param userfulTime
	 * @param buyNumOrder
	 * @param buyNumPerson
	 * @param desc
	 * @param specsIdArr
	 * @param specsNameArr
	 * @param stockArr
	 * @param priceArr
	 * @param productType 商品类型 1常规商品  2特殊商品
	 */
	private void loadSaveProduct(int productId, String imgs, String imgs2,
								 String title, String scale, String userfulTime, String buyNumOrder,
								 String buyNumPerson, String desc, String specsIdArr, String specsNameArr,
								 String stockArr, String priceArr, String productType) {
		// The category ids are read from the style1 and style2 fields at call time instead of
		// being passed as parameters.
		mDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadSaveProduct(productId, imgs, imgs2, title, scale, userfulTime,
				buyNumOrder, buyNumPerson, desc, specsIdArr, specsNameArr, stockArr, priceArr,productType,style1, style2, new DefaultAsyncCallback(mContext, mDialog){
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject response = new JSONObject(t);
							// On code 200 the screen is finished; the server's msg is toasted
							// whether or not the save succeeded.
							if(response.getInt("code") == 200) {
								// 成功
								finish();
							}
							Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void LoadParam(){
		// Fetches server parameters; only minPercent is read from the answer.
		mDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadParam(new DefaultAsyncCallback(mContext, mDialog){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject response = new JSONObject(t);
					if(response.getInt("code") == 200) {
						JSONObject data = response.getJSONObject("data");
						minPercent = data.getDouble("minPercent");
					}else {
						Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 上传图片
	 */
	private void uploadImg(InputStream is) {
		// The dialog message is set before the dialog is shown so the upload text appears at once.
		mDialog.setMessage("上传中...");
		mDialog.show();
		AsyncHttpClientUtil.getInstance(this).loadupload(is, new DefaultAsyncCallback(mContext, mDialog){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject response = new JSONObject(t);
					if(response.getInt("code") == 200) {
						// 成功
						JSONObject data = response.getJSONObject("data");
						String mImgData = data.getString("url");
						// imgStyle is read when the answer arrives, not when the upload started,
						// to pick the target list.
						if(imgStyle == 1) {
							mPicData.add(mImgData);
							setCamera();
						}else if(imgStyle == 2) {
							mPicData2.add(mImgData);
							setCamera2();
						}
					}else {
						Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 筛选时间弹框
	 */
	private void initPopuptWindow(){
		View popupWindow_view = getLayoutInflater().inflate(R.layout.view_popuptwindow_time, null,false);
		// The fourth argument makes the popup focusable, so it takes input until it is dismissed.
		mPopupWindow = new PopupWindow(popupWindow_view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		final DatePicker mDatePicker = (DatePicker) popupWindow_view.findViewById(R.id.mDatePicker);
		mDatePicker.setCalendarViewShown(false);

		popupWindow_view.findViewById(R.id.submitBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int year = mDatePicker.getYear();
				// DatePicker months count from 0, so the first month reads as 0 and is stored as
				// 1.
				int monthOfYear = mDatePicker.getMonth() + 1;
				int dayOfMonth = mDatePicker.getDayOfMonth();
				// 如果在当前时间之前
				if(DateTimeUtil.getCalendar(year, monthOfYear, dayOfMonth).before(DateTimeUtil.getCalendar())){
					Toast.makeText(mContext, "请选择正确的时间" , Toast.LENGTH_SHORT).show();
				}else{
					mPopupWindow.dismiss();
					userfulTime = year+"-"+monthOfYear+"-"+dayOfMonth;
					time_tv.setText(userfulTime);
				}

			}
		});
		popupWindow_view.findViewById(R.id.cancelBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}

	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
	 */
	public final static int REQ_CAMERA = 1;
	public final static int REQ_ALBUM = 2;

	private int imgStyle = 1;//图片类型 1轮播图，2介绍图

	private void selectLoadImgActions() {
		new AlertDialog.Builder(this).setTitle("选择方式").setItems(new String[] { "相册","拍照"},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 (album) clears the shared selection and opens AlbumImageActivity
						// with startActivity, so its picks return through onNewIntent rather than
						// onActivityResult; any other item opens the camera.
						switch (which) {
							case 0:
								Bimp.tempSelectBitmap.clear();
								Intent intent = new Intent(mContext,AlbumImageActivity.class);
								startActivity(intent);
								break;
							default:
								loadImgFromCamera();
								break;
						}
					}
				}).show();
	}

	/**
	 * 打开相册
	 */
	@SuppressLint("InlinedApi")
	private void loadImgFromAlbum() {
		Intent album_intent = new Intent();
		// Below API 19 ACTION_GET_CONTENT is used and ACTION_OPEN_DOCUMENT otherwise; either
		// result comes back under REQ_ALBUM.
		if (Build.VERSION.SDK_INT < 19)
			album_intent = new Intent(Intent.ACTION_GET_CONTENT);
		else
			album_intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

		album_intent.setType("image/*");
		startActivityForResult(album_intent, REQ_ALBUM);
	}

	/**
	 * 打开相机
	 */
	private void loadImgFromCamera(){
		// With no output URI given, the camera app returns a small Bitmap in the "data" extra,
		// which onActivityResult reads.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, REQ_CAMERA);
	}

	/**
	 * 加载轮播图片并适应多张
	 */
	private void setCamera() {
		// The grid is as wide as one cell per picture, so all pictures sit in one row; if getPixel
		// returns 130 and there are 3 pictures, the grid is 390 px wide with 3 columns.
		int size = mPicData.size();

		int length = ScreenUtil.getPixel(mContext, 65);

		int allWidth  = (int) (length * size);
		LayoutParams params = new LayoutParams(allWidth,LayoutParams.MATCH_PARENT);
		mGridView.setLayoutParams(params);
		mGridView.setColumnWidth(length);
		mGridView.setHorizontalSpacing(10);
		// With STRETCH_SPACING, any space left over in the set width goes into the gaps between
		// cells rather than widening the cells.
		mGridView.setStretchMode(GridView.STRETCH_SPACING);
		mGridView.setNumColumns(size);

		mGridView.setNumColumns(mPicData.size());
		mPicAdapter.notifyDataSetChanged();
	}

	/**
	 * 加载商品图文详情图片并适应多张
	 */
	private void setCamera2() {
		// Same sizing as setCamera, applied to the detail picture grid and its list.
		int size = mPicData2.size();

		int length = ScreenUtil.getPixel(mContext, 65);

		int allWidth  = (int) (length * size);
		LayoutParams params = new LayoutParams(allWidth,LayoutParams.MATCH_PARENT);
		mGridView2.setLayoutParams(params);
		mGridView2.setColumnWidth(length);
		mGridView2.setHorizontalSpacing(10);
		mGridView2.setStretchMode(GridView.STRETCH_SPACING);
		mGridView2.setNumColumns(size);

		mGridView2.setNumColumns(mPicData2.size());
		mPicAdapter2.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//拍照的照片加载
		if(requestCode == REQ_CAMERA && resultCode == RESULT_OK){
			// The camera's thumbnail is read from the "data" extra of the result intent.
			Bitmap bmp = (Bitmap) data.getExtras().get("data");

			int w = bmp.getWidth();
			int h = bmp.getHeight();
			// 按720宽高按比例缩小
			int width = 720;
			// Keeps the aspect ratio using integer arithmetic: a 160x120 bitmap gives 120*720/160
			// = 540.
			int height = h * width / w;

			Bitmap newBitmap = ImageUtil.resizeImage(bmp, width, height);
			InputStream is = ImageUtil.bitmapToInputStream(newBitmap);

			uploadImg(is);
		}else if(requestCode == REQ_ALBUM && resultCode == RESULT_OK) {
			//图库图片加载
			try {
				Uri selectedImageUri = data.getData();
				String img_path = "";
				// MEDIA GALLERY
				if (Build.VERSION.SDK_INT < 19) {
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor actualimagecursor = getContentResolver().query(selectedImageUri,proj, null, null, null);
					int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					img_path = actualimagecursor.getString(actual_image_column_index);
					actualimagecursor.close();
				} else {
					img_path = ImageChangeUtils.getInstance().getPath(this,selectedImageUri);
				}


				// The image is decoded from its file path before being scaled to 720 wide like a
				// camera picture.
				Bitmap bmp = ImageUtil.compressImageFromFile(img_path);

				int w = bmp.getWidth();
				int h = bmp.getHeight();
				// 按720宽高按比例缩小
				int width = 720;
				int height = h * width / w;

				Bitmap newBitmap = ImageUtil.resizeImage(bmp, width, height);

				InputStream is = ImageUtil.bitmapToInputStream(newBitmap);

				uploadImg(is);

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this new intent from now on.
		setIntent(intent);		//必须要调用这句
		
		// Runs only when the album screen left picks; imgStr1 is sized to the pick count before
		// any upload starts so each answer can fill its own slot.
		if(Bimp.tempSelectBitmap.size() > 0){
			int imgNum = Bimp.tempSelectBitmap.size();
			imgStr1 = new String[imgNum];
			preUpload();
			System.out.println("-----size" + Bimp.tempSelectBitmap.size());
		}
		
		System.out.println("onNewIntent  new start!");
	}
	
	private void preUpload(){
		// Counts uploads actually started, so the slot array can be trimmed to match afterwards.
		int sent = 0;
		try {
			String path = "";
			InputStream is;
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				path = Bimp.tempSelectBitmap.get(i).imagePath;
				// The rotation degree is read so the decoded image can be turned upright before
				// upload.
				int degreea = ImageDispose.readPictureDegree(path);//读取角度
				
				byte[] bt1 = ImageSUtil.decodeBitmap(Bimp.tempSelectBitmap.get(i).imagePath, degreea,720);
				byte[] bt2 = ImageSUtil.decodeBitmap(Bimp.tempSelectBitmap.get(i).imagePath, degreea,720);
				// A failed decode ends the loop, and later pictures are not sent.
				if (bt1 == null || bt2 == null) {
					break;
				}
				
				Bitmap unrotatedBitmap = BitmapFactory.decodeByteArray(bt1, 0, bt2.length);
				Bitmap bmp = ImageDispose.rotaingImageView(degreea, unrotatedBitmap);
				is = ImageUtil.bitmapToInputStream(bmp);
				// The picture's place among the picks is sent as its index.
				LoadUpFiles(String.valueOf(i), is);
				sent++;
				bmp.recycle();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		// With fewer uploads started than picked, imgStr1 is cut to the started count so the
		// completeness check waits only on those; 5 picked and 3 started give slots 0 to 2. With
		// none started, the dialog is closed here because no callback will close it.
		if (sent < imgStr1.length) {
			imgStr1 = Arrays.copyOf(imgStr1, sent);
			if(sent == 0) {
				mDialog.dismiss();
			}
			Toast.makeText(mContext, "部分图片未上传", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 上传图片
	 * 
	 */
	private void LoadUpFiles(String imgid, InputStream is) {
		
		// Its callback is built without the dialog, so the dialog is dismissed here once every
		// slot is filled or when a failure code arrives.
		mDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadUpFile(imgid ,is,new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				
				System.out.println("----上传图片：" + t);
				
				try {
					JSONObject response = new JSONObject(t);
					if(response.getInt("code") == 200) {

						JSONObject data = response.getJSONObject("data");
						String logo = data.getString("url");
						// The server echoes the index sent with the file, which places each URL in
						// its own slot whatever order the answers arrive in.
						int index = data.getInt("index");
						imgStr1[index] = logo;
						boolean isAll = true;
						// Any slot still empty means some upload has not answered yet, so the
						// lists are left untouched for now.
						for(int i = 0; i < imgStr1.length; i++) {
							if(TextUtils.isEmpty(imgStr1[i])){
								isAll = false;
							}
						}
						if(isAll) {
							mDialog.dismiss();
							// URLs are appended in pick order, not answer order, into the list
							// imgStyle names at that moment.
							for(int i = 0;i < imgStr1.length; i++){
								if(imgStyle == 1) {
									mPicData.add(imgStr1[i]);
								}else if(imgStyle == 2) {
									mPicData2.add(imgStr1[i]);
								}
							}
							
							if(imgStyle == 1) {
								setCamera();
							}else if(imgStyle == 2) {
								setCamera2();
							}
						}
					}else {
						mDialog.dismiss();
						Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 *  加载店铺分类列表
	 */
	private void LoadStyleList() {

		mDialog.show();

		// The items array is parsed as a CityBean list, and the dialog is built with level 2 over
		// it.
		AsyncHttpClientUtil.getInstance(mContext).LoadStyleList(new DefaultAsyncCallback(mContext, mDialog){
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject response = new JSONObject(t);
							if(response.getInt("code") == 200) {
								// 成功
								JSONObject data = response.getJSONObject("data");
								String items = data.getString("items");

								Type listType = new TypeToken<List<CityBean>>(){}.getType();
								List<CityBean> temp = new Gson().fromJson(items, listType);

								mCityDilog = new StylePickerDialog(mContext, temp, 2);
								mCityDilog.show();
								mCityDilog.setCallback(new StylePickerDialog.OnClickCallback() {
									@Override
									public void onSure(String address,String address2,String address3,String id1,String id2,String id3) {
										System.out.println("--------"+id1+"------"+id2+"------"+id3);
										style1 = id1;
										style2 = id2;
										tv_style.setText(address+address2);
									}

									@Override
									public void onCancel() {

										// Cancel only closes the dialog, leaving the previously
										// chosen category in place.
										mCityDilog.dismiss();
									}
								});

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
