/*
 * Lets the user rate and review a points order. It reads an OrderPointsDetailBean from the
 * launching intent, shows the product's current star score and review count, and posts the entered
 * text and star rating for the order's oid. onCreate builds image options and the nav bar, then
 * calls initDatas. initDatas binds the views and sizes the icon, then calls initView, which reads
 * mData and the views, so initView depends on that order. A reply with code 200 shows the server's
 * message and closes the screen.
 */
package com.quaratia.xfsc.app.activity.score;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.OrderPointsDetailBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.GradeView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ScoreEvaluateActivity.java 订单评价
 */
public class ScoreEvaluateActivity extends BaseActivity {

	private OrderPointsDetailBean mData;

	private ImageView ImgIcon;
	private TextView SnameTxt;
	private TextView scoreTxt;
	private RatingBar ratingBar;
	private TextView Btn_evaluate;
	private TextView evaluateNum;

	private DisplayImageOptions options;

	private EditText EditText_content;
	private GradeView eltGrade;
	/**
	 * The caller must put a Serializable OrderPointsDetailBean under this key; initView
	 * dereferences it without a null check.
	 */
	public static final String KEY_DATA = "KEY_DATA";

	/**
	 * Icon width in pixels, set in initDatas.
	 */
	private int w;
	private int type;
	/**
	 * Whole stars picked on the rating bar; it stays 0 until the user rates, and 0 blocks
	 * submission.
	 */
	private int score;
	private String content;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_evaluate_score);

		// Uses a loading placeholder for empty, loading and failed images, caches in memory and on
		// disk, decodes to RGB_565 and fades in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();

		initNav("评价");

		// initDatas is called here rather than initView, because it binds the views and then calls
		// initView itself.
		initDatas();
	}

	@Override
	protected void initView() {

		scoreTxt.setText(mData.getObj().getEvalStar() + "分");

		// evalStar is parsed as a float for the GradeView; a non-numeric string throws
		// NumberFormatException.
		eltGrade.setSelectCnt(Float.parseFloat(mData.getObj().getEvalStar()));
		evaluateNum.setText(mData.getObj().getCommentNum() + "人评价");

		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The cast truncates: 3.5 stars becomes 3, and 0.5 becomes 0, which is treated as
				// no rating.
				score = (int) rating;
			}
		});

		Btn_evaluate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				content = EditText_content.getText().toString().trim();
				// The text is trimmed first, so whitespace-only input counts as empty. Text is
				// checked before the score.
				if (TextUtil.isEmpty(content)) {
					Toast.makeText(mContext, "请输入您的评价！", Toast.LENGTH_SHORT)
							.show();
				} else if (score == 0) {
					Toast.makeText(mContext, "请输入您的评分！", Toast.LENGTH_SHORT)
							.show();
				} else {

					doEvaluateGroup();
				}

			}
		});

	}

	protected void doEvaluateGroup() {

		// Sends the text, the score as a string and the order's oid.
		AsyncHttpClientUtil.getInstance(mContext).EvaluatePoints(content,
				String.valueOf(score), mData.getObj().getOid(),
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);

						try {
							JSONObject jsonObject = new JSONObject(s);
							int code = jsonObject.getInt("code");
							// Both branches show the server's msg; only code 200 closes the
							// screen.
							if (code == 200) {

								Toast.makeText(mContext,
										jsonObject.getString("msg"),
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(mContext,
										jsonObject.getString("msg"),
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

		mData = (OrderPointsDetailBean) getIntent().getSerializableExtra(
				KEY_DATA);

		ImgIcon = (ImageView) findViewById(R.id.ImgIcon);
		SnameTxt = (TextView) findViewById(R.id.SnameTxt);
		scoreTxt = (TextView) findViewById(R.id.scoreTxt);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		Btn_evaluate = (TextView) findViewById(R.id.Btn_evaluate);
		evaluateNum = (TextView) findViewById(R.id.evaluateNum);
		EditText_content = (EditText) findViewById(R.id.EditText_content);
		eltGrade = (GradeView) findViewById(R.id.eltGrade);

		// Integer division happens before doubling. E.g. on a 1080 px screen where
		// getPixel(mContext, 30) gives 90: (1080 - 90) / 6 * 2 = 330, and h = 330 * 10 / 16 = 206,
		// a 16:10 box.
		w = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil
				.getPixel(mContext, 30)) / 6 * 2;
		int h = w * 10 / 16;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		ImgIcon.setLayoutParams(params);
		ImgIcon.setScaleType(ImageView.ScaleType.FIT_XY);

		initView();
	}
}
