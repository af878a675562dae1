/*
 * Shows a professional's awards as a titled card in a RecyclerView row. bind sets the card title,
 * removes award rows from an earlier bind, then inflates one row per named award with its month
 * and year. One Calendar per holder is reused to read each award's date, and getMonthForInt turns
 * its 0-based month into a name.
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

import com.ellerel.dto.AwardDto;
import com.ixvomex.android.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class ProfessionalProfileViewAwardsViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private Calendar mCalendar;

    @InjectView(R.id.profile_card_view_title)
    TextView titleCard;
    @InjectView(R.id.card_view_container)
    LinearLayout cardContainer;

    public ProfessionalProfileViewAwardsViewHolder(View itemView, Context context)
    {
        super(itemView);
        mContext = context;
        mCalendar = Calendar.getInstance();

        ButterKnife.inject(this, itemView);
    }

    public static ProfessionalProfileViewAwardsViewHolder createInstance(ViewGroup container, Context context)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.view_profile_card, container, false);

        return new ProfessionalProfileViewAwardsViewHolder(view, context);
    }

    public void bind(List<AwardDto> awards)
    {
        titleCard.setText(mContext.getString(R.string.accolades_title));
        // Every child after the first is removed, clearing rows left by an earlier bind.
        cardContainer.removeViews(1, cardContainer.getChildCount() - 1);

        Iterator<AwardDto> itAwards = awards.iterator();
        AwardDto awardPro = null;
        String strDate = "";
        // A null awards list is not checked, so it fails at iterator().
        while(itAwards.hasNext()) {
            awardPro = itAwards.next();
            // Awards with a null or empty name get no row.
            if (awardPro.getName() == null || awardPro.getName().isEmpty())
                continue;

            View viewAward = LayoutInflater.from(mContext).inflate(R.layout.view_professional_profile_view_award, null, false);
            TextView awardTitleTxtVw = (TextView)viewAward.findViewById(R.id.award_title);
            awardTitleTxtVw.setText(awardPro.getName());
            TextView awardDateTxtVw = (TextView)viewAward.findViewById(R.id.award_date);
            // With no date, the date view keeps its inflated text; an IllegalArgumentException
            // while formatting hides it.
            if(awardPro.getDate() != null) {
                try {
                    mCalendar.setTime(awardPro.getDate());
                    strDate = getMonthForInt(mCalendar.get(Calendar.MONTH)) + " " + mCalendar.get(Calendar.YEAR);
                    awardDateTxtVw.setText(strDate);
                } catch (IllegalArgumentException e) {
                    awardDateTxtVw.setVisibility(View.GONE);
                }
            }
            // Every row except the one for the list's final element gets 16 pixels of bottom
            // padding to space it from the next.
            if(itAwards.hasNext())
                viewAward.setPadding(0, 0, 0, 16);

            cardContainer.addView(viewAward);
        }
    }

    /**
     * Default-locale month name for a 0-based month; values outside 0 to 11 give "wrong".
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
