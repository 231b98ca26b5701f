package com.quaratia.xfsc.app.widget.swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a row reveals when swiped left, in order; an item's index is its place in this list.
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
