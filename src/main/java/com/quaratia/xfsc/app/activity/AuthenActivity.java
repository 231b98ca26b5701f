/*
 * Collects a seller's application details (personal and company fields, region, shop type, ID card
 * and licence photos) and submits them to the server. Text fields are read only when submit is
 * pressed. Region ids, the shop type id and uploaded image URLs live in fields that the city
 * picker, activity results and upload callbacks fill in. Each image view sets the shared type
 * field before the album/camera choice, and the upload callback later reads type to pick which URL
 * field and view get the result. When extras carry a "BEAN" object, the form and those fields are
 * prefilled so an existing application can be edited and resubmitted.
 */
package com.quaratia.xfsc.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.bean.AreaBean;
import com.quaratia.xfsc.app.bean.SellerInfoBean;
import com.quaratia.xfsc.app.bean.TypeTwoBean;
import com.quaratia.xfsc.app.constants.AppIntent;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.order.bean.CityBean;
import com.quaratia.xfsc.app.util.ImageChangeUtils;
import com.quaratia.xfsc.app.util.ImageUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.ClearEditText;
import com.quaratia.xfsc.app.widget.dialog.CityPickerDialog;
import com.quaratia.xfsc.app.widget.dialog.CityPickerDialog.OnClickCallback;
import com.quaratia.xfsc.app.widget.dialog.LoadingDialog;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 填写申请资料
 */
@SuppressWarnings("deprecation")
public class AuthenActivity extends BaseActivity {

	/**
	 * Created in initDatas and shared by every request in this class; it is also handed to each
	 * DefaultAsyncCallback.
	 */
	private LoadingDialog mLoadingDialog;
	/**
	 * Rebuilt on every successful city list load; kept as a field so the cancel callback can
	 * dismiss it.
	 */
	private CityPickerDialog mCityDilog;

	private ImageView front_icon;
	private ImageView verso_icon;
	private ImageView business_icon;

	/**
	 * Server URLs of uploaded images, set by the upload callback or by the prefill bean. The first
	 * three are required by the submit check; bookImg is optional.
	 */
	private String idFrontImg;
	private String idBackImg;
	private String licenceImg;
	private String bookImg;

	/**
	 * Set by the city picker, by a REQ_LOCATION result or by prefill; submit refuses to proceed
	 * while it is empty.
	 */
	private String areaId;
	private TextView location_txt;

	/**
	 * Image slot for the next upload: 1 ID front, 2 ID back, 3 licence, 4 img_book. It is written
	 * on tap and read only when the upload response arrives. A second tap before a slow upload
	 * returns therefore redirects that earlier result to the new slot.
	 */
	private int type;
	/**
	 * Shop type id from the REQ_STYLE result or prefill. provinceId and cityId are set only by the
	 * city picker or prefill; they are sent on submit but not validated.
	 */
	private String tid;
	private String provinceId;
	private String cityId;

	private ImageView img_book;

	/**
	 * Request codes that onActivityResult uses to route each returned result.
	 */
	public static final int REQ_CAMERA = 1;
	public static final int REQ_ALBUM = 2;
	public static final int REQ_LOCATION = 3;
	public static final int REQ_STYLE = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initNav and initView look up their views.
		setContentView(R.layout.layout_activity_authen);
		initNav("填写申请资料");
		initView();
		initDatas();
	}

	@Override
	protected void initView() {

		location_txt = (TextView) findViewById(R.id.location_txt);

		final ClearEditText name_input = (ClearEditText) findViewById(R.id.name_input);
		final ClearEditText phone_input = (ClearEditText) findViewById(R.id.phone_input);
		final ClearEditText address_input = (ClearEditText) findViewById(R.id.address_input);
		final ClearEditText rate_name_input = (ClearEditText) findViewById(R.id.rate_name_input);
		final ClearEditText rate_address_input = (ClearEditText) findViewById(R.id.rate_address_input);
		final ClearEditText identity_input = (ClearEditText) findViewById(R.id.identity_input);

		front_icon = (ImageView) findViewById(R.id.front_icon);
		verso_icon = (ImageView) findViewById(R.id.verso_icon);
		business_icon = (ImageView) findViewById(R.id.business_icon);
		img_book = (ImageView) findViewById(R.id.img_book);

		// Each image view records its slot in type before opening the source chooser, so all four
		// share one upload path.
		front_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 1;
				selectLoadImgActions();
			}
		});

		verso_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 2;
				selectLoadImgActions();
			}
		});

		business_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 3;
				selectLoadImgActions();
			}
		});

		img_book.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 4;
				selectLoadImgActions();
			}
		});

		// Fetches the region list from the server first, then opens the three-level picker (see
		// LoadCityList).
		findViewById(R.id.location_Btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						LoadCityList();
					}
				});

		// The chosen shop type comes back through REQ_STYLE as a TypeTwoBean under KEY_DATA.
		findViewById(R.id.Style_Btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(
						AppIntent.getStoreStyleActivity(mContext), REQ_STYLE);
			}
		});

		final View chooseBtn = findViewById(R.id.chooseBtn);
		TextView agree_txt = (TextView) findViewById(R.id.agree_txt);
		String agreeStr = "同意<font color='#F00101'>《幸福商城用户协议》</font>";
		agree_txt.setText(Html.fromHtml(agreeStr));

		// The agreement checkbox starts checked and is flipped by tapping it; tapping the text
		// instead opens the terms page.
		chooseBtn.setSelected(true);

		findViewById(R.id.agree_txt).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LoadTerms();
			}
		});

		chooseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseBtn.setSelected(!chooseBtn.isSelected());
			}
		});

		findViewById(R.id.submit).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Values are read and trimmed at tap time, so whitespace-only input counts as
				// empty.
				String name = name_input.getText().toString().trim();
				String phone = phone_input.getText().toString().trim();
				String address = address_input.getText().toString().trim();
				String rate_name = rate_name_input.getText().toString().trim();
				String rate_address = rate_address_input.getText().toString()
						.trim();
				String identity = identity_input.getText().toString().trim();

				// Checks run in form order and stop at the first missing item, showing only its
				// toast. Company name, company address and bookImg are not checked, so they may be
				// sent empty or null.
				if (TextUtil.isEmpty(name)) {
					Toast.makeText(mContext, "请填写姓名", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(phone)) {
					Toast.makeText(mContext, "请填写电话", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(address)) {
					Toast.makeText(mContext, "请填写地址", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(areaId)) {
					Toast.makeText(mContext, "请选择城市", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(tid)) {
					Toast.makeText(mContext, "请选择店铺类型", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(identity)) {
					Toast.makeText(mContext, "请填写身份证号", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(idFrontImg)) {
					Toast.makeText(mContext, "请选择身份证正面照", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(idBackImg)) {
					Toast.makeText(mContext, "请选择身份证反面照", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(licenceImg)) {
					Toast.makeText(mContext, "请上传营业执照", Toast.LENGTH_SHORT).show();
				} else if (!chooseBtn.isSelected()) {
					Toast.makeText(mContext, "请同意服务协议", Toast.LENGTH_SHORT).show();
				} else {
					// areaId and tid passed here are the fields; loadSave reads provinceId and
					// cityId from the fields itself.
					loadSave(name, address, phone, rate_name, rate_address,
							areaId, tid, identity, idFrontImg, idBackImg,
							licenceImg, bookImg);
				}
			}
		});

		TextView style_txt = (TextView) findViewById(R.id.style_txt);

		// With any extras present, the "BEAN" extra is read as the existing application used to
		// prefill the form.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			SellerInfoBean mBean = (SellerInfoBean) bundle.get("BEAN");

			name_input.setText(mBean.getUserName());
			phone_input.setText(mBean.getPhone());
			address_input.setText(mBean.getAdress());
			rate_name_input.setText(mBean.getCompanyName());
			rate_address_input.setText(mBean.getCompanyAdress());
			location_txt.setText(mBean.getProvinceName()
					+ mBean.getCityName() + mBean.getAreaName());
			identity_input.setText(mBean.getIdNo());
			style_txt.setText(mBean.getTname());

			ImageLoader.getInstance().displayImage(mBean.getIdFrontImg(),
					front_icon);
			ImageLoader.getInstance().displayImage(mBean.getIdBackImg(),
					verso_icon);
			ImageLoader.getInstance().displayImage(mBean.getLicenceImg(),
					business_icon);

			// The warrant image is optional, so it is displayed only when present; the other three
			// are displayed unconditionally.
			if (!TextUtils.isEmpty(mBean.getWarrantImg())) {
				ImageLoader.getInstance().displayImage(mBean.getWarrantImg(),
						img_book);
			}

			// Copying the stored URLs and ids lets an unchanged form pass validation and resubmit
			// the same values without re-uploading.
			idFrontImg = mBean.getIdFrontImg();
			idBackImg = mBean.getIdBackImg();
			licenceImg = mBean.getLicenceImg();
			bookImg = mBean.getWarrantImg();
			tid = mBean.getTid();
			areaId = mBean.getAreaId();

			provinceId = mBean.getProvinceId();
			cityId = mBean.getCityId();

		}

	}

	/**
	 * Requests the terms link (argument 2). On code 200 it opens data.link in the in-app web
	 * activity via KEY_URL; any other code shows the server's msg.
	 */
	private void LoadTerms() {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadTerms(
				2,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object = new JSONObject(s);
							if (object.getInt("code") == 200) {
								String url = object.getJSONObject("data")
										.getString("link");
								Intent intent = AppIntent
										.getInnerWebActivity(mContext);
								intent.putExtra("KEY_URL", url);
								startActivity(intent);
							} else {
								Toast.makeText(mContext,
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void initDatas() {
		// Must run before any click issues a request. onCreate calls it right after initView,
		// before the user can interact.
		mLoadingDialog = new LoadingDialog(mContext);
	}

	/**
	 * The parameters shadow the fields of the same names, while provinceId and cityId come
	 * straight from the fields. Unlike the other requests, this one does not show the loading
	 * dialog first.
	 */
	private void loadSave(String userName, String adress, String phone,
			String companyName, String companyAdress, String areaId,
			String tid, String idNo, String idFrontImg, String idBackImg,
			String licenceImg, String bookImg) {
		AsyncHttpClientUtil
				.getInstance(mContext)
				.LoadSaveAuth(
						userName,
						adress,
						phone,
						companyName,
						companyAdress,
						provinceId,
						cityId,
						areaId,
						tid,
						idNo,
						idFrontImg,
						idBackImg,
						licenceImg,
						bookImg,
						new DefaultAsyncCallback(mContext, mLoadingDialog) {
							public void onSuccess(String s) {
								super.onSuccess(s);
								try {
									System.out.println("-------------" + s);
									JSONObject object = new JSONObject(s);
									// Code 200 closes the screen. The server message is toasted in
									// both outcomes.
									if (object.getInt("code") == 200) {
										AuthenActivity.this.finish();
									}
									Toast.makeText(mContext,
											object.getString("msg"),
											Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
	}

	/**
	 * Item 0 opens the album picker and any other item opens the camera; both report back through
	 * onActivityResult.
	 */
	private void selectLoadImgActions() {
		new AlertDialog.Builder(this)
				.setTitle("选择方式")
				.setItems(new String[] { "相册", "拍照" },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 0) {
									loadImgFromAlbum();
								} else {
									loadImgFromCamera();
								}
							}
						}).show();
	}

	/**
	 * Below API 19 it uses GET_CONTENT, otherwise OPEN_DOCUMENT. onActivityResult resolves the
	 * returned URI using the same version split.
	 */
	@SuppressLint("InlinedApi")
	private void loadImgFromAlbum() {

		Intent intent = new Intent();
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
		} else {
			intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		}
		intent.setType("image/*");
		startActivityForResult(intent, REQ_ALBUM);

	}

	/**
	 * No output URI is given, so the camera returns only a small thumbnail Bitmap in the "data"
	 * extra.
	 */
	private void loadImgFromCamera() {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(i, REQ_CAMERA);
	}

	/**
	 * Uploads the stream. On code 200 it stores data.url in the field for the current type and
	 * shows it in the matching view; a type outside 1–4 leaves everything unchanged.
	 */
	private void uploadImg(InputStream is) {

		mLoadingDialog.setMessage("上传中...");
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(this).loadupload(is,
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object = new JSONObject(s);
							if (object.getInt("code") == 200) {
								String mImgData = object.getJSONObject("data")
										.getString("url");
								// type is read when the response arrives, not when the upload
								// started.
								switch (type) {
								case 1:
									idFrontImg = mImgData;
									ImageLoader.getInstance().displayImage(
											mImgData, front_icon);
									break;
								case 2:
									idBackImg = mImgData;
									ImageLoader.getInstance().displayImage(
											mImgData, verso_icon);
									break;
								case 3:
									licenceImg = mImgData;
									ImageLoader.getInstance().displayImage(
											mImgData, business_icon);
									break;
								case 4:
									bookImg = mImgData;
									ImageLoader.getInstance().displayImage(
											mImgData, img_book);
									break;
								}

							} else {
								Toast.makeText(mContext,
										object.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera thumbnail is uploaded as-is, with no resizing.
		if (requestCode == REQ_CAMERA && resultCode == Activity.RESULT_OK) {
			Bitmap bmp = (Bitmap) data.getExtras().get("data");
			InputStream is = ImageUtil.bitmapToInputStream(bmp);
			uploadImg(is);
		}
		if (requestCode == REQ_ALBUM && resultCode == Activity.RESULT_OK) {
			String img_path = "";
			Uri uri = data.getData();
			// Below API 19 the file path is read from the MediaStore DATA column of the content
			// URI; newer document URIs go through ImageChangeUtils.
			if (Build.VERSION.SDK_INT < 19) {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null,
						null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				img_path = actualimagecursor
						.getString(actual_image_column_index);
				actualimagecursor.close();
			} else {
				img_path = ImageChangeUtils.getInstance().getPath(this, uri);
			}
			// Album images are decoded from the file path, resized with a 720 by 720 bound and
			// then streamed, which keeps large photos from being uploaded at full size.
			InputStream is = ImageUtil.bitmapToInputStream(ImageUtil
					.resizeImage(ImageUtil.compressImageFromFile(img_path),
							720, 720));
			uploadImg(is);

		}

		// 选择地理位置
		if (requestCode == REQ_LOCATION && resultCode == Activity.RESULT_OK) {
			// A location result carries an AreaBean under KEY_LOCATION. Only the title and areaId
			// are updated; provinceId and cityId keep their previous values.
			AreaBean bean = (AreaBean) data.getSerializableExtra("KEY_LOCATION");
			location_txt.setText(bean.getTitle());
			areaId = bean.getAreaId();
		}

		if (requestCode == REQ_STYLE && resultCode == Activity.RESULT_OK) {
			TypeTwoBean bean = (TypeTwoBean) data
					.getSerializableExtra("KEY_DATA");
			TextView style_txt = (TextView) this.findViewById(R.id.style_txt);
			style_txt.setText(bean.getTitle());
			// The bean's tid is stored as a String to match the other id fields sent on submit.
			tid = String.valueOf(bean.getTid());
		}

	}

	/**
	 * On code 200, data.items is parsed with Gson into a List of CityBean. The TypeToken supplies
	 * the generic list type that erasure would otherwise lose. Any other code shows nothing.
	 */
	private void LoadCityList() {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).LoadCityList(
				new DefaultAsyncCallback(mContext, mLoadingDialog) {
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == 200) {
								String items = json.getJSONObject("data")
										.getString("items");
								Type typeOfT = new TypeToken<List<CityBean>>() {
								}.getType();
								List<CityBean> temp = new Gson().fromJson(
										items, typeOfT);
								mCityDilog = new CityPickerDialog(mContext,
										temp, 3);
								mCityDilog.show();
								// The callback is attached after show. Confirming does not dismiss
								// the dialog in this code; only cancel does.
								mCityDilog
										.setCallback(new OnClickCallback() {
											@Override
											public void onSure(
													String province,
													String city,
													String county,
													String cid1,
													String cid2,
													String cid3) {

												System.out
														.println("--------"
																+ cid1
																+ "------"
																+ cid2
																+ "------"
																+ cid3);
												// cid1, cid2 and cid3 become the province, city and
												// area ids, and the label joins the three names
												// without separators.
												provinceId = cid1;
												cityId = cid2;
												areaId = cid3;
												location_txt.setText(province+ city+ county);

											}

											@Override
											public void onCancel() {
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
