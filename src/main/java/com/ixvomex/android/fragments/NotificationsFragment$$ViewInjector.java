/*
 * Binds NotificationsFragment's notification list and its empty-list message to their views, and
 * clears both references again.
 */
package com.ixvomex.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

public class NotificationsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixvomex.android.fragments.NotificationsFragment target, Object source) {
    View view;
    // Throws, naming the quoted field, if the layout has no view with this id; the cast below
    // fails if that view is not a RecyclerView.
    view = finder.findRequiredView(source, R.id.notification_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.no_notifications_message, "field 'noNotificationMessageTxtView'");
    target.noNotificationMessageTxtView = (TextView) view;
  }

  public static void reset(com.ixvomex.android.fragments.NotificationsFragment target) {
    target.mRecyclerView = null;
    target.noNotificationMessageTxtView = null;
  }
}
