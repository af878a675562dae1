/*
 * Binds the street field, name field and request button of BusinessEntityRequestForNewFragment to
 * their views by resource id, and clears those bindings again. inject must run on an inflated view
 * before the fragment touches these fields.
 */
package com.ixvomex.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

public class BusinessEntityRequestForNewFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixvomex.android.fragments.BusinessEntityRequestForNewFragment target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is not found under source. A
    // view with the id but of another type fails at the cast instead.
    view = finder.findRequiredView(source, R.id.new_business_entity_street, "field 'streetText'");
    target.streetText = (EditText) view;
    view = finder.findRequiredView(source, R.id.new_business_entity_name, "field 'nameText'");
    target.nameText = (EditText) view;
    view = finder.findRequiredView(source, R.id.request_new_business_entity_button, "field 'addBusinessEntityButton'");
    target.addBusinessEntityButton = (Button) view;
  }

  /**
   * Clears the same three fields that inject sets.
   */
  public static void reset(com.ixvomex.android.fragments.BusinessEntityRequestForNewFragment target) {
    target.streetText = null;
    target.nameText = null;
    target.addBusinessEntityButton = null;
  }
}
