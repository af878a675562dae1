/*
 * Binds WelcomeFragment's three view fields to views by id in an inflated layout, and reset clears
 * those same fields again.
 */
package com.ixvomex.android.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.ixvomex.android.R;

public class WelcomeFragment$$ViewInjector {
    /**
     * Each lookup fails if its id is absent from source. Each cast must match the type of the
     * fragment's field.
     */
    public static void inject(ButterKnife.Finder finder, final com.ixvomex.android.fragments.WelcomeFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wechat_login, "field 'wechatLogin'");
        target.wechatLogin = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.professional_login_access_view, "field 'accessProLoginTxtView'");
        target.accessProLoginTxtView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.login_professional_access_arrow, "field 'accessProLoginImageView'");
        target.accessProLoginImageView = (android.widget.ImageView) view;
    }

    public static void reset(com.ixvomex.android.fragments.WelcomeFragment target) {
        target.wechatLogin = null;
        target.accessProLoginTxtView = null;
        target.accessProLoginImageView = null;
    }
}
