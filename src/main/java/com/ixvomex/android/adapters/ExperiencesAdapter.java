/*
 * Shows professional business entities in a RecyclerView, each row made and filled by
 * ProfessionalEditExperiencesViewHolder. Items are only ever appended, through insertItems, which
 * reports just the new range so existing rows are left untouched.
 */
package com.ixvomex.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import com.ellerel.dto.ProfessionalBusinessEntityDto;
import com.ixvomex.android.viewHolders.ProfessionalEditExperiencesViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ExperiencesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<ProfessionalBusinessEntityDto> proXp = new ArrayList<>();

    public ExperiencesAdapter(Context context) {
        mContext = context;
    }

    /**
     * The range starts at the old size, so 3 items plus 2 new gives notifyItemRangeInserted(3, 2);
     * a null list adds nothing and notifies a count of zero.
     */
    public void insertItems(List<ProfessionalBusinessEntityDto> initXpPro){
        int positionStart = proXp.size();
        if (initXpPro != null)
            proXp.addAll(initXpPro);
        notifyItemRangeInserted(positionStart, proXp.size() - positionStart);
    }

    /**
     * Return the size of your itemsData (invoked by the layout manager)
     */
    @Override
    public int getItemCount() {
        return proXp.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // A failed cast or bind is logged at debug level and that row is left as it was, instead
        // of the exception leaving this method.
        try {
            ProfessionalEditExperiencesViewHolder holder = (ProfessionalEditExperiencesViewHolder) viewHolder;
            holder.bind(proXp.get(i));
        }catch(Exception e){
            Log.d(ExperiencesAdapter.class.getSimpleName(), e.getMessage(), e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return ProfessionalEditExperiencesViewHolder.createInstance(viewGroup, mContext);
    }

}
