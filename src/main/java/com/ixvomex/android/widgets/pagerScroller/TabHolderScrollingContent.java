package com.ixvomex.android.widgets.pagerScroller;

/**
 * Used to customize the pagerSliding tab
 */

public interface TabHolderScrollingContent {

	/**
	 * This carries only adjustScroll, without the onScroll callback of ScrollTabHolder.
	 */
	void adjustScroll(int scrollHeight);
}
