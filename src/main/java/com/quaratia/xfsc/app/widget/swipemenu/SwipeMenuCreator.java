package com.quaratia.xfsc.app.widget.swipemenu;

/**
 * Fills the swipe menu of a row; SwipeMenuListView calls it once for each row view it builds.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
