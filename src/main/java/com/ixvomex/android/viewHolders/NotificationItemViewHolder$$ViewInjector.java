/*
 * Connects the four view fields of a NotificationItemViewHolder to the views with matching ids
 * inside a source, and reset sets them back to null. findRequiredView throws when an id is absent,
 * so the layout must contain all four ids.
 */
package com.ixvomex.android.viewHolders;

import android.view.View;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

public class NotificationItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NotificationItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_chef_picture, "field 'profileImageView'");
    target.profileImageView = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.notif_type, "field 'notifTypeTxtView'");
    target.notifTypeTxtView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.read_indicator, "field 'readIndicatorView'");
    // Stored as a plain View without a cast, so any view class with this id is accepted.
    target.readIndicatorView = view;
    view = finder.findRequiredView(source, R.id.notif_username, "field 'notifUsernameTxtView'");
    target.notifUsernameTxtView = (android.widget.TextView) view;
  }

  public static void reset(NotificationItemViewHolder target) {
    target.profileImageView = null;
    target.notifTypeTxtView = null;
    target.readIndicatorView = null;
    target.notifUsernameTxtView = null;
  }
}
