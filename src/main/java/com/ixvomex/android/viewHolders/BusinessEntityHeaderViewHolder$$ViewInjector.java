/*
 * Binds the header holder's annotated fields: inject looks up each view by id in source through
 * the finder and casts it to the field's type, and reset sets every field back to null.
 */
package com.ixvomex.android.viewHolders;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;
import com.ixvomex.android.R;

public class BusinessEntityHeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixvomex.android.viewHolders.BusinessEntityHeaderViewHolder target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted field name goes into its error
    // message.
    view = finder.findRequiredView(source, R.id.city, "field 'venueCityCountry'");
    target.venueCityCountry = (TextView) view;
    view = finder.findRequiredView(source, R.id.pictures_pager, "field 'picturesPager'");
    target.picturesPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.venue_address, "field 'venueAddress'");
    target.venueAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.pictures_indicator, "field 'picturesIndicator'");
    target.picturesIndicator = (CirclePageIndicator) view;
    view = finder.findRequiredView(source, R.id.about_venue, "field 'venueAbout'");
    target.venueAbout = (TextView) view;
  }

  /**
   * Drops every view reference that inject set.
   */
  public static void reset(com.ixvomex.android.viewHolders.BusinessEntityHeaderViewHolder target) {
    target.venueCityCountry = null;
    target.picturesPager = null;
    target.venueAddress = null;
    target.picturesIndicator = null;
    target.venueAbout = null;
  }
}
