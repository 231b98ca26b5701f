package com.quaratia.xfsc.app.widget.xlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;

/**
 * The pull header shared by XListView and XGridView, with their refreshing state. The view from
 * xlistview_header sits in a wrapper; its height is the part that shows, while the content keeps
 * its full height.
 */
class XListViewHeader {
	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_REFRESHING = 2;

	static final float OFFSET_RADIO = 1.8f;
	static final int SCROLL_DURATION = 400;

	private static final int ROTATE_DURATION = 180;

	/** The view to add to a list or a layout. */
	final LinearLayout view;
	/** Full height of the content: pulling past it arms the refresh. */
	final int contentHeight;

	private final View container;
	private final View content;
	private final ImageView arrow;
	private final ProgressBar progressBar;
	private final TextView hint;
	private final TextView time;
	private final Animation rotateUp;
	private final Animation rotateDown;
	private int state = STATE_NORMAL;
	private ValueAnimator animator;
	private boolean refreshing;

	XListViewHeader(Context context) {
		view = new LinearLayout(context);
		container = LayoutInflater.from(context).inflate(R.layout.xlistview_header, view, false);
		view.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		content = container.findViewById(R.id.xlistview_header_content);
		arrow = (ImageView) container.findViewById(R.id.xlistview_header_arrow);
		progressBar = (ProgressBar) container.findViewById(R.id.xlistview_header_progressbar);
		hint = (TextView) container.findViewById(R.id.xlistview_header_hint_textview);
		time = (TextView) container.findViewById(R.id.xlistview_header_time);
		contentHeight = context.getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);

		rotateUp = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(ROTATE_DURATION);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(ROTATE_DURATION);
		rotateDown.setFillAfter(true);
	}

	void setState(int newState) {
		if (newState == state) {
			return;
		}
		if (newState == STATE_REFRESHING) {
			arrow.clearAnimation();
			arrow.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			hint.setText(R.string.xlistview_header_hint_loading);
		} else {
			arrow.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			if (newState == STATE_READY) {
				arrow.clearAnimation();
				arrow.startAnimation(rotateUp);
				hint.setText(R.string.xlistview_header_hint_ready);
			} else {
				if (state == STATE_READY) {
					arrow.startAnimation(rotateDown);
				} else {
					arrow.clearAnimation();
				}
				hint.setText(R.string.xlistview_header_hint_normal);
			}
		}
		state = newState;
	}

	int getVisibleHeight() {
		return container.getLayoutParams().height;
	}

	void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = container.getLayoutParams();
		lp.height = Math.max(height, 0);
		container.setLayoutParams(lp);
	}

	void setTime(String text) {
		time.setText(text);
	}

	void setContentVisible(boolean visible) {
		content.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/** Turns pull-to-refresh on or off; off drops any refreshing and hides the header. */
	void setRefreshEnable(boolean enable) {
		setContentVisible(enable);
		if (!enable) {
			refreshing = false;
			setState(STATE_NORMAL);
			cancelAnimator();
			setVisibleHeight(0);
		}
	}

	/** Shows the header open and refreshing. */
	void showRefreshing() {
		refreshing = true;
		setState(STATE_REFRESHING);
		cancelAnimator();
		setVisibleHeight(contentHeight);
	}

	void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setState(STATE_NORMAL);
			resetHeight();
		}
	}

	/** Follows a pull by delta pixels; past the content height the header is ready. */
	void pull(float delta) {
		cancelAnimator();
		setVisibleHeight((int) delta + getVisibleHeight());
		if (!refreshing) {
			setState(getVisibleHeight() > contentHeight ? STATE_READY : STATE_NORMAL);
		}
	}

	/** On release: starts refreshing if the header was pulled open; true when it started. */
	boolean startRefresh() {
		if (refreshing || getVisibleHeight() <= contentHeight) {
			return false;
		}
		refreshing = true;
		setState(STATE_REFRESHING);
		return true;
	}

	/** Slides the header back: open while refreshing, closed otherwise. */
	void resetHeight() {
		int height = getVisibleHeight();
		if (height == 0 || (refreshing && height <= contentHeight)) {
			return;
		}
		int finalHeight = refreshing ? contentHeight : 0;
		cancelAnimator();
		animator = ValueAnimator.ofInt(height, finalHeight);
		animator.setDuration(SCROLL_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setVisibleHeight((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void cancelAnimator() {
		if (animator != null) {
			animator.cancel();
		}
	}
}
