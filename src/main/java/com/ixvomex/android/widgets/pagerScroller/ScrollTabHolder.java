package com.ixvomex.android.widgets.pagerScroller;

import android.widget.AbsListView;

/**
 * Used to customize the pagerSliding tab
 */

public interface ScrollTabHolder {

	void adjustScroll(int scrollHeight);
	/**
	 * pagePosition tells which pager page the scrolled list belongs to.
	 */
	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}
