/*
 * Builds one rating form for each product of an order passed in as an OrderDetailBean extra, and
 * submits all of them together. Each inflated row shows a product and its current star grade. Its
 * rating bar and text box write into the EvaluateSubmitBean at the same index in mList, and each
 * entry starts with an empty score and content. The submit button checks every entry, serialises
 * the list with Gson and posts it with the order's id. A reply with code 200 closes the screen.
 */
package com.quaratia.xfsc.app.activity.integrate;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.EvaluateSubmitBean;
import com.quaratia.xfsc.app.bean.OrderDetailBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.GradeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品的评价
 */
public class EvaluateActivity extends BaseActivity {

	private LinearLayout ll_items;
	/**
	 * Extra key under which the caller puts the order being reviewed.
	 */
	public static final String KEY_DATA = "KEY_DATA";
	private OrderDetailBean mData;
	/**
	 * Holds one entry per row, in the order of the order's product array, so the listeners of row
	 * i update index i.
	 */
	private List<EvaluateSubmitBean> mList; 
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_evaluate);
		initNav("评价");
		initView();
		initDatas();
	}

	@Override
	protected void initView() {
		mList = new ArrayList<EvaluateSubmitBean>();
		// The extra is read without a null check, so callers must supply KEY_DATA. When its obj is
		// null, no rows are built.
		mData = (OrderDetailBean) getIntent().getSerializableExtra(KEY_DATA);
		ll_items = (LinearLayout) findViewById(R.id.ll_items);
		if (mData.getObj() != null) {
			ll_items.removeAllViews();
			for (int i = 0; i < mData.getObj().getParry().size(); i++) {
				// Copy of the loop index for the anonymous listeners below, which can only capture
				// effectively final locals.
				final int n = i;
				View v = LayoutInflater.from(mContext).inflate(R.layout.view_product_evaluate_item, null);
				final OrderDetailBean.ParryBean bean = mData.getObj().getParry().get(i);
				
				// Score and content start empty, and the submit check rejects empty values. Each
				// product therefore needs a rating and some text before anything is sent.
				mList.add(new EvaluateSubmitBean(bean.getPid(), "", ""));
				
				ImageView ImgIcon = (ImageView) v.findViewById(R.id.ImgIcon);
				TextView SnameTxt = (TextView) v.findViewById(R.id.SnameTxt);
				TextView tv_context = (TextView) v.findViewById(R.id.tv_context);
				TextView scoreTxt = (TextView) v.findViewById(R.id.scoreTxt);
				RatingBar ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
				TextView evaluateNum = (TextView) v.findViewById(R.id.evaluateNum);
				EditText et_content = (EditText) v.findViewById(R.id.EditText_content);
				GradeView eltGrade = (GradeView) v.findViewById(R.id.eltGrade);
				// The image gets a third of the width left after 30 in getPixel's units is taken
				// off, at a 16:10 ratio. For example, if the screen is 1080 and getPixel gives 90,
				// then w = 990 / 6 * 2 = 330 and h = 330 * 10 / 16 = 206.
				int w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 30)) / 6 * 2;
				int h = w * 10 / 16;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
				ImgIcon.setLayoutParams(params);
				ImgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(bean.getImg(),	ImgIcon, options);
				SnameTxt.setText(bean.getTitle());
				tv_context.setText(bean.getSpecsName());
				// The score label is set only for a non-empty evalStar. The parse below throws on
				// a missing or non-numeric value, and the catch then leaves the grade view unset.
				if (!TextUtils.isEmpty(bean.getEvalStar())) {
					scoreTxt.setText(bean.getEvalStar() + "分");
				}
				
				evaluateNum.setText(bean.getSalesNum() + "人评价");
				
				try {
					eltGrade.setSelectCnt(Float.parseFloat(bean.getEvalStar()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating,	boolean fromUser) {
						// The cast truncates fractional ratings, so 3.5 stars is stored as "3".
						int score = (int) rating;
						mList.get(n).setScore(new StringBuilder(String.valueOf(score)).toString());
					}
				});
				
				et_content.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before,int count) {
						// The whole current text is stored on every change, so the entry always
						// matches its box.
						mList.get(n).setContent(s.toString());
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});
				
				ll_items.addView(v);
			}
		}
	}

	@Override
	protected void initDatas() {
		findViewById(R.id.Btn_evaluate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entries are checked in list order, content before score within each entry. The
				// first missing value stops the submission with a toast.
				for (EvaluateSubmitBean bean : mList) {
					if (TextUtil.isEmpty(bean.getContent())) {
						Toast.makeText(mContext, "请输入您的评价！", Toast.LENGTH_SHORT).show();
						return;
					}
					if (TextUtil.isEmpty(bean.getScore())) {
						Toast.makeText(mContext, "请输入您的评分！", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// Produces a JSON array with one object per entry, in the shape Gson gives
				// EvaluateSubmitBean.
				String json = new Gson().toJson(mList);
				Log.e("TAG", "-----------" + json);
				doEvaluateGroup(json);
			}
		});
	}

	protected void doEvaluateGroup(String pitems) {
		// Sends the serialised entries with the order id from the same extra. A non-200 reply only
		// shows msg and leaves the form filled in so it can be sent again.
		AsyncHttpClientUtil.getInstance(mContext).EvaluateGroup(pitems,
				mData.getObj().getOid(), new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						
						try { 
							JSONObject jsonObject = new JSONObject(content);
							if (jsonObject.getInt("code") == 200) {
								Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * A field initialiser runs when the activity instance is constructed, before onCreate, so
	 * options is ready when initView loads images. The same placeholder covers an empty URI,
	 * loading and failure. Images are cached in memory and on disk, decoded as RGB_565, and faded
	 * in over 300 ms.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.image_loading)
	.showImageOnLoading(R.drawable.image_loading)
	.imageScaleType(ImageScaleType.EXACTLY)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.cacheInMemory(true)
	.showImageOnFail(R.drawable.image_loading)
	.cacheOnDisk(true)
	.displayer(new FadeInBitmapDisplayer(300, true, false, false))
	.build();
}
