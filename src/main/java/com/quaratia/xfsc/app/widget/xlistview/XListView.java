/*
 * Turns vertical drags at the top and bottom of the list into a header height and a footer bottom
 * margin, both scaled down by OFFSET_RADIO. On release, a header pulled past its content height
 * starts a refresh through XListViewHeader. A footer stretched past mPullLoadDelta, or a tap on
 * the footer, starts a load. Both notify the listener, and the caller ends them with stopRefresh
 * and stopLoadMore.
 */
package com.quaratia.xfsc.app.widget.xlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaratia.xfsc.app.R;

/**
 * ListView with a pull-to-refresh header and a load-more footer. It adds exactly one header row
 * (position 0) and one footer row, neither of them clickable as an item, so item positions are
 * the data index plus one. Pull-to-refresh starts on, load-more starts off.
 */
public class XListView extends ListView {

	private XListViewHeader mHeader;
	private View mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private int mPullLoadDelta;

	private IXListViewListener mListener;
	private ValueAnimator mFooterAnimator;
	private float mLastY = -1;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHeader = new XListViewHeader(context);
		addHeaderView(mHeader.view, null, false);

		mFooterView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		// Stretching the footer past half the header's content height arms a load for the release.
		mPullLoadDelta = mHeader.contentHeight / 2;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeader.setRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mFooterContent.setVisibility(View.VISIBLE);
			resetFooter();
		} else {
			mFooterContent.setVisibility(View.GONE);
			cancel(mFooterAnimator);
			setFooterBottomMargin(0);
		}
	}

	/** Shows the header as refreshing, for a first load the caller starts itself. */
	public void fisrtRefresh() {
		if (mEnablePullRefresh) {
			mHeader.showRefreshing();
		}
	}

	/** Ends the refreshing state that fisrtRefresh began. */
	public void updateBack() {
		stopRefresh();
	}

	public void stopRefresh() {
		mHeader.stopRefresh();
	}

	public void stopLoadMore() {
		// A call when no load is running leaves the footer's hint alone.
		if (mPullLoading) {
			resetFooter();
		}
	}

	private void resetFooter() {
		mPullLoading = false;
		mFooterProgress.setVisibility(View.INVISIBLE);
		mFooterHint.setVisibility(View.VISIBLE);
		setFooterReady(false);
	}

	public void setRefreshTime(String time) {
		mHeader.setTime(time);
	}

	private void startLoadMore() {
		// This blocks a second onLoadMore while one is running; only resetFooter clears
		// mPullLoading.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setVisibility(View.INVISIBLE);
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void setFooterReady(boolean ready) {
		mFooterHint.setText(ready ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		// The cast needs the footer content's parent to be a LinearLayout. The margin is clamped
		// at 0 and serves as the footer's stretch.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(margin, 0);
		mFooterContent.setLayoutParams(lp);
	}

	private static void cancel(ValueAnimator animator) {
		if (animator != null) {
			animator.cancel();
		}
	}

	private void updateFooterHeight(float delta) {
		// A drag overrides any slide-back in progress. While a load runs, the hint text is left
		// unchanged.
		cancel(mFooterAnimator);
		int height = getFooterBottomMargin() + (int) delta;
		if (!mPullLoading) {
			setFooterReady(height > mPullLoadDelta);
		}
		setFooterBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = getFooterBottomMargin();
		if (bottomMargin > 0) {
			cancel(mFooterAnimator);
			mFooterAnimator = ValueAnimator.ofInt(bottomMargin, 0);
			mFooterAnimator.setDuration(XListViewHeader.SCROLL_DURATION);
			mFooterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					setFooterBottomMargin((Integer) animation.getAnimatedValue());
				}
			});
			mFooterAnimator.start();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 marks no gesture in progress. A gesture whose first event here is not a down starts
		// from its own y.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// deltaY is positive when the finger moves down. With OFFSET_RADIO at 1.8, a 90 px
			// drag changes the header height or footer margin by 50 px.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeader.getVisibleHeight() > 0 || deltaY > 0)) {
				mHeader.pull(deltaY / XListViewHeader.OFFSET_RADIO);
				// This keeps the list pinned at its first row so it does not also scroll while the
				// header grows.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading
					&& getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// getCount includes the header and footer rows, so the last position is the
				// footer. The footer stretches on an upward drag, or while it is already
				// stretched.
				updateFooterHeight(-deltaY / XListViewHeader.OFFSET_RADIO);
			}
			break;
		default:
			// Every action other than down and move counts as a release, up and cancel included.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// startRefresh succeeds only when the header was pulled past its content height
				// and no refresh is running. resetHeight then slides the header open or shut.
				if (mEnablePullRefresh && mHeader.startRefresh() && mListener != null) {
					mListener.onRefresh();
				}
				mHeader.resetHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				// The margin is checked before resetFooterHeight starts sliding it back to 0.
				if (mEnablePullLoad && getFooterBottomMargin() > mPullLoadDelta) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Pull-to-refresh and load-more callbacks.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
