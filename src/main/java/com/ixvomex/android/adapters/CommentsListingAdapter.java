/*
 * Shows comments in a RecyclerView, one per row, each row created and filled by
 * CommentItemViewHolder. The adapter keeps its own list, built from one comment or from a reversed
 * list. That list then grows at the end through insertItem and shrinks from the end through
 * removeLastItem, each change followed by the matching notify call so only that row updates.
 */
package com.ixvomex.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellerel.dto.CommentDto;
import com.ixvomex.android.viewHolders.CommentItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentsListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<CommentDto> mObjectList = new ArrayList<>();

    public CommentsListingAdapter(Context context, CommentDto object){
        mContext = context;

        mObjectList.add(object);
    }

    /**
     * Copies the given list back to front, so [a, b, c] is stored as [c, b, a]; the caller's list
     * itself is not kept.
     */
    public CommentsListingAdapter(Context context, List<CommentDto> objectList) {
        mContext = context;

        for (int i = objectList.size() - 1 ; i >= 0; i--) mObjectList.add(objectList.get(i));
    }

    public void insertItem(CommentDto newComment){
        mObjectList.add(newComment);
        notifyItemInserted(mObjectList.size()-1);
    }

    /**
     * The list must not be empty; after removal the size equals the old last index, so notifying
     * at size() names the removed row.
     */
    public void removeLastItem(){
        mObjectList.remove(mObjectList.size()-1);
        notifyItemRemoved(mObjectList.size());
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

        CommentItemViewHolder commentHolder = (CommentItemViewHolder)viewHolder;
        CommentDto commentDto = mObjectList.get(i);

        commentHolder.bind(commentDto);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return CommentItemViewHolder.createInstance(viewGroup, mContext);
    }

}
