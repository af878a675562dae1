/*
 * Holds the "load more" row of a list. createInstance inflates its layout without attaching it,
 * and bind does nothing, so the row shows only what the layout defines. The Context argument is
 * not kept.
 */
package com.ixvomex.android.viewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvomex.android.R;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    public LoadMoreViewHolder(View itemView, Context context) {
        super(itemView);
    }

    public static LoadMoreViewHolder createInstance(ViewGroup viewGroup,
            Context context) {

        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.view_load_more_list_item, viewGroup, false);

        return new LoadMoreViewHolder(view, context);
    }

    public void bind() {}
}
