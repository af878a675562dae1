/*
 * Connects each of the profile card holder's twelve view fields to the child view with the
 * matching resource id in the inflated layout, casting it to the field's declared type. reset
 * nulls the same twelve fields. inject has to run before bind touches any field, and the holder's
 * constructor triggers it through ButterKnife.inject.
 */
package com.ixvomex.android.viewHolders;

import android.view.View;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

public class ProfessionalProfileViewHolder$$ViewInjector {
  /**
   * findRequiredView fails immediately when an id is missing, naming the quoted field in the
   * error. A view of the wrong widget type makes the cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixvomex.android.viewHolders.ProfessionalProfileViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
    target.mainLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.nbr_posts, "field 'postsTxtView'");
    target.postsTxtView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.professional_field_name, "field 'professionalFieldName'");
    target.professionalFieldName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.nbr_likes, "field 'likesTxtView'");
    target.likesTxtView = (android.widget.TextView) view;
    // No cast is needed here because followView is declared as a plain View.
    view = finder.findRequiredView(source, R.id.follow_view, "field 'followView'");
    target.followView = view;
    view = finder.findRequiredView(source, R.id.imageBackground, "field 'imageViewBackground'");
    target.imageViewBackground = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.follow_txt, "field 'followTxt'");
    target.followTxt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.imageChefPicture, "field 'imageViewChefProfile'");
    target.imageViewChefProfile = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.personal_summary, "field 'personalSummary'");
    target.personalSummary = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.picture_area, "field 'pictureFrame'");
    target.pictureFrame = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.nbr_followers, "field 'followersTxtView'");
    target.followersTxtView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.professional_position, "field 'professionalPosition'");
    target.professionalPosition = (android.widget.TextView) view;
  }

  /**
   * Drops every view reference held by the holder. The fields stay null until inject runs again,
   * and reading one in the meantime throws NullPointerException.
   */
  public static void reset(com.ixvomex.android.viewHolders.ProfessionalProfileViewHolder target) {
    target.mainLayout = null;
    target.postsTxtView = null;
    target.professionalFieldName = null;
    target.likesTxtView = null;
    target.followView = null;
    target.imageViewBackground = null;
    target.followTxt = null;
    target.imageViewChefProfile = null;
    target.personalSummary = null;
    target.pictureFrame = null;
    target.followersTxtView = null;
    target.professionalPosition = null;
  }
}
