/*
 * Connects six view fields of a MainActivity to views in its layout and later releases them.
 * inject looks up each view by resource id in the given source through the finder and casts it to
 * the field's type. reset sets the same six fields back to null, so it pairs with inject once the
 * views are no longer needed.
 */
package com.ixvomex.android.activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

public class MainActivity$$ViewInjector {
  /**
   * Each lookup is required, and the description string names the field, so a missing view is
   * reported by the field it was meant for.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixvomex.android.activities.MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ctrlActivityIndicator, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.custom_action_bar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.left_drawer, "field 'mDrawerList'");
    target.mDrawerList = (ListView) view;
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
    target.fragmentContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.error_message, "field 'errorRetrievingMessage'");
    target.errorRetrievingMessage = (TextView) view;
  }

  public static void reset(com.ixvomex.android.activities.MainActivity target) {
    target.progressBar = null;
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.mDrawerList = null;
    target.fragmentContainer = null;
    target.errorRetrievingMessage = null;
  }
}
