/*
 * Binds BusinessEntitySearchFragment's search button and search text field to their views by
 * resource id, and clears both again. The fragment calls inject on its header view in onCreate.
 */
package com.ixvomex.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

public class BusinessEntitySearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixvomex.android.fragments.BusinessEntitySearchFragment target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if the header view has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.search_button, "field 'searchButton'");
    target.searchButton = (Button) view;
    view = finder.findRequiredView(source, R.id.search_string, "field 'searchText'");
    target.searchText = (EditText) view;
  }

  /**
   * Nulls the same two fields that inject assigns.
   */
  public static void reset(com.ixvomex.android.fragments.BusinessEntitySearchFragment target) {
    target.searchButton = null;
    target.searchText = null;
  }
}
