/*
 * Fills a RecyclerView row with a professional's summary from a ProfessionalDto: origin country
 * and flag, where they studied, their specialities, and one inflated sub-view per work experience.
 * bind rebuilds the experience list each time, first removing rows added by an earlier bind and
 * then appending new ones below the layout's first two fixed children. Picture URLs and the
 * minimum row height come from the context, which must be a MainActivity. getMonthForInt turns
 * 0-based Calendar months into month names for the experience timelines.
 */
package com.ixvomex.android.viewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.ellerel.dto.ProfessionalDto;
import com.squareup.picasso.Picasso;
import com.ixvomex.android.R;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.utils.CircleTransform;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class ProfessionalProfileAboutViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    @InjectView(R.id.from)
    TextView textViewfrom;
    @InjectView(R.id.studied_at)
    TextView textViewStudyAt;
    @InjectView(R.id.country_flag)
    ImageView flagView;
    @InjectView(R.id.main_layout)
    LinearLayout mainLayout;
    @InjectView(R.id.professional_experience_layout)
    LinearLayout layoutProfessionalExperience;
    @InjectView(R.id.expertise)
    TextView textViewExpertise;

    public ProfessionalProfileAboutViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        ButterKnife.inject(this, itemView);

    }

    public static ProfessionalProfileAboutViewHolder createInstance(ViewGroup container, Context context)
    {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_professional_about, container, false);

        return new ProfessionalProfileAboutViewHolder(view, context);
    }

    public void bind(ProfessionalDto professionalDto)
    {
        // The row is made at least as tall as the display height MainActivity reports.
        mainLayout.setMinimumHeight(((MainActivity)mContext).getDisplayHeight());

        String str = "";
        // Only the country "france", compared in lower case, sets a flag drawable.
        if(professionalDto.getCountry() != null && !professionalDto.getCountry().isEmpty()) {
            textViewfrom.setText(String.format(mContext.getString(R.string.from), professionalDto.getCountry().toLowerCase(Locale.US)));
            if (professionalDto.getCountry().toLowerCase(Locale.US).equals("france"))
                flagView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_france_32x20pt));
        }

        // Builds the school location: city and country give "City, Country", and either alone is
        // used as is.
        if(professionalDto.getSchoolCity() != null && !professionalDto.getSchoolCity().isEmpty())
            str += professionalDto.getSchoolCity();
        if(!str.isEmpty()) {
            if (professionalDto.getSchoolCountry() != null && !professionalDto.getSchoolCountry().isEmpty())
                str += ", " + professionalDto.getSchoolCountry();
        } else {
            if (professionalDto.getSchoolCountry() != null && !professionalDto.getSchoolCountry().isEmpty())
                str += professionalDto.getSchoolCountry();
        }
        // Without a location the school name, or empty text, is shown; with one, a name goes into
        // the study_at_in format string, parsed as HTML.
        if(str.isEmpty()) {
            if(professionalDto.getSchoolName() != null && !professionalDto.getSchoolName().isEmpty())
                textViewStudyAt.setText(professionalDto.getSchoolName());
            else
                textViewStudyAt.setText("");
        } else {
            if(professionalDto.getSchoolName() != null && !professionalDto.getSchoolName().isEmpty())
                textViewStudyAt.setText(Html.fromHtml(String.format(mContext.getString(R.string.study_at_in),professionalDto.getSchoolName(), str)));
            else
                textViewStudyAt.setText(str);
        }

        str = "";
        // The speciality list is iterated with no null check, so it must not be null. Each entry
        // gets ", " appended.
        for (String s: professionalDto.getSpecialityList())
            str += s + ", ";

        // Drops the trailing ", ": ["a", "b"] builds "a, b, " and ends as "a, b". An empty list
        // leaves the expertise text unchanged.
        if(str.length() > 1) {
            str = str.substring(0, str.length() - 2);
            textViewExpertise.setText(str);
        }

        LayoutInflater li = LayoutInflater.from(mContext);

        // Keeps the first two children and removes rows from an earlier bind; this runs before the
        // null check so old rows are cleared even when there is no list.
        layoutProfessionalExperience.removeViews(2, layoutProfessionalExperience.getChildCount() - 2);
        if (professionalDto.getProfessional_BusinessEntityList() == null)
            return;
        int countLastXp = professionalDto.getProfessional_BusinessEntityList().size();
        int currentXp = 0;

        for (ProfessionalBusinessEntityDto xp: professionalDto.getProfessional_BusinessEntityList()) {
            // A throwaway LinearLayout is passed only so the row's layout params are resolved;
            // attach is false and the row is added to the real container at the end.
            View v = li.inflate(R.layout.view_professional_experience_old, new LinearLayout(mContext), false);

            TextView tvPosition = (TextView) v.findViewById(R.id.position);
            TextView tvCompany = (TextView) v.findViewById(R.id.company);
            TextView tvTimeline = (TextView) v.findViewById(R.id.timeline);
            FrameLayout fmLayout = (FrameLayout) v.findViewById(R.id.picture_area);
            ImageView ivPic = (ImageView) v.findViewById(R.id.image_venue_picture);
            View vDivide = v.findViewById(R.id.separator);

            str = "";

            // company name is displayed, but venue if any is picked first
            if(xp.getBusinessEntity() != null) {
                String fileName = "";
                // Only the first picture's file name is used; a NullPointerException while reading
                // it leaves the name empty, which hides the picture area below.
                if (xp.getBusinessEntity().getPictures() != null && xp.getBusinessEntity().getPictures().size() > 0
                        && xp.getBusinessEntity().getPictures().iterator().hasNext())
                    {
                    try {
                        fileName = xp.getBusinessEntity().getPictures().iterator().next().getPictureFileName();
                    } catch (NullPointerException e) {
                    }
                }

                if (!fileName.isEmpty()) {
                    Picasso picasso = Picasso.with(mContext);
                    // The image URL is MainActivity's venues base URL followed by the file name,
                    // cropped to a circle.
                    picasso.load(((MainActivity) mContext).getCURRENT_S3_VENUES_BASE_URL()
                            + fileName)
                            .transform(new CircleTransform())
                            .into(ivPic);
                } else
                    fmLayout.setVisibility(View.GONE);

                // Gives "Name - City" when both exist, otherwise whichever one is present.
                if (xp.getBusinessEntity().getName() != null && !xp.getBusinessEntity().getName().isEmpty())
                    str += xp.getBusinessEntity().getName();
                if (!str.isEmpty()) {
                    if (xp.getBusinessEntity().getCity() != null && xp.getBusinessEntity().getCity().getName() != null && !xp.getBusinessEntity().getCity().getName().isEmpty())
                        str += " - " + xp.getBusinessEntity().getCity().getName();
                } else {
                    if (xp.getBusinessEntity().getCity() != null && xp.getBusinessEntity().getCity().getName() != null && !xp.getBusinessEntity().getCity().getName().isEmpty())
                        str += xp.getBusinessEntity().getCity().getName();
                }

             } else {
                // Without a business entity the raw company name is used, and there is no picture
                // to show.
                if (xp.getCompanyName() != null)
                    str += xp.getCompanyName();
                fmLayout.setVisibility(View.GONE);
            }

            if(xp.getPosition() != null && !xp.getPosition().isEmpty())
                tvPosition.setText(xp.getPosition());
            else
                tvPosition.setVisibility(View.GONE);
            if(!str.isEmpty())
                tvCompany.setText(str);
            else
                tvCompany.setVisibility(View.GONE);

            // The timeline reads "Month Year - Month Year", or ends in "Present" when there is no
            // stop date; with no start date the timeline keeps its inflated text.
            if(xp.getDateStart() != null) {
                Calendar ds = Calendar.getInstance();
                ds.setTime(xp.getDateStart());

                str = getMonthForInt(ds.get(Calendar.MONTH)) + " " + ds.get(Calendar.YEAR) + " - ";

                if(xp.getDateStop() != null) {
                    Calendar dt = Calendar.getInstance();
                    dt.setTime(xp.getDateStop());
                    str += getMonthForInt(dt.get(Calendar.MONTH)) + " " + dt.get(Calendar.YEAR);
                } else
                    str += "Present";
                tvTimeline.setText(str);
            }

            currentXp++;

            // do not display divide bar on last element
            if(currentXp >= countLastXp)
                vDivide.setVisibility(View.GONE);

            layoutProfessionalExperience.addView(v);
        }
    }

    /**
     * Month names come from the default locale's DateFormatSymbols; 0 gives the first month, and
     * any value outside 0 to 11 returns "wrong".
     */
    public static String getMonthForInt(int num) {
        String month = "wrong";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        if (num >= 0 && num <= 11 ) {
            month = months[num];
        }
        return month;
    }
}
