/*
 * Binds each view of the post detail layout to the matching field of PostDetailFragment by
 * resource id, and clears those fields again. inject looks up each view in the given source and
 * casts it to the field's declared type; reset sets the same fifteen fields to null. The fragment
 * calls ButterKnife.inject right after inflating its layout, which routes here, so these fields
 * can be used only after that call.
 */
package com.ixvomex.android.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;
import com.ixvomex.android.R;

public class PostDetailFragment$$ViewInjector {
  /**
   * findRequiredView fails with an error naming the field, given in the third argument, when the
   * id is absent from the source, so every id listed here must exist in the layout; a view of a
   * different class makes the following cast throw a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixvomex.android.fragments.PostDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.like_icon, "field 'likeIcon'");
    target.likeIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.image_chef_picture, "field 'chefProfilePicture'");
    target.chefProfilePicture = (ImageView) view;
    view = finder.findRequiredView(source, R.id.comment_txt, "field 'commentBtnTxt'");
    target.commentBtnTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.professional_name, "field 'professionalName'");
    target.professionalName = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_btn_view, "field 'commentBtnView'");
    target.commentBtnView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.comment, "field 'commentTxtView'");
    target.commentTxtView = (TextView) view;
    view = finder.findRequiredView(source, R.id.location_txt, "field 'postLocation'");
    target.postLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.like_txt, "field 'likeTxt'");
    target.likeTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.location_icon, "field 'postLocationIcon'");
    target.postLocationIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.professional_link_area, "field 'professionalLink'");
    target.professionalLink = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pictures_pager, "field 'picturesPager'");
    target.picturesPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.location_area, "field 'locationView'");
    target.locationView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.like_btn_view, "field 'likeView'");
    target.likeView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.professional_position, "field 'professionalPosition'");
    target.professionalPosition = (TextView) view;
    view = finder.findRequiredView(source, R.id.pictures_indicator, "field 'picturesIndicator'");
    target.picturesIndicator = (CirclePageIndicator) view;
  }

  /**
   * Drops every reference that inject set so the fragment can release its views; keep this list in
   * step with inject whenever a binding is added or removed.
   */
  public static void reset(com.ixvomex.android.fragments.PostDetailFragment target) {
    target.likeIcon = null;
    target.chefProfilePicture = null;
    target.commentBtnTxt = null;
    target.professionalName = null;
    target.commentBtnView = null;
    target.commentTxtView = null;
    target.postLocation = null;
    target.likeTxt = null;
    target.postLocationIcon = null;
    target.professionalLink = null;
    target.picturesPager = null;
    target.locationView = null;
    target.likeView = null;
    target.professionalPosition = null;
    target.picturesIndicator = null;
  }
}
