/*
 * Binds each view field of FeedPostViewHolder to its view in a row layout, and clears those fields
 * again. inject looks up every id through the ButterKnife finder and casts the result to the
 * field's declared type. A layout that lacks one of the ids, or holds a different widget type for
 * it, therefore fails here rather than on first use. reset sets the same fourteen fields back to
 * null, dropping the holder's references to the views.
 */
package com.ixvomex.android.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

public class FeedPostViewHolder$$ViewInjector {
  /**
   * source is whatever the finder searches, which is the item view passed to ButterKnife.inject by
   * the holder's constructor. The quoted field name in each lookup only labels the error raised
   * when a required view is missing. The order of the lookups has no effect, because each one sets
   * its own field independently.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixvomex.android.viewHolders.FeedPostViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picture2, "field 'picture2'");
    target.picture2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.comment_txt, "field 'commentTxtValue'");
    target.commentTxtValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment, "field 'postCommentTxtView'");
    target.postCommentTxtView = (TextView) view;
    view = finder.findRequiredView(source, R.id.card_content, "field 'cardContent'");
    target.cardContent = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.like_btn_view, "field 'likeButton'");
    target.likeButton = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.picture1, "field 'picture1'");
    target.picture1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.picture4, "field 'picture4'");
    target.picture4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.singlePicture, "field 'singlePicture'");
    target.singlePicture = (ImageView) view;
    view = finder.findRequiredView(source, R.id.postType, "field 'postTypeTxtView'");
    target.postTypeTxtView = (TextView) view;
    view = finder.findRequiredView(source, R.id.professional_name, "field 'professionalName'");
    target.professionalName = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_btn_view, "field 'commentButton'");
    target.commentButton = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.like_txt, "field 'likeTxtValue'");
    target.likeTxtValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.picture3, "field 'picture3'");
    target.picture3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.like_icon, "field 'likeIcon'");
    target.likeIcon = (ImageView) view;
  }

  /**
   * Call this only once the holder is finished with its views, because any later access to these
   * fields through the holder sees null.
   */
  public static void reset(com.ixvomex.android.viewHolders.FeedPostViewHolder target) {
    target.picture2 = null;
    target.commentTxtValue = null;
    target.postCommentTxtView = null;
    target.cardContent = null;
    target.likeButton = null;
    target.picture1 = null;
    target.picture4 = null;
    target.singlePicture = null;
    target.postTypeTxtView = null;
    target.professionalName = null;
    target.commentButton = null;
    target.likeTxtValue = null;
    target.picture3 = null;
    target.likeIcon = null;
  }
}
