/*
 * Binds the feed screen's pager and sliding tab strip into a FeedFragment's fields by id through
 * the Butter Knife finder, casting each view. reset nulls both fields so the fragment no longer
 * holds them.
 */
package com.ixvomex.android.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ixvomex.android.R;
import com.ixvomex.android.widgets.pagerScroller.SlidingTabLayout;

public class FeedFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixvomex.android.fragments.FeedFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'feedPager'");
    target.feedPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'pagerTab'");
    target.pagerTab = (SlidingTabLayout) view;
  }

  public static void reset(com.ixvomex.android.fragments.FeedFragment target) {
    target.feedPager = null;
    target.pagerTab = null;
  }
}
