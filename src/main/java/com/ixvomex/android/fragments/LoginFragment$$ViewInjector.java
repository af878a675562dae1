/*
 * Binds the login screen's eight widgets into LoginFragment's fields and clears them again; it is
 * the view lookup that ButterKnife runs for the fragment's @InjectView fields.
 */
package com.ixvomex.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

public class LoginFragment$$ViewInjector {
  /**
   * Every field takes the same two steps: findRequiredView looks the id up in source and throws,
   * naming the quoted field, if no such view exists; the result is then cast to the field's
   * declared widget type, so a layout that puts a different widget class under one of these ids
   * fails here with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixvomex.android.fragments.LoginFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username, "field 'usernameTxtView'");
    target.usernameTxtView = (EditText) view;
    view = finder.findRequiredView(source, R.id.password, "field 'passwordTxtView'");
    target.passwordTxtView = (EditText) view;
    view = finder.findRequiredView(source, R.id.join_link, "field 'joinTxtView'");
    target.joinTxtView = (TextView) view;
    view = finder.findRequiredView(source, R.id.login_scroll_view, "field 'loginScrollView'");
    target.loginScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.error_message, "field 'errorMessageTxtView'");
    target.errorMessageTxtView = (TextView) view;
    view = finder.findRequiredView(source, R.id.help_link, "field 'helpTxtView'");
    target.helpTxtView = (TextView) view;
    view = finder.findRequiredView(source, R.id.ctrl_activity_indicator, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.login_button, "field 'loginButton'");
    target.loginButton = (Button) view;
  }

  /**
   * Nulls all eight fields that inject sets, so the fragment keeps no view references afterwards.
   */
  public static void reset(com.ixvomex.android.fragments.LoginFragment target) {
    target.usernameTxtView = null;
    target.passwordTxtView = null;
    target.joinTxtView = null;
    target.loginScrollView = null;
    target.errorMessageTxtView = null;
    target.helpTxtView = null;
    target.progressBar = null;
    target.loginButton = null;
  }
}
