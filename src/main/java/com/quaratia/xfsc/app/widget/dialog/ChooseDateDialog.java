/*
 * Picks a date and time with five cyclic wheels at the bottom of the screen: year from 1970 to the
 * current year, month, day 1 to 31 for any month, hour and minute. Each wheel reports changes to
 * onChanged, which turns the wheel index into a value in the mSelect fields. The submit button
 * joins those fields into a "year-month-day hour:minute" string with no zero padding, hands it to
 * the listener and closes the dialog. setOnChooseDateDialogListener must be called before submit
 * is pressed, because the listener is used without a null check.
 */
package com.quaratia.xfsc.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.util.ScreenUtil;
import com.quaratia.xfsc.app.widget.wheelview.OnWheelChangedListener;
import com.quaratia.xfsc.app.widget.wheelview.WheelView;
import com.quaratia.xfsc.app.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

public class ChooseDateDialog extends Dialog implements OnWheelChangedListener {

	private Context mContext;
	private ChooseDateDialogListener onChooseDateDialogListener;

	public ChooseDateDialog(Context context) {
		// The dialog takes its window styling from the LoadingDialog theme.
		super(context, R.style.LoadingDialog);
		mContext = context;
		initView();
	}

	private void initView() {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.choosedate_dialog_view, null);
		getWindow().setGravity(Gravity.BOTTOM);
		int w = ScreenUtil.getScreenWidth(mContext);
		// The content is the full screen width and half as tall. A 1080-pixel-wide screen gives
		// 1080 × 540.
		setContentView(v, new ViewGroup.LayoutParams(w, w / 2));

		WheelView mYearWheelView = (WheelView) v.findViewById(R.id.yearView);
		WheelView mMonthWheelView = (WheelView) v.findViewById(R.id.monthView);
		WheelView mDayWheelView = (WheelView) v.findViewById(R.id.dayView);
		WheelView mHourWheelView = (WheelView) v.findViewById(R.id.hourView);
		WheelView mMinuteWheelView = (WheelView) v.findViewById(R.id.minuteView);
		
		// Year, month and day get start values. Hour and minute stay 0, the year stays 1970 and
		// month and day stay 1, until their wheel reports a change, whatever the wheels first show.
		mSelectYear = 1970;
		mSelectMonth = 1;
		mSelectDay = 1;
		// The current year is read once, when the dialog is built. The year wheel therefore has
		// year - 1969 entries, from 1970 through that year.
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		NumericWheelAdapter mYearAdapter = new NumericWheelAdapter(mContext, 1970, mYear);
		mYearAdapter.setLabel("年");
		mYearWheelView.setViewAdapter(mYearAdapter);
		mYearWheelView.addChangingListener(this);
		// Cyclic wheels wrap around, so scrolling past the last year returns to 1970.
		mYearWheelView.setCyclic(true);

		// Month and day wheels start at 1, so the value stored is the wheel index plus 1.
		NumericWheelAdapter mMonthAdapter = new NumericWheelAdapter(mContext, 1, 12);
		mMonthAdapter.setLabel("月");
		mMonthWheelView.setViewAdapter(mMonthAdapter);
		mMonthWheelView.addChangingListener(this);
		mMonthWheelView.setCyclic(true);

		NumericWheelAdapter mDayAdapter = new NumericWheelAdapter(mContext, 1, 31);
		mDayAdapter.setLabel("日");
		mDayWheelView.setViewAdapter(mDayAdapter);
		mDayWheelView.addChangingListener(this);
		mDayWheelView.setCyclic(true);

		NumericWheelAdapter mHourAdapter = new NumericWheelAdapter(mContext, 0, 23);
		mHourAdapter.setLabel("时");
		mHourWheelView.setViewAdapter(mHourAdapter);
		mHourWheelView.addChangingListener(this);
		mHourWheelView.setCyclic(true);

		NumericWheelAdapter mMinuteAdapter = new NumericWheelAdapter(mContext, 0, 59);
		mMinuteAdapter.setLabel("分");
		mMinuteWheelView.setViewAdapter(mMinuteAdapter);
		mMinuteWheelView.addChangingListener(this);
		mMinuteWheelView.setCyclic(true);

		// The buttons come from the content view, which setContentView has just installed.
		findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, year index 50, month index 2, day index 4, hour 9 and minute 7 give
				// "2020-3-5 9:7".
				String Data = mSelectYear + "-" + mSelectMonth + "-" + mSelectDay + " " + mSelectHour + ":" + mSelectMinute;
				// The listener is called without a null check, so pressing submit before a
				// listener is set throws.
				onChooseDateDialogListener.onSubmitClick(Data);
				dismiss();
			}
		});
	}
	
	public void setOnChooseDateDialogListener(ChooseDateDialogListener onChooseDateDialogListener) {
		this.onChooseDateDialogListener = onChooseDateDialogListener;
	}

	/**
	 * These fields are written by initView and onChanged and read only when submit is pressed.
	 * Hour and minute start at Java's default of 0.
	 */
	private int mSelectYear, mSelectMonth, mSelectDay, mSelectHour, mSelectMinute;

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheels are told apart by their layout ids, and a change from any other id is
		// ignored.
		switch (wheel.getId()) {
			case R.id.yearView:
				// The year adapter starts at 1970, so index 5 means 1975. Month and day adapters
				// start at 1; the other adapters start at 0, so their index is used as is.
				mSelectYear=newValue+1970;
				break;
			case R.id.monthView:
				mSelectMonth=newValue+1;
				break;
			case R.id.dayView:
				mSelectDay=newValue+1;
				break;
			case R.id.hourView:
				mSelectHour=newValue;
				break;
			case R.id.minuteView:
				mSelectMinute=newValue;
				break;
		}
	}
	
	/**
	 * Receives the formatted date-time string when submit is pressed.
	 */
	public interface ChooseDateDialogListener {
		public void onSubmitClick(String Date);
	}
}
