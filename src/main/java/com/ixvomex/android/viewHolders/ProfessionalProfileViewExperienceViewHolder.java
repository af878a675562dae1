/*
 * Renders one card with a row for each professional experience. createInstance inflates the shared
 * card layout and builds the holder, whose constructor binds the container and title views and
 * prepares an image loader. bind clears rows left by an earlier bind. For each experience it then
 * inflates a row and fills or hides its position, company-and-city text, circular picture and date
 * range. It hides the separator on the last row and, when the business entity has a uuid, makes
 * the row open that entity. getMonthForInt turns a Calendar month index into a month name for the
 * date range.
 */
package com.ixvomex.android.viewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ellerel.dto.ProfessionalBusinessEntityDto;
import com.squareup.picasso.Picasso;
import com.ixvomex.android.R;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.utils.CircleTransform;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;

/**
 * Card listing the experiences on professional profile view.
 */
public class ProfessionalProfileViewExperienceViewHolder extends RecyclerView.ViewHolder {

	@InjectView(R.id.card_view_container) LinearLayout cardContainer;
	@InjectView(R.id.profile_card_view_title) TextView titleCard;

	private Context mContext;
	/**
	 * One Picasso instance per holder, reused for every row's picture.
	 */
	private Picasso mPicasso;

	public ProfessionalProfileViewExperienceViewHolder(View itemView, Context context) {
		super(itemView);
		mContext = context;
		mPicasso = Picasso.with(mContext);
		// Must run before bind, which relies on cardContainer and titleCard being set.
		ButterKnife.inject(this, itemView);
	}

	public static ProfessionalProfileViewExperienceViewHolder createInstance(ViewGroup parent, Context context) {
		// Passing the parent with attachToRoot false gives the item layout params that suit the
		// parent, while the RecyclerView does the attaching itself.
		View itemView = LayoutInflater.from(context).inflate(R.layout.view_profile_card, parent, false);
		return new ProfessionalProfileViewExperienceViewHolder(itemView, context);
	}

	public void bind(List<ProfessionalBusinessEntityDto> proExperiences) {
		/** Set the title of the card (here it's generic for using the card on 0, 1 or more elements) */
		titleCard.setText(mContext.getString(R.string.experience_title));
		// Keeps only the container's first child and drops the rows of a previous bind, so a
		// reused holder does not stack old experiences under new ones.
		cardContainer.removeViews(1, cardContainer.getChildCount() - 1);
		/** For all the experiences */
		int xpCount = 0;
		for (ProfessionalBusinessEntityDto xpPro : proExperiences) {
			// The temporary LinearLayout root only supplies LinearLayout layout params for the
			// row's root attributes; the row is attached later by addView.
			final View xpView = LayoutInflater.from(mContext).inflate(R.layout.view_professional_experience, new LinearLayout(mContext), false);
			TextView positionView = (TextView) xpView.findViewById(R.id.position);
			TextView companyView = (TextView) xpView.findViewById(R.id.company);
			TextView timeLineView = (TextView) xpView.findViewById(R.id.timeline);
			final FrameLayout pictureFrame = (FrameLayout) xpView.findViewById(R.id.picture_area);
			ImageView expPictureView = (ImageView) xpView.findViewById(R.id.image_venue_picture);
			View separator = xpView.findViewById(R.id.separator);
			/** For the position => gives it to the view or get off it */
			if (xpPro.getPosition() != null && !xpPro.getPosition().isEmpty()) {
				positionView.setText(xpPro.getPosition());
			} else {
				positionView.setVisibility(View.GONE);
			}
			/** For the business entity */
			String companyTxt = "";
			if (xpPro.getBusinessEntity() != null) {
				/** Gets the picture for the left box of the experience */
				String firstPictureName = "";
				// The picture file name comes from the first element of the pictures collection;
				// it stays empty when there is none, which hides the picture frame below.
				if (xpPro.getBusinessEntity().getPictures() != null &&
						xpPro.getBusinessEntity().getPictures().size() > 0 &&
						xpPro.getBusinessEntity().getPictures().iterator().hasNext()) {
					try {
						firstPictureName = xpPro.getBusinessEntity().getPictures().iterator().next().getPictureFileName();
					} catch (NullPointerException npe) {
					}
				}
				if (!firstPictureName.isEmpty()) {
					// Requires the context to be MainActivity: the URL is its venue base URL with
					// the file name appended, and CircleTransform crops the loaded image.
					mPicasso.load(((MainActivity) mContext).getCURRENT_S3_VENUES_BASE_URL() + firstPictureName)
							.transform(new CircleTransform())
							.into(expPictureView);
				} else {
					pictureFrame.setVisibility(View.GONE);
				}
				// Builds "name - city", e.g. name Acme and city Lyon give "Acme - Lyon"; without a
				// name only "Lyon" is used, and with neither the company line is hidden.
				if (xpPro.getBusinessEntity().getName() != null && !xpPro.getBusinessEntity().getName().isEmpty()) {
					companyTxt += xpPro.getBusinessEntity().getName();
				}
				/** For the venue put the town after the company name */
				if (!companyTxt.isEmpty()) {
					if (xpPro.getBusinessEntity().getCity() != null &&
						xpPro.getBusinessEntity().getCity().getName() != null &&
						!xpPro.getBusinessEntity().getCity().getName().isEmpty()) {
						companyTxt += " - " + xpPro.getBusinessEntity().getCity().getName();
					}
				/** For the venue or the company name is missing, add only town */
				} else {
					if (xpPro.getBusinessEntity().getCity() != null &&
						xpPro.getBusinessEntity().getCity().getName() != null &&
						!xpPro.getBusinessEntity().getCity().getName().isEmpty()) {
						companyTxt += xpPro.getBusinessEntity().getCity().getName();
					}
				}
			/** For the informal description */
			} else if (xpPro.getCompanyName() != null) {
				// Without a business entity, the free-text company name is shown as given.
				companyTxt = companyTxt + xpPro.getCompanyName();
			}
			if (!companyTxt.isEmpty()) {
				companyView.setText(companyTxt);
			} else {
				companyView.setVisibility(View.GONE);
			}
			/** For the TimeLine */
			String timeline = "";
			// Only a start date yields a timeline; a stop date alone is ignored and the line is
			// hidden. Calendar months are 0-based, so a start in March 2015 with no stop gives the
			// March name, " 2015 - ", then the today string.
			if (xpPro.getDateStart() != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(xpPro.getDateStart());
				timeline = getMonthForInt(calendar.get(Calendar.MONTH)) + " " + calendar.get(Calendar.YEAR) + " - ";
				if (xpPro.getDateStop() != null) {
					calendar = Calendar.getInstance();
					calendar.setTime(xpPro.getDateStop());
					timeline += getMonthForInt(calendar.get(Calendar.MONTH)) + " " + calendar.get(Calendar.YEAR);
				} else {
					timeline += mContext.getString(R.string.today);
				}
			}
			if (timeline.isEmpty()) {
				timeLineView.setVisibility(View.GONE);
			} else {
				timeLineView.setText(timeline);
			}
			/** If it's the last, remove the separator */
			xpCount++;
			// xpCount is incremented first, so it equals the list size on the last row; for
			// example, the third of three rows hides its separator.
			if (proExperiences.size() <= xpCount) {
				separator.setVisibility(View.GONE);
			}
			// The uuid is stored as the row's tag and read back on click, where the MainActivity
			// context opens that business entity's view.
			if (xpPro.getBusinessEntity() != null && xpPro.getBusinessEntity().getUuid() != null && !xpPro.getBusinessEntity().getUuid().isEmpty()) {
				xpView.setTag(xpPro.getBusinessEntity().getUuid());
				xpView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((MainActivity) mContext).goToBusinessEntityViewFragment((String) xpView.getTag());
					}
				});
			}
			cardContainer.addView(xpView);
		}
	}

	/**
	 * Uses the month names of the default locale. Calendar.MONTH values 0 to 11 map directly, e.g.
	 * 2 gives the third month name, and any other value returns "wrong". The range check also
	 * excludes the extra thirteenth entry that getMonths returns.
	 */
	public static String getMonthForInt(int num) {
		String month = "wrong";
		DateFormatSymbols dFS = new DateFormatSymbols();
		String[] months = dFS.getMonths();
		if (num >= 0 && num <= 11) {
			month = months[num];
		}
		return month;
	}
}
