/*
 * Shows five cyclic date and time wheels at the bottom of the screen but reports only the time.
 * onChanged turns each wheel's index into a year, month, day, hour or minute field. On submit,
 * only the hour and minute fields go to the listener as ints, after which the dialog closes. Year,
 * month and day are tracked but never passed on. The listener must be set before submit, since it
 * is used without a null check.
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

public class ChooseDateTimeDialog extends Dialog implements OnWheelChangedListener {

	private Context mContext;
	private ChooseDateDialogListener onChooseDateDialogListener;

	public ChooseDateTimeDialog(Context context) {
		// The dialog window is styled with the LoadingDialog theme.
		super(context, R.style.LoadingDialog);
		mContext = context;
		initView();
	}

	private void initView() {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.choosedate_time_dialog_view, null);
		getWindow().setGravity(Gravity.BOTTOM);
		int w = ScreenUtil.getScreenWidth(mContext);
		// The content is as wide as the screen and half as tall, so 720 pixels wide gives 720 ×
		// 360.
		setContentView(v, new ViewGroup.LayoutParams(w, w / 2));

		WheelView mYearWheelView = (WheelView) v.findViewById(R.id.yearView);
		WheelView mMonthWheelView = (WheelView) v.findViewById(R.id.monthView);
		WheelView mDayWheelView = (WheelView) v.findViewById(R.id.dayView);
		WheelView mHourWheelView = (WheelView) v.findViewById(R.id.hourView);
		WheelView mMinuteWheelView = (WheelView) v.findViewById(R.id.minuteView);
		
		// Year defaults to 1970 and month and day to 1; hour and minute stay 0 until their wheel
		// changes. The values are read from change events, not from the wheels' current position.
		mSelectYear = 1970;
		mSelectMonth = 1;
		mSelectDay = 1;
		Calendar c = Calendar.getInstance();
		// The year wheel's upper end is fixed at the year when the dialog is created, and the
		// wheel starts at 1970.
		int mYear = c.get(Calendar.YEAR);
		NumericWheelAdapter mYearAdapter = new NumericWheelAdapter(mContext, 1970, mYear);
		mYearAdapter.setLabel("年");
		mYearWheelView.setViewAdapter(mYearAdapter);
		mYearWheelView.addChangingListener(this);
		// Setting cyclic lets every wheel wrap from its last entry back to its first.
		mYearWheelView.setCyclic(true);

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

		// Cancel closes the dialog without calling the listener.
		findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String Data = mSelectHour + ":" + mSelectMinute;
				// The values are passed straight through: hour index 9 and minute index 7 give (9,
				// 7). If no wheel moved, the result is (0, 0).
				onChooseDateDialogListener.onSubmitClick(mSelectHour, mSelectMinute);
				dismiss();
			}
		});
	}
	
	public void setOnChooseDateDialogListener(ChooseDateDialogListener onChooseDateDialogListener) {
		this.onChooseDateDialogListener = onChooseDateDialogListener;
	}

	/**
	 * Each field is written in onChanged and read on submit. Hour and minute are never set in
	 * initView, so they start at 0.
	 */
	private int mSelectYear, mSelectMonth, mSelectDay, mSelectHour, mSelectMinute;

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheel's layout id picks which field to update, and any unknown id changes nothing.
		switch (wheel.getId()) {
			case R.id.yearView:
				// Year index is an offset from 1970 and month and day indexes from 1; other wheels
				// store their index as is.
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
	 * This nested type is separate from the listener in ChooseDateDialog: it receives the hour (0
	 * to 23) and minute (0 to 59) as ints.
	 */
	public interface ChooseDateDialogListener {
		public void onSubmitClick(int hour,int minute);
	}
}
