/*
 * Binds fifteen views of the professional edit-profile fragment to its fields. inject looks up
 * each view by resource id in the given source through a ButterKnife finder, casts it to its
 * widget type and stores it in the matching field of the target. reset undoes this by setting the
 * same fields to null. inject needs a source whose view hierarchy already holds these ids.
 */
package com.ixvomex.android.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

public class ProfessionalEditProfileFragment$$ViewInjector {
  /**
   * Every lookup is required: findRequiredView throws, naming the quoted field, instead of
   * returning null when the id is absent. So a layout missing one id stops injection there, and
   * the fields after it stay unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixvomex.android.fragments.ProfessionalEditProfileFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_cover, "field 'imageViewChefCover'");
    target.imageViewChefCover = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageChefPicture, "field 'imageViewChefProfile'");
    target.imageViewChefProfile = (ImageView) view;
    view = finder.findRequiredView(source, R.id.professional_specialities, "field 'professionalSpecialitiesTxtView'");
    target.professionalSpecialitiesTxtView = (TextView) view;
    // The cast must match the widget the layout declares for this id, or a ClassCastException is
    // thrown. Here the country field is an AutoCompleteTextView rather than a plain TextView.
    view = finder.findRequiredView(source, R.id.autocomplete_country, "field 'professionalOriginTxtView'");
    target.professionalOriginTxtView = (AutoCompleteTextView) view;
    view = finder.findRequiredView(source, R.id.professional_position, "field 'professionalPositionSpinnerView'");
    target.professionalPositionSpinnerView = (Spinner) view;
    view = finder.findRequiredView(source, R.id.professional_firstname, "field 'professionalFirstnameTxtView'");
    target.professionalFirstnameTxtView = (TextView) view;
    view = finder.findRequiredView(source, R.id.professional_lastname, "field 'professionalLastnameTxtView'");
    target.professionalLastnameTxtView = (TextView) view;
    view = finder.findRequiredView(source, R.id.school_name, "field 'schoolNameTxtView'");
    target.schoolNameTxtView = (TextView) view;
    view = finder.findRequiredView(source, R.id.professional_summary, "field 'professionalSummaryTxtView'");
    target.professionalSummaryTxtView = (TextView) view;
    view = finder.findRequiredView(source, R.id.school_city_name, "field 'schoolCityTxtView'");
    target.schoolCityTxtView = (TextView) view;
    // The restaurant_name id fills businessEntityTxtView, and this field is typed EditText rather
    // than TextView.
    view = finder.findRequiredView(source, R.id.restaurant_name, "field 'businessEntityTxtView'");
    target.businessEntityTxtView = (EditText) view;
    view = finder.findRequiredView(source, R.id.autocomplete_country_school, "field 'schoolCountryTxtView'");
    target.schoolCountryTxtView = (AutoCompleteTextView) view;
    view = finder.findRequiredView(source, R.id.change_password_view, "field 'changePasswordView'");
    target.changePasswordView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.view_picture_profile, "field 'viewPictureChefProfile'");
    target.viewPictureChefProfile = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.professional_email, "field 'professionalEmailTxtView'");
    target.professionalEmailTxtView = (TextView) view;
  }

  /**
   * Clears exactly the fifteen fields inject sets, in the same order. Afterwards each field is
   * null until inject runs again, so code touching them in between must handle null.
   */
  public static void reset(com.ixvomex.android.fragments.ProfessionalEditProfileFragment target) {
    target.imageViewChefCover = null;
    target.imageViewChefProfile = null;
    target.professionalSpecialitiesTxtView = null;
    target.professionalOriginTxtView = null;
    target.professionalPositionSpinnerView = null;
    target.professionalFirstnameTxtView = null;
    target.professionalLastnameTxtView = null;
    target.schoolNameTxtView = null;
    target.professionalSummaryTxtView = null;
    target.schoolCityTxtView = null;
    target.businessEntityTxtView = null;
    target.schoolCountryTxtView = null;
    target.changePasswordView = null;
    target.viewPictureChefProfile = null;
    target.professionalEmailTxtView = null;
  }
}
