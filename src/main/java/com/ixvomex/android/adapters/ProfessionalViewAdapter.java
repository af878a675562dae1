/*
 * Lays out a professional's profile as a RecyclerView of sections, one row per section. The
 * constructor decides once which sections appear and in what order, storing their type constants
 * in elementsList. getItemViewType returns the constant at a position, and onCreateViewHolder
 * turns it into the matching holder. onBindViewHolder recognises the holder's class and hands it
 * the part of the profile it shows. Later changes to the profile do not add or remove sections.
 */
package com.ixvomex.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellerel.dto.ProfessionalDto;
import com.ixvomex.android.viewHolders.ProfessionalProfileViewAwardsViewHolder;
import com.ixvomex.android.viewHolders.ProfessionalProfileViewExperienceViewHolder;
import com.ixvomex.android.viewHolders.ProfessionalProfileViewExpertiseViewHolder;
import com.ixvomex.android.viewHolders.ProfessionalProfileViewGeneralInfoViewHolder;
import com.ixvomex.android.viewHolders.ProfessionalProfileViewHeaderViewHolder;

import java.util.ArrayList;

public class ProfessionalViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int INVALID = 99;
    /**
     * Section constants serve both as entries of elementsList and as RecyclerView view types.
     */
    public static final int HEADER = 0;
    public static final int GENERAL_INFORMATION = 1;
    public static final int EXPERTISE = 2;
    public static final int EXPERIENCE = 3;
    public static final int AWARDS = 4;

    /**
     * Ordered section types, one per row, with the header always first.
     */
    private ArrayList<Integer> elementsList;
    private ProfessionalDto mPro;
    private Context mContext;

    public ProfessionalViewAdapter(Context context, ProfessionalDto pro) {
        mContext = context;
        elementsList = new ArrayList<Integer>();
        elementsList.add(HEADER);

        // pro must be non-null, since its fields are read straight away below.
        mPro = pro;
        // General information appears when any of country, school name or school city is
        // non-empty. A profile with only a school name, no specialities, two experiences and no
        // awards gives [HEADER, GENERAL_INFORMATION, EXPERIENCE]: three rows, with position 2 of
        // type 3.
        if ((mPro.getCountry() != null && !mPro.getCountry().isEmpty()) || (mPro.getSchoolName() != null && !mPro.getSchoolName().isEmpty())  || (mPro.getSchoolCity() != null && !mPro.getSchoolCity().isEmpty()))
            elementsList.add(GENERAL_INFORMATION);

        if (mPro.getSpecialityList() != null && mPro.getSpecialityList().size() > 0)
            elementsList.add(EXPERTISE);

        if (mPro.getProfessional_BusinessEntityList() != null && mPro.getProfessional_BusinessEntityList().size() > 0)
            elementsList.add(EXPERIENCE);

        if(mPro.getAwards() != null && mPro.getAwards().size() > 0)
            elementsList.add(AWARDS);
    }

    @Override
    public int getItemCount() {
        return elementsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return elementsList.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Dispatch is by holder class, so each holder gets what it needs: the header and general
        // information take the whole profile, the others one of its lists.
        if (viewHolder instanceof ProfessionalProfileViewHeaderViewHolder) {
            ProfessionalProfileViewHeaderViewHolder holder = (ProfessionalProfileViewHeaderViewHolder) viewHolder;
            holder.bind(mPro);
        } else if (viewHolder instanceof ProfessionalProfileViewGeneralInfoViewHolder) {
            ProfessionalProfileViewGeneralInfoViewHolder holder = (ProfessionalProfileViewGeneralInfoViewHolder) viewHolder;
            holder.bind(mPro);
        } else if (viewHolder instanceof ProfessionalProfileViewExpertiseViewHolder) {
            ProfessionalProfileViewExpertiseViewHolder holder = (ProfessionalProfileViewExpertiseViewHolder) viewHolder;
            holder.bind(mPro.getSpecialityList());
        } else if (viewHolder instanceof ProfessionalProfileViewExperienceViewHolder) {
            ProfessionalProfileViewExperienceViewHolder holder = (ProfessionalProfileViewExperienceViewHolder) viewHolder;
            holder.bind(mPro.getProfessional_BusinessEntityList());
        } else if (viewHolder instanceof ProfessionalProfileViewAwardsViewHolder) {
            ProfessionalProfileViewAwardsViewHolder holder = (ProfessionalProfileViewAwardsViewHolder) viewHolder;
            holder.bind(mPro.getAwards());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        switch(viewType){
            case HEADER:
                viewHolder =  ProfessionalProfileViewHeaderViewHolder.createInstance(viewGroup, mContext);
                break;
            case GENERAL_INFORMATION:
                viewHolder =  ProfessionalProfileViewGeneralInfoViewHolder.createInstance(viewGroup, mContext);
                break;
            case EXPERTISE:
                viewHolder =  ProfessionalProfileViewExpertiseViewHolder.createInstance(viewGroup, mContext);
                break;
            case EXPERIENCE:
                viewHolder =  ProfessionalProfileViewExperienceViewHolder.createInstance(viewGroup, mContext);
                break;
            case AWARDS:
                viewHolder =  ProfessionalProfileViewAwardsViewHolder.createInstance(viewGroup, mContext);
                break;
            // The constructor stores only the five types handled above, so rows it builds never
            // reach this branch.
            default:
                viewHolder = null;
        }

        return viewHolder;
    }

}
