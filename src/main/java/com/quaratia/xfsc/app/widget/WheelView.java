package com.quaratia.xfsc.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.order.bean.CityBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker of CityBaseBean titles. Five rows show; the middle one, on a band, is the
 * selected item. When a scroll comes to rest the nearest item snaps into the middle and, if it is
 * a different item, the SelectListener hears its index, title and cid. Setting a list selects its
 * first item without telling the listener.
 */
public class WheelView extends ScrollView {

	/** Blank rows above the first item and below the last, so each item can reach the middle. */
	private static final int OFFSET = 2;
	private static final int SETTLE_CHECK_DELAY = 50;

	private LinearLayout mItemsView;
	private List<CityBaseBean> mItems = new ArrayList<CityBaseBean>();
	private int mItemHeight;
	private int mSelectedIndex;
	private int mLastScrollY;
	private Drawable mBand;
	private SelectListener mListener;

	/** Runs after a touch ends; waits until the scroll stops, then snaps and selects. */
	private final Runnable mSettleTask = new Runnable() {
		@Override
		public void run() {
			int y = getScrollY();
			if (y != mLastScrollY) {
				mLastScrollY = y;
				postDelayed(this, SETTLE_CHECK_DELAY);
				return;
			}
			int index = indexAt(y);
			if (y != index * mItemHeight) {
				smoothScrollTo(0, index * mItemHeight);
			}
			select(index);
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setBackgroundResource(R.drawable.wheel_bg);
		setWillNotDraw(false);
		mItemHeight = getResources().getDimensionPixelSize(R.dimen.wheel_item_height);
		mBand = getResources().getDrawable(R.drawable.wheel_val);
		mItemsView = new LinearLayout(context);
		mItemsView.setOrientation(LinearLayout.VERTICAL);
		addView(mItemsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Sets the first list shown. */
	public void setData(List<CityBaseBean> list) {
		setWheelItemList(list);
	}

	/** Replaces the list, goes back to its first item and redraws. */
	public void setWheelItemList(List<CityBaseBean> list) {
		mItems = new ArrayList<CityBaseBean>(list);
		mItemsView.removeAllViews();
		for (int i = 0; i < OFFSET; i++) {
			addItemView("");
		}
		for (CityBaseBean item : mItems) {
			addItemView(item.getTitle());
		}
		for (int i = 0; i < OFFSET; i++) {
			addItemView("");
		}
		removeCallbacks(mSettleTask);
		mSelectedIndex = 0;
		scrollTo(0, 0);
		// stops a fling that was still running over the old list
		smoothScrollTo(0, 0);
		refreshItemColors(0);
	}

	public void setOnSelectListener(SelectListener listener) {
		mListener = listener;
	}

	private void addItemView(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mItemsView.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
	}

	private int indexAt(int scrollY) {
		int index = Math.round((float) scrollY / mItemHeight);
		return Math.max(0, Math.min(index, mItems.size() - 1));
	}

	private void select(int index) {
		if (mItems.isEmpty() || index == mSelectedIndex) {
			return;
		}
		mSelectedIndex = index;
		if (mListener != null) {
			CityBaseBean item = mItems.get(index);
			mListener.onSelect(index, item.getTitle(), item.getCid());
		}
	}

	private void refreshItemColors(int index) {
		int selected = getResources().getColor(R.color.wheel_select_text);
		int unselected = getResources().getColor(R.color.wheel_unselect_text);
		for (int i = 0; i < mItems.size(); i++) {
			((TextView) mItemsView.getChildAt(i + OFFSET)).setTextColor(i == index ? selected : unselected);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(mItemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemColors(indexAt(t));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int top = getScrollY() + OFFSET * mItemHeight;
		mBand.setBounds(0, top, getWidth(), top + mItemHeight);
		mBand.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			removeCallbacks(mSettleTask);
			mLastScrollY = getScrollY();
			postDelayed(mSettleTask, SETTLE_CHECK_DELAY);
		}
		return handled;
	}

	public interface SelectListener {
		void onSelect(int index, String text, String cid);
	}
}
