/*
 * Renders a card that lists expertises as one comma-separated line of text. The constructor binds
 * the title and container, then creates a single TextView once and adds it to the container, so
 * bind only updates its text instead of adding views.
 */
package com.ixvomex.android.viewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixvomex.android.R;

import java.util.List;

/**
 * Card listing the expertises on professional profile view.
 */
public class ProfessionalProfileViewExpertiseViewHolder extends RecyclerView.ViewHolder {

	@InjectView(R.id.card_view_container) LinearLayout cardContainer;
	@InjectView(R.id.profile_card_view_title) TextView titleCard;

	TextView expertiseListTxtVw;

	private Context mContext;

	public ProfessionalProfileViewExpertiseViewHolder(View itemView, Context context) {
		super(itemView);
		mContext = context;
		ButterKnife.inject(this, itemView);
		// Text size 14 is in sp, the default unit of setTextSize.
		this.expertiseListTxtVw = new TextView(mContext);
		expertiseListTxtVw.setTextSize(14);
		expertiseListTxtVw.setTextColor(mContext.getResources().getColor(R.color.black_87));
		cardContainer.addView(expertiseListTxtVw);
	}

	public static ProfessionalProfileViewExpertiseViewHolder createInstance(ViewGroup parent, Context context) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.view_profile_card, parent, false);
		return new ProfessionalProfileViewExpertiseViewHolder(itemView, context);
	}

	public void bind(List<String> proExpertises) {
		/** Set the title of the card */
		titleCard.setText(mContext.getString(R.string.expertises));
		/** For all the expertise, appends to the String */
		String expertise = "";
		// Each item gets ", " appended and the last two characters are cut off, e.g. Wine and
		// Cocktails give "Wine, Cocktails". For an empty list the string stays empty and no text
		// is set.
		for (String s : proExpertises) {
			expertise = expertise + s + ", ";
		}
		/** Strip the last characters if needed */
		if (expertise.length() > 2) {
			expertise = expertise.substring(0, expertise.length() - 2);
			expertiseListTxtVw.setText(expertise);
		}
	}
}
