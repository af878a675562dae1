/*
 * Wires the six widgets of the profile "about" card into a ProfessionalProfileAboutViewHolder and
 * later releases them. inject finds each view in source by resource id through the finder and
 * casts it to the field's widget type, and reset sets each of those fields back to null.
 */
package com.ixvomex.android.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

public class ProfessionalProfileAboutViewHolder$$ViewInjector {
  /**
   * findRequiredView is used for every field, so a layout lacking any of these ids fails during
   * inject, with the quoted field name in the error message.
   */
  public static void inject(ButterKnife.Finder finder, final ProfessionalProfileAboutViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.from, "field 'textViewfrom'");
    target.textViewfrom = (TextView) view;
    view = finder.findRequiredView(source, R.id.studied_at, "field 'textViewStudyAt'");
    target.textViewStudyAt = (TextView) view;
    view = finder.findRequiredView(source, R.id.country_flag, "field 'flagView'");
    target.flagView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
    target.mainLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.professional_experience_layout, "field 'layoutProfessionalExperience'");
    target.layoutProfessionalExperience = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.expertise, "field 'textViewExpertise'");
    target.textViewExpertise = (TextView) view;
  }

  public static void reset(ProfessionalProfileAboutViewHolder target) {
    target.textViewfrom = null;
    target.textViewStudyAt = null;
    target.flagView = null;
    target.mainLayout = null;
    target.layoutProfessionalExperience = null;
    target.textViewExpertise = null;
  }
}
