/*
 * Connects each view field of a GeneralFeedItemViewHolder to the view with the matching id inside
 * a source, and can clear those fields again. inject looks up every id through the ButterKnife
 * Finder, casts the result to the field's declared widget type and stores it on the target, while
 * reset sets the same fields back to null. The fields stay null until inject has run, so no code
 * may read them before that.
 */
package com.ixvomex.android.viewHolders;

import android.view.View;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

public class GeneralFeedItemViewHolder$$ViewInjector {
  /**
   * findRequiredView throws when the id is absent from the source, so a layout missing any of
   * these ids fails here rather than later. A view of another class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final GeneralFeedItemViewHolder target, Object source) {
    View view;
    // The third argument only names the field in the error message when the lookup fails.
    view = finder.findRequiredView(source, R.id.post_comment, "field 'postComment'");
    target.postComment = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.like_txt, "field 'likeTxt'");
    target.likeTxt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.post_type_at_venue, "field 'postTypeAt'");
    target.postTypeAt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.card_view, "field 'card'");
    target.card = (android.support.v7.widget.CardView) view;
    view = finder.findRequiredView(source, R.id.comment_btn_view, "field 'userCommentView'");
    target.userCommentView = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pictures_pager, "field 'picturesPager'");
    target.picturesPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.professional_position, "field 'professionalPositionAt'");
    target.professionalPositionAt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.professional_name, "field 'professionalName'");
    target.professionalName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.comment_txt, "field 'userCommentTxt'");
    target.userCommentTxt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.like_icon, "field 'likeIcon'");
    target.likeIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.image_chef_picture, "field 'picture'");
    target.picture = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.professional_link_area, "field 'professionalLink'");
    target.professionalLink = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pictures_indicator, "field 'picturesIndicator'");
    // The indicator comes from the external viewpagerindicator library, so the view with this id
    // in the layout must be that class.
    target.picturesIndicator = (com.viewpagerindicator.CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.comment_icon, "field 'userCommentIcon'");
    target.userCommentIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.like_btn_view, "field 'likeView'");
    target.likeView = (android.widget.RelativeLayout) view;
  }

  /**
   * Clears the same fifteen fields that inject fills, so the holder no longer references the
   * views. No other state is touched.
   */
  public static void reset(GeneralFeedItemViewHolder target) {
    target.postComment = null;
    target.likeTxt = null;
    target.postTypeAt = null;
    target.card = null;
    target.userCommentView = null;
    target.picturesPager = null;
    target.professionalPositionAt = null;
    target.professionalName = null;
    target.userCommentTxt = null;
    target.likeIcon = null;
    target.picture = null;
    target.professionalLink = null;
    target.picturesIndicator = null;
    target.userCommentIcon = null;
    target.likeView = null;
  }
}
