/*
 * Connects the expertise card holder's title and container fields to views found by id in the
 * given source, and clears both fields again on reset.
 */
package com.ixvomex.android.viewHolders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

public class ProfessionalProfileViewExpertiseViewHolder$$ViewInjector {
  /**
   * Each required lookup carries a field description for the error raised when the id is missing,
   * and the cast fixes the widget type the field expects.
   */
  public static void inject(ButterKnife.Finder finder, final ProfessionalProfileViewExpertiseViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_card_view_title, "field 'titleCard'");
    target.titleCard = (TextView) view;
    view = finder.findRequiredView(source, R.id.card_view_container, "field 'cardContainer'");
    target.cardContainer = (LinearLayout) view;
  }

  public static void reset(ProfessionalProfileViewExpertiseViewHolder target) {
    target.titleCard = null;
    target.cardContainer = null;
  }
}
