package com.ixvomex.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

/**
 * View injector for {@link ChangePasswordFragment}
 */
public class ChangePasswordFragment$$ViewInjector {

    /**
     * Inject widgets for reading them from a {@link ChangePasswordFragment}
     *
     * @param finder injector finder
     * @param target instance you want to inject into
     * @param source view where you want to take widgets from
     */
    public static void inject(ButterKnife.Finder finder, ChangePasswordFragment target, Object source) {
        // Each lookup fails with the quoted field name if the id is absent from source, so the
        // layout must contain every view below.
        View view = finder.findRequiredView(source, R.id.change_password_error_message, "field 'changePasswordError'");
        target.changePasswordError = (TextView) view;
        view = finder.findRequiredView(source, R.id.change_password_btn, "field 'changePasswordBtn'");
        target.changePasswordBtn = (Button) view;
        view = finder.findRequiredView(source, R.id.password_confirm, "field 'confirmPasswordTxtView'");
        target.confirmPasswordTxtView = (TextView) view;
        view = finder.findRequiredView(source, R.id.change_password_status, "field 'changePasswordStatus'");
        target.changePasswordStatus = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.change_password_activity_indicator, "field 'changePasswordInprogress'");
        target.changePasswordInprogress = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.password_new, "field 'newPasswordTxtView'");
        target.newPasswordTxtView = (TextView) view;
    }

    /**
     * Reset the widgets binded from the given instance
     *
     * @param target instance to reset
     */
    public static void reset(ChangePasswordFragment target) {
        // Clears exactly the fields set by inject. A field added to one method must also be added
        // to the other.
        target.changePasswordError = null;
        target.changePasswordBtn = null;
        target.confirmPasswordTxtView = null;
        target.changePasswordStatus = null;
        target.changePasswordInprogress = null;
        target.newPasswordTxtView = null;
    }
}
