/*
 * Binds the comment holder's annotated fields: inject looks up the comment text, profile picture,
 * user name and headline views by id through the finder and casts each into its field, and reset
 * clears them all to null.
 */
package com.ixvomex.android.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

public class CommentItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixvomex.android.viewHolders.CommentItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_comment, "field 'commentuser'");
    target.commentuser = (TextView) view;
    // A missing id makes findRequiredView fail with this field name in its message.
    view = finder.findRequiredView(source, R.id.image_chef_picture, "field 'profileImageView'");
    target.profileImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.comment_username, "field 'commentUsernameTxtVw'");
    target.commentUsernameTxtVw = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_user_headline, "field 'commentUserHeadline'");
    target.commentUserHeadline = (TextView) view;
  }

  public static void reset(com.ixvomex.android.viewHolders.CommentItemViewHolder target) {
    target.commentuser = null;
    target.profileImageView = null;
    target.commentUsernameTxtVw = null;
    target.commentUserHeadline = null;
  }
}
