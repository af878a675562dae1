/*
 * Renders the general information card: a "From" line with a country flag and a "Studied at" line.
 * The constructor binds the title and container, inflates the general-info layout once, keeps its
 * three child views and adds it to the container. bind then only fills or hides those views. Null
 * fields of the professional count as empty strings, and a line with nothing to show is hidden.
 */
package com.ixvomex.android.viewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ellerel.dto.ProfessionalDto;
import com.ixvomex.android.R;

import java.util.Locale;

public class ProfessionalProfileViewGeneralInfoViewHolder extends RecyclerView.ViewHolder {

	@InjectView(R.id.card_view_container) LinearLayout cardContainer;
	@InjectView(R.id.profile_card_view_title) TextView titleCard;

	/**
	 * These views sit inside the general-info layout; they are found once in the constructor and
	 * reused by every bind.
	 */
	TextView fromTxtVw;
	TextView studiedAtTxtVw;
	ImageView flagImgVw;

	private Context mContext;

	public ProfessionalProfileViewGeneralInfoViewHolder(View itemView, Context context) {
		super(itemView);
		mContext = context;
		ButterKnife.inject(this, itemView);
		// Inflated with no root, so the layout root's own layout params are dropped and addView
		// gives it the container's default ones.
		View generalInfoView = LayoutInflater.from(context).inflate(R.layout.view_professional_profile_view_general_info, null, false);
		this.fromTxtVw = (TextView) generalInfoView.findViewById(R.id.from);
		this.studiedAtTxtVw = (TextView) generalInfoView.findViewById(R.id.studied_at);
		this.flagImgVw = (ImageView) generalInfoView.findViewById(R.id.country_flag);
		cardContainer.addView(generalInfoView);
	}

	public static ProfessionalProfileViewGeneralInfoViewHolder createInstance(ViewGroup parent, Context context) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.view_profile_card, parent, false);
		return new ProfessionalProfileViewGeneralInfoViewHolder(itemView, context);
	}

	public void bind(ProfessionalDto pro) {
		/** Set the title of the card */
		titleCard.setText(mContext.getString(R.string.general_information_title));
		/** Extract data from the General Information model from pro */
		String from = "";
		String schoolName = "";
		String schoolCity = "";
		String schoolCountry = "";
		// Turning nulls into empty strings lets every check below rely on isEmpty alone.
		if (pro.getCountry() != null) {
			from = pro.getCountry();
		}
		if (pro.getSchoolName() != null) {
			schoolName = pro.getSchoolName();
		}
		if (pro.getSchoolCity() != null) {
			schoolCity = pro.getSchoolCity();
		}
		if (pro.getSchoolCountry() != null) {
			schoolCountry = pro.getSchoolCountry();
		}
		/** This will build the "From" line */
		if (!from.isEmpty()) {
			// Both views are made visible again because an earlier bind of this holder may have
			// hidden them.
			fromTxtVw.setVisibility(View.VISIBLE);
			flagImgVw.setVisibility(View.VISIBLE);
			// The country is inserted into the from resource string through String.format.
			fromTxtVw.setText(String.format(mContext.getString(R.string.from), from));
			/** Then sets the flag if it's possible */
			if (from.toLowerCase(Locale.US).equals("france") ||
					from.toLowerCase(Locale.CHINESE).equals("法国")) {
				// Matching is on exact text: either the English name lower-cased with Locale.US or
				// the Chinese-script name, which lowercasing leaves unchanged. The first matching
				// branch sets the flag, so "France" and "FRANCE" both land here.
				flagImgVw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_france_32x20pt));
			} else if (from.toLowerCase(Locale.US).equals("australia") ||
					from.toLowerCase(Locale.CHINESE).equals("澳大利亚")) {
				flagImgVw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_australia_32x20pt));
			} else if (from.toLowerCase(Locale.US).equals("austria") ||
					from.toLowerCase(Locale.CHINESE).equals("奥地利")) {
				flagImgVw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_austria_32x20dp));
			} else if (from.toLowerCase(Locale.US).equals("belgium") ||
					from.toLowerCase(Locale.CHINESE).equals("比利时")) {
				flagImgVw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_belgium_32x20pt));
			} else if (from.toLowerCase(Locale.US).equals("canada") ||
					from.toLowerCase(Locale.CHINESE).equals("加拿大")) {
				flagImgVw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_canada_32x20pt));
			} else if (from.toLowerCase(Locale.US).equals("china") ||
					from.toLowerCase(Locale.CHINESE).equals("中国")) {
				flagImgVw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_china_32x20pt));
			} else if (from.toLowerCase(Locale.US).equals("ecuador") ||
					from.toLowerCase(Locale.CHINESE).equals("厄瓜多尔")) {
				flagImgVw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_ecuador_32x20pt));
			} else if (from.toLowerCase(Locale.US).equals("germany") ||
					from.toLowerCase(Locale.CHINESE).equals("德国")) {
				flagImgVw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_germany_32x20pt));
			} else if (from.toLowerCase(Locale.US).equals("italy") ||
					from.toLowerCase(Locale.CHINESE).equals("意大利")) {
				flagImgVw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_italy_32x20pt));
			} else if (from.toLowerCase(Locale.US).equals("japan") ||
					from.toLowerCase(Locale.CHINESE).equals("日本")) {
				flagImgVw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_japan_32x20pt));
			} else if (from.toLowerCase(Locale.US).equals("korea") ||
					from.toLowerCase(Locale.CHINESE).equals("韩国")) {
				flagImgVw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_korea_32x20pt));
			} else if (from.toLowerCase(Locale.US).equals("mexico") ||
					from.toLowerCase(Locale.CHINESE).equals("墨西哥")) {
				flagImgVw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_mexico_32x20pt));
			} else if (from.toLowerCase(Locale.US).equals("new zealand") ||
					from.toLowerCase(Locale.CHINESE).equals("新西兰")) {
				flagImgVw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_newzealand_32x20pt));
			} else if (from.toLowerCase(Locale.US).equals("singapore") ||
					from.toLowerCase(Locale.CHINESE).equals("新加坡")) {
				flagImgVw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_singapor_32x20pt));
			} else if (from.toLowerCase(Locale.US).equals("spain") ||
					from.toLowerCase(Locale.CHINESE).equals("西班牙")) {
				flagImgVw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_spain_32x20pt));
			} else if (from.toLowerCase(Locale.US).equals("switzerland") ||
					from.toLowerCase(Locale.CHINESE).equals("瑞士")) {
				flagImgVw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_switzerland_32x20dp));
			} else if (from.toLowerCase(Locale.US).equals("thailand") ||
					from.toLowerCase(Locale.CHINESE).equals("泰国")) {
				flagImgVw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_thailand_32x20pt));
			} else if (from.toLowerCase(Locale.US).equals("united kingdom") ||
					from.toLowerCase(Locale.US).equals("uk") ||
					from.toLowerCase(Locale.US).equals("england") ||
					from.toLowerCase(Locale.CHINESE).equals("联合王国")) {
				// Several spellings lead to this one flag, including the short form uk.
				flagImgVw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_uk_32x20pt));
			} else if (from.toLowerCase(Locale.US).equals("united states") ||
					from.toLowerCase(Locale.US).equals("us") ||
					from.toLowerCase(Locale.CHINESE).equals("美国") ||
					from.toLowerCase(Locale.CHINESE).equals("美国国家")) {
				// Several spellings lead to this one flag, including the short form us.
				flagImgVw.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_us_32x20pt));
			}
		} else {
			// With no country, both the text and the flag are hidden.
			fromTxtVw.setVisibility(View.GONE);
			flagImgVw.setVisibility(View.GONE);
		}

		/** This section will build the "Studied at ..." area */
		String schoolPosition = "";
		// Builds "city, country", e.g. Lyon and France give "Lyon, France"; when only one of them
		// is set, only that one is used.
		if (!schoolCity.isEmpty()) {
			schoolPosition += schoolCity;
		}
		if (!schoolPosition.isEmpty()) {
			if (!schoolCountry.isEmpty()) {
				schoolPosition += ", " + schoolCountry;
			}
		} else {
			if (!schoolCountry.isEmpty()) {
				schoolPosition += schoolCountry;
			}
		}
		// Visibility is reset first so that a holder hidden by an earlier bind shows again when
		// there is text.
		studiedAtTxtVw.setVisibility(View.VISIBLE);
		// The template depends on which parts exist: study_at for the school name only, study_in
		// for the place only, and study_at_in for both, e.g. "X" with "Lyon, France". With
		// neither, the line is hidden. Html.fromHtml renders any markup in the formatted resource
		// string.
		if (schoolPosition.isEmpty()) {
			if (!schoolName.isEmpty()) {
				studiedAtTxtVw.setText(Html.fromHtml(String.format(mContext.getString(R.string.study_at), schoolName)));
			} else {
				studiedAtTxtVw.setVisibility(View.GONE);
			}
		} else {
			if (schoolName.isEmpty()) {
				studiedAtTxtVw.setText(Html.fromHtml(String.format(mContext.getString(R.string.study_in), schoolPosition)));
			} else {
				studiedAtTxtVw.setText(Html.fromHtml(String.format(mContext.getString(R.string.study_at_in), schoolName, schoolPosition)));
			}
		}
	}
}
