/*
 * Stand-in for PinnedHeaderListView (za.co.immedia.pinnedheaderlistview), which no served package
 * has: a small working ListView over a SectionedBaseAdapter that keeps the header of the section
 * at the top drawn over the list, pushed up by the next section's header as it arrives.
 */
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

	private View pinnedHeader;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		pinnedHeader = null;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ListAdapter listAdapter = getAdapter();
		if (!(listAdapter instanceof SectionedBaseAdapter) || getChildCount() == 0
				|| listAdapter.getCount() == 0) {
			return;
		}
		SectionedBaseAdapter adapter = (SectionedBaseAdapter) listAdapter;
		int first = getFirstVisiblePosition();
		// A header row fully in view at the top shows itself.
		if (adapter.isSectionHeader(first) && getChildAt(0).getTop() >= getPaddingTop()) {
			return;
		}
		pinnedHeader = adapter.getSectionHeaderView(adapter.getSectionForPosition(first),
				pinnedHeader, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		ViewGroup.LayoutParams lp = pinnedHeader.getLayoutParams();
		int heightSpec = lp != null && lp.height > 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		int height = pinnedHeader.getMeasuredHeight();
		pinnedHeader.layout(0, 0, width, height);

		int top = getPaddingTop();
		// The next section's header pushes the pinned one up.
		if (first + 1 < adapter.getCount() && adapter.isSectionHeader(first + 1)
				&& getChildCount() > 1) {
			int nextTop = getChildAt(1).getTop();
			if (nextTop < top + height) {
				top = nextTop - height;
			}
		}
		int saved = canvas.save();
		canvas.translate(getPaddingLeft(), top);
		pinnedHeader.draw(canvas);
		canvas.restoreToCount(saved);
	}
}
