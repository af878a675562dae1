/*
 * Binds the second feed screen's own tab bar into a FeedFragment2 by id through the Butter Knife
 * finder. The bar is made of two tab labels, their two indicator strips and the container the post
 * list goes in. The labels and the container are cast to their types, and reset nulls all five
 * fields.
 */
package com.ixvomex.android.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

public class FeedFragment2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixvomex.android.fragments.FeedFragment2 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_tab_text, "field 'allButton'");
    target.allButton = (TextView) view;
    view = finder.findRequiredView(source, R.id.following_tab_text, "field 'followingButton'");
    target.followingButton = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_container_feed, "field 'feedFragmentContainer'");
    target.feedFragmentContainer = (FrameLayout) view;
    // The indicators need no cast, because FeedFragment2 only sets their background colour, which
    // any View supports.
    view = finder.findRequiredView(source, R.id.indicator_all, "field 'allIndicator'");
    target.allIndicator = view;
    view = finder.findRequiredView(source, R.id.indicator_following, "field 'followingIndicator'");
    target.followingIndicator = view;
  }

  public static void reset(com.ixvomex.android.fragments.FeedFragment2 target) {
    target.allButton = null;
    target.followingButton = null;
    target.feedFragmentContainer = null;
    target.allIndicator = null;
    target.followingIndicator = null;
  }
}
