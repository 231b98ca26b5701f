/*
 * Implements a screen for creating or editing a shop promotion, which is either an order discount
 * (type 1) or a spend-and-save reduction (type 2), each with a validity date range and daily usage
 * times. On start it reads the intent; in edit mode it fetches the stored promotion and fills the
 * form through setData, and it always requests server parameters. Radio buttons, the all-day
 * toggle, time dialogs and a date popup all write into shared fields and text views. The submit
 * button validates those views and posts them through savePromotion, closing the screen when the
 * server answers code 200.
 */
package com.quaratia.xfsc.app.activity.store;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.activity.BaseActivity;
import com.quaratia.xfsc.app.bean.EditPromotionBean;
import com.quaratia.xfsc.app.net.AsyncHttpClientUtil;
import com.quaratia.xfsc.app.net.DefaultAsyncCallback;
import com.quaratia.xfsc.app.util.DateTimeUtil;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.util.TextUtil;
import com.quaratia.xfsc.app.widget.dialog.ChooseDateTimeDialog;
import com.quaratia.xfsc.app.widget.dialog.ChooseDateTimeDialog.ChooseDateDialogListener;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPromotionActivity extends BaseActivity implements
		OnClickListener {
	public static final String KEY_STATUS = "KEY_STATUS";// 0添加 2修改
	public static final String KEY_ID = "KEY_ID";
	private View recommend_Btn;
	private PopupWindow mPopupWindow;
	/**
	 * Last date chosen in the popup, kept as unpadded year-month-day text.
	 */
	private String userfulTime;
	private TextView startTime_tv;
	private TextView endTime_tv;
	private ChooseDateTimeDialog mStopDateDialog;
	private ChooseDateTimeDialog mStartDateDialog;
	private EditText et_discount;
	private LinearLayout ll_cut_price;
	private EditText ed_totalPrice;
	private EditText ed_cutPrice;
	private RadioButton discount_radio;
	private RadioButton cut_radio;
	private TextView endDate_tv;
	private TextView startDate_tv;

	/**
	 * Filled from the parameter request's data.minPercent when that request returns code 200.
	 */
	private double minPercent;

	private int status;// 状态

	private String promotionId;

	/**
	 * 0 until a rule radio is checked, then 1 for discount or 2 for reduction; submit refuses
	 * while it is still 0.
	 */
	private int type;

	/**
	 * Sent to the server as is: "0" when the all-day toggle is on, "1" when usage times are set by
	 * hand.
	 */
	private String isAllDay = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_edit_promotion);
		initNav("发布优惠");
		initView();
		initDatas();
	}

	@Override
	protected void initView() {
		recommend_Btn = findViewById(R.id.recommend_Btn);
		startTime_tv = (TextView) findViewById(R.id.startTime_tv);
		endTime_tv = (TextView) findViewById(R.id.endTime_tv);
		startDate_tv = (TextView) findViewById(R.id.startDate_tv);
		endDate_tv = (TextView) findViewById(R.id.endDate_tv);
		findViewById(R.id.startTime_view).setOnClickListener(this);
		findViewById(R.id.endTime_view).setOnClickListener(this);

		findViewById(R.id.startData_view).setOnClickListener(this);
		findViewById(R.id.endData_view).setOnClickListener(this);
		et_discount = (EditText) findViewById(R.id.et_discount);
		ll_cut_price = (LinearLayout) findViewById(R.id.ll_cut_price);
		ed_totalPrice = (EditText) findViewById(R.id.ed_totalPrice);
		ed_cutPrice = (EditText) findViewById(R.id.ed_cutPrice);
		discount_radio = (RadioButton) findViewById(R.id.discount_radio);
		cut_radio = (RadioButton) findViewById(R.id.cut_radio);
		RadioGroup group = (RadioGroup) findViewById(R.id.radioGroup);
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				// The mode is chosen by the checked button's visible label, so a change to that
				// label text in the layout would send every choice to type 2.
				if (rb.getText().equals("订单折扣")) {
					type = 1;
					et_discount.setVisibility(View.VISIBLE);
					ll_cut_price.setVisibility(View.GONE);
				} else {
					type = 2;
					et_discount.setVisibility(View.GONE);
					ll_cut_price.setVisibility(View.VISIBLE);
				}

			}
		});
		recommend_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the toggle first so loadIfTime reads the new state.
				recommend_Btn.setSelected(!recommend_Btn.isSelected());
				loadIfTime();
			}
		});
		mStartDateDialog = new ChooseDateTimeDialog(mContext);
		mStopDateDialog = new ChooseDateTimeDialog(mContext);
		mStartDateDialog
				.setOnChooseDateDialogListener(new ChooseDateDialogListener() {
					@Override
					public void onSubmitClick(int mSelectHour, int mSelectMinute) {
						mStartDateDialog.dismiss();
						// Pads single digits to two, e.g. hour 7 and minute 5 become "07:05".
						String Hours = String.valueOf(mSelectHour);
						String Minutes = String.valueOf(mSelectMinute);

						if (String.valueOf(mSelectHour).length() == 1) {
							Hours = "0" + String.valueOf(mSelectHour);
						}

						if (String.valueOf(mSelectMinute).length() == 1) {
							Minutes = "0" + String.valueOf(mSelectMinute);
						}
						startTime_tv.setText(Hours + ":" + Minutes);

					}
				});

		mStopDateDialog
				.setOnChooseDateDialogListener(new ChooseDateDialogListener() {
					@Override
					public void onSubmitClick(int mSelectHour, int mSelectMinute) {
						mStopDateDialog.dismiss();

						String Hours = String.valueOf(mSelectHour);
						String Minutes = String.valueOf(mSelectMinute);

						if (String.valueOf(mSelectHour).length() == 1) {
							Hours = "0" + String.valueOf(mSelectHour);
						}

						if (String.valueOf(mSelectMinute).length() == 1) {
							Minutes = "0" + String.valueOf(mSelectMinute);
						}
						// A stop time of 00:00 is shown as 24:00 so the window runs to the end of
						// the day instead of ending at its start.
						if (Hours.equals("00") && Minutes.equals("00")) {
							Hours = "24";
						}
						endTime_tv.setText(Hours + ":" + Minutes);

					}
				});

		// 保存
		findViewById(R.id.submit_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the fields for the current type are read; the others stay null and
						// are passed as null to savePromotion.
						String discount = null;
						String totalPrice = null;
						String cutPrice = null;

						if (type == 1) {
							discount = et_discount.getText().toString().trim();
							if (TextUtil.isEmpty(discount)) {
								Toast.makeText(mContext, "请输入折扣", Toast.LENGTH_SHORT).show();
								return;
							}
							double discountValue;
							try {
								discountValue = Double.parseDouble(discount);
							} catch (NumberFormatException e) {
								Toast.makeText(mContext, "折扣范围1~10之间", Toast.LENGTH_SHORT)
										.show();
								return;
							}
							// Bounds are inclusive, so 8.5 and 10 pass while 0.5 fails; a value
							// that does not parse gets the same message.
							if (discountValue < 1
									|| discountValue > 10) {
								Toast.makeText(mContext, "折扣范围1~10之间", Toast.LENGTH_SHORT)
										.show();
								return;
							}
						} else if (type == 2) {
							// Both amounts are sent as typed; only emptiness is checked here.
							totalPrice = ed_totalPrice.getText().toString()
									.trim();
							cutPrice = ed_cutPrice.getText().toString().trim();

							if (TextUtil.isEmpty(totalPrice)) {
								Toast.makeText(mContext, "请输入金额", Toast.LENGTH_SHORT).show();
								return;
							}

							if (TextUtil.isEmpty(cutPrice)) {
								Toast.makeText(mContext, "请输入金额", Toast.LENGTH_SHORT).show();
								return;
							}

						} else {
							Toast.makeText(mContext, "请选择规则类型", Toast.LENGTH_SHORT).show();
							return;
						}

						// In all-day mode these views already hold 00:00 and 24:00 from loadIfTime
						// or setData, so the time checks pass without opening a dialog.
						String startTime = startTime_tv.getText().toString()
								.trim();
						String endTime = endTime_tv.getText().toString().trim();

						String startDate = startDate_tv.getText().toString()
								.trim();
						String endDate = endDate_tv.getText().toString().trim();

						if (TextUtil.isEmpty(startTime)) {
							Toast.makeText(mContext, "请选择开始使用时间", Toast.LENGTH_SHORT).show();
							return;
						}
						if (TextUtil.isEmpty(endTime)) {
							Toast.makeText(mContext, "请选择结束使用时间", Toast.LENGTH_SHORT).show();
							return;
						}

						if (TextUtil.isEmpty(startDate)) {
							Toast.makeText(mContext, "请选择有效起始日期", Toast.LENGTH_SHORT).show();
							return;
						}

						if (TextUtil.isEmpty(endDate)) {
							Toast.makeText(mContext, "请选择有效截止日期", Toast.LENGTH_SHORT).show();
							return;
						}

						// The ratio argument is always null from this caller.
						savePromotion(startTime, endTime, startDate, endDate,
								null, totalPrice, cutPrice, discount);

					}
				});
	}

	/**
	 * Keeps isAllDay and the two time views in step with the toggle; turning it off clears both
	 * times so the user must pick them again.
	 */
	protected void loadIfTime() {
		if (recommend_Btn.isSelected()) {
			isAllDay = "0";
			startTime_tv.setText("00:00");
			endTime_tv.setText("24:00");
		} else {
			isAllDay = "1";
			startTime_tv.setText(null);
			endTime_tv.setText(null);
		}
	}

	/**
	 * promotionId is null when adding, which is the only difference between a create and an update
	 * request from this screen.
	 */
	protected void savePromotion(String startTime, String endTime,
			String startDate, String endDate, String ratio, String fullPrice,
			String minusPrice, String discount) {
		AsyncHttpClientUtil
				.getInstance(mContext)
				.savePromotion(
						startTime,
						endTime,
						startDate,
						endDate,
						ratio,
						fullPrice,
						minusPrice,
						discount,
						type,
						promotionId,
						isAllDay,
						new DefaultAsyncCallback(mContext) {

							@Override
							public void onSuccess(String s) {
								super.onSuccess(s);
								try {
									JSONObject object = new JSONObject(s);
									// On code 200 the activity finishes; any other code shows the
									// server's msg, and a malformed body is only logged.
									if (object.getInt("code") == 200) {

										Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT)
												.show();
										finish();
									} else {
										Toast.makeText(mContext,
												object.getString("msg"), Toast.LENGTH_SHORT)
												.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
	}

	@Override
	protected void initDatas() {
		// Missing extra defaults to 0 (add mode); any status other than 2 leaves promotionId null.
		status = getIntent().getIntExtra(KEY_STATUS, 0);
		if (status == 2) {
			promotionId = getIntent().getStringExtra(KEY_ID);
			if (promotionId != null && promotionId.length() > 0) {
				// The edit data loads only for a non-empty id; an empty id leaves the form blank
				// but still in edit status.
				LoadUpData();
			}
		}
		// Runs in both modes, independently of the edit request, so the two responses may arrive
		// in either order.
		LoadParam();

	}

	private void LoadParam() {
		AsyncHttpClientUtil.getInstance(mContext).LoadParam(
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object = new JSONObject(s);
							if (object.getInt("code") == 200) {
								minPercent = object.getJSONObject("data")
										.getDouble("minPercent");
							} else {
								Toast.makeText(mContext,
										object.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void LoadUpData() {
		AsyncHttpClientUtil.getInstance(mContext).editPromotion(promotionId,
				new DefaultAsyncCallback(mContext) {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject object = new JSONObject(s);
							if (object.getInt("code") == 200) {
								// The data field is read as a string and parsed again, then its
								// obj field is handed to Gson to build the bean.
								String obj = new JSONObject(object
										.getString("data")).getString("obj");
								EditPromotionBean temp = new Gson().fromJson(
										obj, EditPromotionBean.class);
								setData(temp);
							} else {
								Toast.makeText(mContext,
										object.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Fills the form from a stored promotion. Checking a radio button fires the group listener,
	 * which is what sets the type field; this method never assigns type itself.
	 */
	protected void setData(EditPromotionBean mData) {
		// 1 折扣 2 减免
		if (mData.getType().equals("1")) {// 1折扣
			discount_radio.setChecked(true);
			cut_radio.setChecked(false);
			et_discount.setVisibility(View.VISIBLE);
			ll_cut_price.setVisibility(View.GONE);
			et_discount.setText(mData.getDiscountPercent());
		} else {
			discount_radio.setChecked(false);
			cut_radio.setChecked(true);
			et_discount.setVisibility(View.GONE);
			ll_cut_price.setVisibility(View.VISIBLE);
			ed_totalPrice.setText(mData.getFullPrice());
			ed_cutPrice.setText(mData.getMinusPrice());
		}
		startDate_tv.setText(mData.getStartDate());
		endDate_tv.setText(mData.getEndDate());
		//0--不区分时间 1--区分时间
		if (mData.getIsAllDay() == 0) {
			recommend_Btn.setSelected(true);
			isAllDay = "0";
			startTime_tv.setText("00:00");
			endTime_tv.setText("24:00");
		} else {
			recommend_Btn.setSelected(false);
			isAllDay = "1";
			startTime_tv.setText(mData.getStartTime());
			endTime_tv.setText(mData.getEndTime());
		}

	}

	/**
	 * Builds a fresh popup on every call, replacing mPopupWindow; type 1 writes the start date
	 * view and any other value writes the end date view.
	 */
	private void initPopuptWindow(final int type) {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.view_popuptwindow_time, null, false);
		// Full width, screen height less a fixed amount from ScreenUtil; the last argument makes
		// the popup focusable.
		mPopupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT,
				getResources().getDisplayMetrics().heightPixels
						- ScreenUtil.getPixel(mContext, 100), true);
		final DatePicker mDatePicker = (DatePicker) popupWindow_view
				.findViewById(R.id.mDatePicker);
		mDatePicker.setCalendarViewShown(false);

		popupWindow_view.findViewById(R.id.submitBtn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 选择的日期不能早于今天
						int y = mDatePicker.getYear();
						// DatePicker months count from 0, so index 2 becomes 3; with day 9 the
						// text ends in "-3-9", with no zero padding.
						int m = mDatePicker.getMonth() + 1;
						int d = mDatePicker.getDayOfMonth();
						// The popup stays open after a rejected date so the user can pick again.
						if (DateTimeUtil.getCalendar(y, m, d).before(
								DateTimeUtil.getCalendar())) {
							Toast.makeText(mContext, "请选择正确的时间", Toast.LENGTH_SHORT).show();
							return;
						}
						mPopupWindow.dismiss();
						userfulTime = y + "-" + m + "-" + d;
						if (type == 1) {
							startDate_tv.setText(userfulTime);
						} else {
							endDate_tv.setText(userfulTime);
						}

					}
				});
		popupWindow_view.findViewById(R.id.cancelBtn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startTime_view:// 开始时间
			// Time dialogs are ignored while the all-day toggle is on, keeping the fixed 00:00 to
			// 24:00 range.
			if (!recommend_Btn.isSelected()) {
				mStartDateDialog.show();
			}
			break;
		case R.id.endTime_view:
			if (!recommend_Btn.isSelected()) {
				mStopDateDialog.show();
			}
			break;
		case R.id.startData_view:
			// The popup must be built before showAsDropDown, which anchors it below the tapped
			// row.
			initPopuptWindow(1);
			mPopupWindow.showAsDropDown(v);
			break;
		case R.id.endData_view:
			initPopuptWindow(2);
			mPopupWindow.showAsDropDown(v);
			break;

		default:
			break;
		}
	}

}
