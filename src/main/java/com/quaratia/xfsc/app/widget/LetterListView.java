/*
 * Draws a column of letters in equal-height rows and turns touches into letter-change callbacks.
 * updateData replaces the letters and clears the highlight. onTouchEvent maps the finger's y to a
 * row, stores it as the highlighted index and reports it. onDraw repaints that index in red.
 */
package com.quaratia.xfsc.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side bar of section letters, top to bottom. Touching it reports the letter under the finger
 * with state 1 (again each time the finger reaches another letter); lifting the finger reports
 * state 0 and no letter.
 */
public class LetterListView extends View {

	private String[] mLetters = new String[0];
	private int mChoose = -1;
	private Paint mPaint;
	private OnTouchingLetterChangedListener mListener;

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	public void updateData(String[] letters) {
		mLetters = letters;
		mChoose = -1;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mLetters.length == 0) {
			return;
		}
		float rowHeight = (float) getHeight() / mLetters.length;
		// Half the sum of descent and ascent shifts the baseline so each letter is centred
		// vertically in its row.
		float textCenter = -(mPaint.descent() + mPaint.ascent()) / 2;
		for (int i = 0; i < mLetters.length; i++) {
			mPaint.setColor(i == mChoose ? Color.parseColor("#E53935") : Color.parseColor("#666666"));
			canvas.drawText(mLetters[i], getWidth() / 2f, rowHeight * i + rowHeight / 2 + textCenter, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mLetters.length == 0) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			invalidate();
			if (mListener != null) {
				mListener.onTouchingLetterChanged(0, null);
			}
			return true;
		}
		// Row from the finger's y: with height 260 and 26 letters, y 135 gives 13. Clamping keeps
		// drags past the top or bottom edge on the first or last letter.
		int index = (int) (event.getY() / getHeight() * mLetters.length);
		index = Math.max(0, Math.min(index, mLetters.length - 1));
		// ACTION_DOWN always reports, even on the row already chosen. Moves report only when the
		// row changes, so the listener is not called on every move event.
		if (action == MotionEvent.ACTION_DOWN || index != mChoose) {
			mChoose = index;
			invalidate();
			if (mListener != null) {
				mListener.onTouchingLetterChanged(1, mLetters[index]);
			}
		}
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(int state, String letter);
	}
}
