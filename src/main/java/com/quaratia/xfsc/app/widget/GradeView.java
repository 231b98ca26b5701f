/*
 * Draws a horizontal row of `count` star drawables that fills the measured width, as a rating
 * display. onMeasure works out a square cell size and gap, getAngleRect turns a star index into
 * bounds from those values, and onDraw paints every cell empty before overlaying full stars and an
 * optional half star. The picture depends on `score`, which setSelectCnt stores before asking for
 * a redraw. Touches are consumed but never change the score.
 */
package com.quaratia.xfsc.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quaratia.xfsc.app.R;
import com.quaratia.xfsc.app.util.ScreenUtil;

public class GradeView extends View {

	private int width = 0;
	private int height = 0;

	// 星星个数
	private int count = 5;
	/**
	 * The shift applied in onDraw. It is never changed in this class, so the shift is always zero.
	 */
	private int translateX = 0;
	private int translateY = 0;
	private Drawable fullStar = null;
	private Drawable emptyStar = null;
	private Drawable halfStar = null;
	/**
	 * Side of each square star cell in pixels. It is set in onMeasure and stays 0 until the first
	 * measure pass.
	 */
	private int oneW;
	private int oneH;
	/**
	 * Gap between neighbouring cells, taken from ScreenUtil.getPixel for 2.
	 */
	private int margin;

	// 选了几个
	private float score = 0.0f;

	public GradeView(Context context) {
		this(context, null);
	}

	public GradeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		// Each drawable is loaded once here and reused for every star, with its bounds reset
		// before each draw.
		fullStar = getResources().getDrawable(R.drawable.star_full);
		emptyStar = getResources().getDrawable(R.drawable.star_empty);
		halfStar = getResources().getDrawable(R.drawable.star_half);
	}

	@SuppressLint("NewApi")
	private void init() {
		// 关闭硬件加速，使用软件绘制
		if (Integer.parseInt(Build.VERSION.SDK) > 13) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the spec size for EXACTLY and AT_MOST, and the suggested minimum
		// for UNSPECIFIED.
		height = getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, height);
		margin = ScreenUtil.getPixel(getContext(), 2);
		// `count` cells and `count - 1` gaps must fit in the width. With width 300 and margin 4:
		// 304 / 5 - 4 = 56, and 5*56 + 4*4 = 296. If the cell is taller than the view, it is
		// clamped to the height instead.
		oneW = oneH = (width + margin) / count - margin;
		if (oneW > height) {
			oneW = oneH = height;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.translate(translateX, translateY);
		// Empty stars go in every cell first, so the full and half stars drawn next cover them.
		drawUnSelectAngles(canvas);
		drawSelectAngles(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The switch has no cases, so every touch event redraws the view and is reported as
		// handled, without changing the score.
		switch (ev.getAction()) {

		}
		invalidate();
		return true;
	}

	// 画未选中部分
	private void drawUnSelectAngles(Canvas canvas) {
		int i = 0;
		while (i < count) {
			canvas.save();
			emptyStar.setBounds(getAngleRect(i));
			emptyStar.draw(canvas);
			canvas.restore();
			i++;
		}
	}

	// 画选中部分
	private void drawSelectAngles(Canvas canvas) {
		int i = 0;
		boolean isHalf = false;
		// Any fractional part adds a half star. Both 3.2 and 3.8 give 3 full stars plus a half
		// star at index 3.
		if ((int) score != score) {
			isHalf = true;
		}
		while (i < (int) score) {
			canvas.save();
			fullStar.setBounds(getAngleRect(i));
			fullStar.draw(canvas);
			canvas.restore();
			i++;
		}
		if (isHalf) {
			canvas.save();
			halfStar.setBounds(getAngleRect((int) score));
			halfStar.draw(canvas);
			canvas.restore();
		}
	}

	// 计算第index个星星的区域
	private Rect getAngleRect(int index) {
		Rect rt = new Rect();
		// With oneW 56 and margin 4, index 2 gives left 120 and right 56*3 + 2*4 = 176, which is a
		// cell 56 wide.
		rt.left = (oneW + margin) * index;
		rt.top = 0;
		rt.bottom = oneH;
		rt.right = oneW * (index + 1) + margin * index;
		return rt;
	}

	/**
	 * The value is stored as given and only read during the next onDraw, which invalidate
	 * schedules.
	 */
	public void setSelectCnt(float cnt) {
		score = cnt;
		invalidate();
	}
}
