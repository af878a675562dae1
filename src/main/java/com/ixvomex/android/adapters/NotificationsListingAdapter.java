/*
 * Shows notifications in a RecyclerView, each row created by NotificationItemViewHolder and filled
 * with the notification at that position.
 */
package com.ixvomex.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellerel.dto.NotificationDto;
import com.ixvomex.android.viewHolders.NotificationItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NotificationsListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<NotificationDto> mObjectList = new ArrayList<>();

    public NotificationsListingAdapter(Context context, List<NotificationDto> objectList) {
        mContext = context;
        // Keeps the caller's list itself rather than a copy, replacing the empty ArrayList from
        // the declaration, so the row count and row contents are read from that list each time.
        mObjectList = objectList;
    }

    /**
     * Return the size of your itemsData (invoked by the layout manager)
     */
    @Override
    public int getItemCount() {
        return mObjectList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        NotificationItemViewHolder notificationHolder = (NotificationItemViewHolder)viewHolder;
        NotificationDto notificationDto = mObjectList.get(i);

        notificationHolder.bind(notificationDto);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return NotificationItemViewHolder.createInstance(viewGroup, mContext);
    }

}
