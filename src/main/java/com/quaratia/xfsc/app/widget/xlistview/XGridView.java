package com.quaratia.xfsc.app.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * GridView with pull-to-refresh and load-more. A grid takes no header rows, so the pull header
 * is handed out by getHeadView for the caller to place above the grid, and item positions are
 * data indexes. Load-more fires when the grid comes to rest with its last item in view.
 * Pull-to-refresh starts on, load-more starts off.
 */
public class XGridView extends GridView implements AbsListView.OnScrollListener {

	private XListViewHeader mHeader;
	private XGridViewListener mListener;
	private float mLastY = -1;
	private boolean mPulling;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHeader = new XListViewHeader(context);
		super.setOnScrollListener(this);
	}

	/** The pull header; the caller adds it above the grid. */
	public View getHeadView() {
		return mHeader.view;
	}

	public void setXGridViewListener(XGridViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeader.setRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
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
		mPullLoading = false;
	}

	public void setRefreshTime(String time) {
		mHeader.setTime(time);
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && isAtTop() && (mHeader.getVisibleHeight() > 0 || deltaY > 0)) {
				if (!mPulling) {
					// the grid gives up this touch (no scroll, no item click) while the header is pulled
					mPulling = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				mHeader.pull(deltaY / XListViewHeader.OFFSET_RADIO);
				return true;
			}
			break;
		default:
			mLastY = -1;
			boolean pulled = mPulling;
			mPulling = false;
			if (mHeader.getVisibleHeight() > 0) {
				if (mEnablePullRefresh && mHeader.startRefresh() && mListener != null) {
					mListener.onRefresh();
				}
				mHeader.resetHeight();
			}
			if (pulled) {
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad && !mPullLoading
				&& getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			mPullLoading = true;
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Pull-to-refresh and load-more callbacks.
	 */
	public interface XGridViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
