/*
 * Binds the new-post screen's views to the matching PostNewFragment fields by resource id, and
 * nulls them again. inject finds each of the six views in the source and casts it to the field
 * type; reset clears the same six fields.
 */
package com.ixvomex.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.ixvomex.android.R;
import com.ixvomex.android.utils.ExpandableHeightGridView;

public class PostNewFragment$$ViewInjector {
  /**
   * A missing id makes findRequiredView fail with a message naming the field, and a view of
   * another class makes the cast throw.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixvomex.android.fragments.PostNewFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_weixin, "field 'weixinBtn'");
    target.weixinBtn = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.btn_post, "field 'postBtn'");
    target.postBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.cancel_location, "field 'cancelLocationBtn'");
    target.cancelLocationBtn = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.grid_pictures, "field 'gridView'");
    target.gridView = (ExpandableHeightGridView) view;
    view = finder.findRequiredView(source, R.id.etxt_comment, "field 'commentTxtView'");
    target.commentTxtView = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_set_location, "field 'setLocationBtn'");
    target.setLocationBtn = (Button) view;
  }

  /**
   * Keep this field list in step with inject whenever a binding is added or removed.
   */
  public static void reset(com.ixvomex.android.fragments.PostNewFragment target) {
    target.weixinBtn = null;
    target.postBtn = null;
    target.cancelLocationBtn = null;
    target.gridView = null;
    target.commentTxtView = null;
    target.setLocationBtn = null;
  }
}
