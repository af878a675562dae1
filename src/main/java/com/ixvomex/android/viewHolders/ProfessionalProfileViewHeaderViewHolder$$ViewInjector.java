/*
 * Connects each of the header view holder's twelve view fields to the child view with the matching
 * resource id in the inflated layout, casting it to the field's widget type. reset clears the same
 * twelve fields. inject must run before the holder reads any of these fields, and the holder's
 * constructor triggers it through ButterKnife.inject.
 */
package com.ixvomex.android.viewHolders;

import android.view.View;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

public class ProfessionalProfileViewHeaderViewHolder$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a missing id fails at once with the quoted field
   * name in the error. Each cast fails with ClassCastException if the layout puts a different
   * widget type at that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixvomex.android.viewHolders.ProfessionalProfileViewHeaderViewHolder target, Object source) {
    // One local variable is reused for every lookup; each result is cast and stored before the
    // next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.professional_field_name, "field 'proNameTxtVw'");
    target.proNameTxtVw = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_following, "field 'followingBtn'");
    target.followingBtn = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_moment, "field 'momentBtn'");
    target.momentBtn = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.professional_position, "field 'proPositionTxtVw'");
    target.proPositionTxtVw = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.professional_resume, "field 'proResumeTxtVw'");
    target.proResumeTxtVw = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_followers, "field 'followersBtn'");
    target.followersBtn = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.nbr_likes, "field 'proLikesTxtVw'");
    target.proLikesTxtVw = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_moment_value, "field 'nbrMomentsTxtVw'");
    target.nbrMomentsTxtVw = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.imageUserProfile, "field 'profileImgVw'");
    target.profileImgVw = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.cover_picture, "field 'coverImgVw'");
    target.coverImgVw = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_following_value, "field 'nbrFollowingTxtVw'");
    target.nbrFollowingTxtVw = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_followers_value, "field 'nbrFollowersTxtVw'");
    target.nbrFollowersTxtVw = (android.widget.TextView) view;
  }

  /**
   * Sets every injected field back to null so the holder keeps no references to the views. Any use
   * of a field after this and before the next inject throws NullPointerException.
   */
  public static void reset(com.ixvomex.android.viewHolders.ProfessionalProfileViewHeaderViewHolder target) {
    target.proNameTxtVw = null;
    target.followingBtn = null;
    target.momentBtn = null;
    target.proPositionTxtVw = null;
    target.proResumeTxtVw = null;
    target.followersBtn = null;
    target.proLikesTxtVw = null;
    target.nbrMomentsTxtVw = null;
    target.profileImgVw = null;
    target.coverImgVw = null;
    target.nbrFollowingTxtVw = null;
    target.nbrFollowersTxtVw = null;
  }
}
