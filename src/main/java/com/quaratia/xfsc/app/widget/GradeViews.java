/*
 * Paints a rating row of `count` stars using the star_fulls, star_emptys and star_halfs drawables.
 * onMeasure sizes square cells and a gap from the measured width and height. getAngleRect places
 * each star from those values, and onDraw draws every cell empty before overlaying full and half
 * stars for `score`. setSelectCnt is the only way to change the score, and touches redraw without
 * changing it.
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

public class GradeViews extends View {

	private int width = 0;
	private int height = 0;

	// 星星个数
	private int count = 5;
	/**
	 * Canvas offset used in onDraw. It is never assigned elsewhere here, so it stays zero.
	 */
	private int translateX = 0;
	private int translateY = 0;
	private Drawable fullStar = null;
	private Drawable emptyStar = null;
	private Drawable halfStar = null;
	/**
	 * Cell side in pixels. It is 0 before the first onMeasure, so stars drawn earlier get empty
	 * bounds.
	 */
	private int oneW;
	private int oneH;
	private int margin;

	// 选了几个
	private float score = 0.0f;

	public GradeViews(Context context) {
		this(context, null);
	}

	public GradeViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		fullStar = getResources().getDrawable(R.drawable.star_fulls);
		emptyStar = getResources().getDrawable(R.drawable.star_emptys);
		halfStar = getResources().getDrawable(R.drawable.star_halfs);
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
		height = getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, height);
		margin = ScreenUtil.getPixel(getContext(), 2);
		// Width 300 and margin 4 give (300 + 4) / 5 - 4 = 56 per cell. The cell is then clamped to
		// the height if it would be taller.
		oneW = oneH = (width + margin) / count - margin;
		if (oneW > height) {
			oneW = oneH = height;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.translate(translateX, translateY);
		// The order matters: the selected stars must be drawn over the empty ones.
		drawUnSelectAngles(canvas);
		drawSelectAngles(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// No case is handled, so touches only trigger a redraw and are always consumed.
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
		// The fractional check uses truncation, so 2.5 gives two full stars and a half star at
		// index 2.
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
		// Cell i starts at i*(oneW + margin) and is oneW wide, running from y 0 to oneH.
		rt.left = (oneW + margin) * index;
		rt.top = 0;
		rt.bottom = oneH;
		rt.right = oneW * (index + 1) + margin * index;
		return rt;
	}

	/**
	 * Setting the score schedules a redraw through invalidate, with no range check against count.
	 */
	public void setSelectCnt(float cnt) {
		score = cnt;
		invalidate();
	}
}
