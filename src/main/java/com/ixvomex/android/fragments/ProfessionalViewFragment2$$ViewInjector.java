/*
 * Binds the ten view fields of ProfessionalViewFragment2 to views in an inflated layout, and
 * clears them again. inject looks up each id through the finder on source and casts the result to
 * the field's widget type. reset nulls the same ten fields, so the fragment no longer holds the
 * views once it is called.
 */
package com.ixvomex.android.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

public class ProfessionalViewFragment2$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from source, and the quoted field text is the
   * description passed with that lookup so the failure can name the field. Each cast here must
   * match the widget type declared on the fragment's field, or the assignment throws a
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixvomex.android.fragments.ProfessionalViewFragment2 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.professional_resume, "field 'proResumeTxtVw'");
    target.proResumeTxtVw = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.professional_view_profile_container, "field 'professionalViewContainer'");
    target.professionalViewContainer = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_following_value, "field 'nbrFollowingTxtVw'");
    target.nbrFollowingTxtVw = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_moment_value, "field 'nbrMomentsTxtVw'");
    target.nbrMomentsTxtVw = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_followers_value, "field 'nbrFollowersTxtVw'");
    target.nbrFollowersTxtVw = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.imageUserProfile, "field 'profileImgVw'");
    target.profileImgVw = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.professional_field_name, "field 'proNameTxtVw'");
    target.proNameTxtVw = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.professional_position, "field 'proPositionTxtVw'");
    target.proPositionTxtVw = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.cover_picture, "field 'coverImgVw'");
    target.coverImgVw = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.nbr_likes, "field 'proLikesTxtVw'");
    target.proLikesTxtVw = (android.widget.TextView) view;
  }

  /**
   * Must null exactly the fields that inject sets. A field bound in inject but left out here would
   * keep its view referenced after reset.
   */
  public static void reset(com.ixvomex.android.fragments.ProfessionalViewFragment2 target) {
    target.proResumeTxtVw = null;
    target.professionalViewContainer = null;
    target.nbrFollowingTxtVw = null;
    target.nbrMomentsTxtVw = null;
    target.nbrFollowersTxtVw = null;
    target.profileImgVw = null;
    target.proNameTxtVw = null;
    target.proPositionTxtVw = null;
    target.coverImgVw = null;
    target.proLikesTxtVw = null;
  }
}
