package com.quaratia.xfsc.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.quaratia.xfsc.app.bean.MsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line news ticker: shows one title at a time; each setTextStillTime() scrolls the next one
 * up into view (the first call shows the first). A tap reports the index of the title shown.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private List<MsgBean> mList = new ArrayList<MsgBean>();
	private int mIndex = -1;
	private OnItemClickListener mListener;

	public VerticalTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(this);
		setAnimTime(300L);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null && mIndex >= 0 && mIndex < mList.size()) {
					mListener.onItemClick(mIndex);
				}
			}
		});
	}

	@Override
	public View makeView() {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		return tv;
	}

	/** Duration of the scroll from one title to the next. */
	public void setAnimTime(long animDuration) {
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(animDuration);
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		out.setDuration(animDuration);
		setInAnimation(in);
		setOutAnimation(out);
	}

	/** The titles to show; the ticker carries on from where it is. */
	public void setTextList(List<MsgBean> list) {
		mList = new ArrayList<MsgBean>(list);
	}

	/** Shows the next title (called at each tick of the caller's timer). */
	public void setTextStillTime() {
		if (mList.isEmpty()) {
			return;
		}
		mIndex = (mIndex + 1) % mList.size();
		setText(mList.get(mIndex).getTitle());
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
