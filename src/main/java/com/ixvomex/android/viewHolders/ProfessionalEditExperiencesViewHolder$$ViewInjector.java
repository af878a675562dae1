/*
 * Wires the six widgets of an editable experience row into a ProfessionalEditExperiencesViewHolder
 * and later releases them. inject looks up each view in source by resource id through the finder
 * and casts it to the field's widget type, while reset sets each of those fields back to null.
 */
package com.ixvomex.android.viewHolders;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

public class ProfessionalEditExperiencesViewHolder$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout without one of these ids fails at that
   * lookup; the quoted string names the field for the error message.
   */
  public static void inject(ButterKnife.Finder finder, final ProfessionalEditExperiencesViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
    target.addBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.professional_xp_to, "field 'toXpDate'");
    target.toXpDate = (EditText) view;
    view = finder.findRequiredView(source, R.id.professional_xp_from, "field 'fromXpDate'");
    target.fromXpDate = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn'");
    target.deleteBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.professional_xp_restaurant, "field 'placeTxtView'");
    target.placeTxtView = (EditText) view;
    view = finder.findRequiredView(source, R.id.professional_xp_position, "field 'positionTxtView'");
    target.positionTxtView = (EditText) view;
  }

  public static void reset(ProfessionalEditExperiencesViewHolder target) {
    target.addBtn = null;
    target.toXpDate = null;
    target.fromXpDate = null;
    target.deleteBtn = null;
    target.placeTxtView = null;
    target.positionTxtView = null;
  }
}
