/*
 * Stand-in for SectionedBaseAdapter of the PinnedHeaderListView widget
 * (za.co.immedia.pinnedheaderlistview), which no served package has: a small working adapter of
 * sections, each a header row followed by its item rows, with the members that the location
 * adapters override. PinnedHeaderListView pins the header of the top section.
 */
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	/**
	 * Section of a list position, and the item's position in it (-1 for the section's header).
	 */
	private int[] locate(int position) {
		int start = 0;
		int sections = getSectionCount();
		for (int section = 0; section < sections; section++) {
			int rows = getCountForSection(section) + 1;
			if (position < start + rows) {
				return new int[] { section, position - start - 1 };
			}
			start += rows;
		}
		throw new IndexOutOfBoundsException("position " + position + " of " + start);
	}

	public boolean isSectionHeader(int position) {
		return locate(position)[1] < 0;
	}

	public int getSectionForPosition(int position) {
		return locate(position)[0];
	}

	@Override
	public int getCount() {
		int count = 0;
		int sections = getSectionCount();
		for (int section = 0; section < sections; section++) {
			count += getCountForSection(section) + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? null : getItem(at[0], at[1]);
	}

	@Override
	public long getItemId(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? -1 : getItemId(at[0], at[1]);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at[1] < 0) {
			return getSectionHeaderView(at[0], convertView, parent);
		}
		return getItemView(at[0], at[1], convertView, parent);
	}
}
