/*
 * Turns finger drags and Scroller runs into a pixel offset plus a current item index, and draws
 * the rows around that index. onTouchEvent and computeScroll both pass pixel deltas to doScroll.
 * doScroll folds whole item heights into mCurrentItem, keeps the remainder in mScrollingOffset and
 * notifies listeners. When a slow drag ends, or a fling or snap finishes, justify starts a short
 * Scroller run that brings the offset to zero. onDraw places each row from mCurrentItem and
 * mScrollingOffset.
 */
package com.quaratia.xfsc.app.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker over a NumericWheelAdapter: five rows show, the middle one (on a band) is the
 * current item. Dragging or flinging moves the items; each time another item reaches the middle
 * the changing listeners hear the old and new indexes, and a scroll always comes to rest on an
 * item. A cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int SCROLL_DURATION = 400;

	private NumericWheelAdapter mAdapter;
	private int mCurrentItem;
	private boolean mCyclic;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	private int mItemHeight;
	/** How far, in pixels, the items have moved up past the current item's resting place. */
	private int mScrollingOffset;
	private float mLastTouchY;
	private VelocityTracker mVelocityTracker;
	private Scroller mScroller;
	/**
	 * Scroller reports absolute positions starting at 0, so computeScroll subtracts this value to
	 * get each frame's delta, and each new run resets it to 0.
	 */
	private int mLastScrollerY;
	private int mMinFlingVelocity;
	private Paint mTextPaint;
	private Drawable mBand;
	private int mSelectedColor;
	private int mUnselectedColor;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mItemHeight = getResources().getDimensionPixelSize(R.dimen.wheel_item_height);
		mScroller = new Scroller(context);
		mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics()));
		mBand = getResources().getDrawable(R.drawable.wheel_val);
		mSelectedColor = getResources().getColor(R.color.wheel_select_text);
		mUnselectedColor = getResources().getColor(R.color.wheel_unselect_text);
		setBackgroundResource(R.drawable.wheel_bg);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		mAdapter = adapter;
		// The index is assigned directly rather than through setCurrentItem, so listeners are not
		// told of this reset.
		mCurrentItem = 0;
		mScrollingOffset = 0;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private int wrap(int index, int count) {
		// Java's % keeps the sign of the dividend, so count is added once more: wrap(-1, 5) is (-1
		// + 5) % 5 = 4.
		return ((index % count) + count) % count;
	}

	private void setCurrentItem(int item) {
		if (item != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = item;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, item);
			}
		}
	}

	/** Moves the items up by delta pixels (down if negative). */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int offset = mScrollingOffset + delta;
		// Integer division truncates toward zero, so the remainder keeps the offset's sign and
		// stays under one item height. With 60 px items, offset 0 and delta 130 give steps 2 and
		// offset 10; delta -70 gives steps -1 and offset -10.
		int steps = offset / mItemHeight;
		int item = mCurrentItem + steps;
		offset -= steps * mItemHeight;
		if (mCyclic) {
			item = wrap(item, count);
		} else if (item < 0 || (item == 0 && offset < 0)) {
			item = 0;
			offset = 0;
			mScroller.forceFinished(true);
		} else if (item > count - 1 || (item == count - 1 && offset > 0)) {
			item = count - 1;
			offset = 0;
			mScroller.forceFinished(true);
		}
		mScrollingOffset = offset;
		setCurrentItem(item);
		invalidate();
	}

	/** Scrolls the nearest item to the middle. */
	private void justify() {
		int offset = mScrollingOffset;
		if (offset == 0) {
			return;
		}
		int distance;
		// Past half an item the wheel moves on to the neighbour in the offset's direction;
		// otherwise it goes back. With 60 px items, offset 40 gives distance 20, so doScroll
		// reaches 60 and steps one item on; offset 20 gives distance -20, back to 0.
		if (Math.abs(offset) > mItemHeight / 2) {
			distance = offset > 0 ? mItemHeight - offset : -mItemHeight - offset;
		} else {
			distance = -offset;
		}
		mLastScrollerY = 0;
		mScroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int y = mScroller.getCurrY();
			doScroll(y - mLastScrollerY);
			mLastScrollerY = y;
			if (mScroller.isFinished()) {
				// A finished fling is followed by a snap, and the end of that snap calls justify
				// again, which finds the offset at 0 and returns.
				justify();
			} else {
				postInvalidateOnAnimation();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Touching stops a running fling or snap, so the finger takes over from wherever the
			// items are.
			mScroller.forceFinished(true);
			mLastTouchY = event.getY();
			// This keeps a scrolling parent from taking the vertical drag away from the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) (mLastTouchY - event.getY());
			if (delta != 0) {
				doScroll(delta);
				// Only the whole pixels used are subtracted, so fractions carry over: a last y of
				// 100 and a new y of 97.6 give delta 2 and a last y of 98.
				mLastTouchY -= delta;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (Math.abs(velocity) > mMinFlingVelocity) {
				mLastScrollerY = 0;
				// Velocity is in pixels per second and is negated, because a finger moving up has
				// negative velocity while doScroll moves items up on positive deltas. The wide
				// bounds leave the velocity as the only limit.
				mScroller.fling(0, 0, 0, (int) -velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
			} else {
				justify();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int center = getHeight() / 2;
		mBand.setBounds(0, center - mItemHeight / 2, getWidth(), center + mItemHeight / 2);
		mBand.draw(canvas);

		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		float textCenter = -(mTextPaint.descent() + mTextPaint.ascent()) / 2;
		// This draws three rows on each side, one more than are visible, so a row sliding in at
		// the edge is drawn during a scroll.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (mCyclic) {
				index = wrap(index, count);
			} else if (index < 0 || index >= count) {
				continue;
			}
			// A positive offset moves every row up; row 0 sits on the band when the offset is 0.
			float y = center + i * mItemHeight - mScrollingOffset;
			mTextPaint.setColor(i == 0 ? mSelectedColor : mUnselectedColor);
			canvas.drawText(mAdapter.getItemText(index), getWidth() / 2f, y + textCenter, mTextPaint);
		}
	}
}
