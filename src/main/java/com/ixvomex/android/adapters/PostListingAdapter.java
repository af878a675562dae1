/*
 * Feeds a paged list of posts to a RecyclerView, with an extra loading row after the posts while
 * more pages may follow. insertItems appends a page and insertItemsOnTop prepends posts not yet
 * present. Both keep positionToInsert, the number of loaded posts and so the index of the loading
 * row, and record the last post's date in lastPostDateMilli. Row taps come back through an
 * IPostAction that toggles likes here or hands the post to MainActivity.
 */
package com.ixvomex.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import com.ellerel.dto.PostDto;
import com.ixvomex.android.Interfaces.IPostAction;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.viewHolders.GeneralFeedItemViewHolder;
import com.ixvomex.android.viewHolders.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Although generic in O, elements are read as PostDto throughout, so O must be PostDto or a
 * subclass.
 */
public class PostListingAdapter<O> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = PostListingAdapter.class.getSimpleName();
    private static final int ITEM = 0;
    private static final int LOAD_MORE_ANIMATION = 1;

    private Context context;
    private List<O> mObjectList = new ArrayList<>();
    private String fragmentUUID;
    /**
     * Number of posts loaded so far, set to the list size after each page; while it is zero no
     * loading row is counted.
     */
    private int positionToInsert = 0;
    private boolean isLastObjectsList = false;
    private List<O> mNewObjectList = new ArrayList<>();
    private Long lastPostDateMilli = null;

    public PostListingAdapter(Context context) {
        this.context = context;
    }

    public String getFragmentUUID() {
        return fragmentUUID;
    }

    public void setFragmentUUID(String fragmentUUID) {
        this.fragmentUUID = fragmentUUID;
    }

    public void insertItemsOnTop(List<O> newDataRetrieved) {

        mNewObjectList.clear();
        boolean isNewObject = true;

        // A post is new only when no existing post has the same uuid; posts within
        // newDataRetrieved are not compared with each other. Existing [A, B] with incoming [C, A]
        // yields [C], and the list becomes [C, A, B].
        for (O newObject : newDataRetrieved) {
            for (O availableObject : mObjectList) {
                if (((PostDto) newObject).getUuid().equals(((PostDto) availableObject).getUuid())) {
                    isNewObject = false;
                    break;
                }
            }

            if(isNewObject){
                mNewObjectList.add(newObject);
            }

            isNewObject = true;
        }

        if(mNewObjectList.size() > 0){
            mObjectList.addAll(0, mNewObjectList);
            // The loading row moves down by the same count, so 2 loaded posts plus 1 prepended
            // puts it at index 3.
            positionToInsert += mNewObjectList.size();
            if(mObjectList.size() > 0)
                setLastPostDateMilli(((PostDto) mObjectList.get(mObjectList.size() - 1)).getDate());
            notifyItemRangeInserted(0, mNewObjectList.size());
            // the rows moved down keep the position given at their bind: bind them again
            notifyItemRangeChanged(mNewObjectList.size(), mObjectList.size() - mNewObjectList.size());
        }
    }

    public void insertItems(List<O> dataRetrieved, boolean isLastObjectsList) {
        this.isLastObjectsList = isLastObjectsList;
        mObjectList.addAll(dataRetrieved);

        // On the last page the loading row, which sat at the old end index positionToInsert, is
        // reported as removed.
        if (this.isLastObjectsList && positionToInsert > 0) {
            notifyItemRemoved(positionToInsert);
        }

        // The first page is reported as a change at position 0; later pages as a range inserted
        // where the loading row stood. Ten posts then ten more gives a change at 0 and
        // positionToInsert 10, then inserted(10, 10) and positionToInsert 20.
        if (positionToInsert == 0) {
            notifyItemChanged(positionToInsert);
        } else {
            notifyItemRangeInserted(positionToInsert, dataRetrieved.size());
        }
        positionToInsert = mObjectList.size();

        if(mObjectList.size() > 0)
          setLastPostDateMilli(((PostDto) mObjectList.get(mObjectList.size() - 1)).getTimeMillisecond());
    }

    /**
     * Return the size of your itemsData (invoked by the layout manager)
     */
    @Override
    public int getItemCount() {
        // Adds the loading row once a page is loaded and more may follow, so 20 posts on a
        // non-final page give 21 rows.
        return (positionToInsert > 0 && !isLastObjectsList) ? mObjectList.size() + 1 : mObjectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The index just past the posts is the loading row; every other index is a post.
        return (position == mObjectList.size()) ? LOAD_MORE_ANIMATION : ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        if (viewHolder instanceof LoadMoreViewHolder) {
            ((LoadMoreViewHolder) viewHolder).bind();
        } else {

            try {
                GeneralFeedItemViewHolder itemHolder = (GeneralFeedItemViewHolder) viewHolder;
                PostDto post = (PostDto) mObjectList.get(i);
                itemHolder.bind(post, i, getFragmentUUID());
            } catch (Exception e) {
                // A failed cast or bind is logged at debug level and the row keeps its old
                // content.
                Log.d(TAG, e.getMessage(), e);
            }

        }
    }

    /**
     * Toggles the user's like and moves the count by one to match, so an unliked post with 5 likes
     * becomes liked with 6; the row is then rebound.
     */
    public void updateLike(int position){

        if(((PostDto)mObjectList.get(position)).isLikedByUser()){
            ((PostDto)mObjectList.get(position)).setLikedByUser(false);
            ((PostDto)mObjectList.get(position)).setNbLikes(((PostDto) mObjectList.get(position)).getNbLikes()-1);
        }else{
            ((PostDto)mObjectList.get(position)).setLikedByUser(true);
            ((PostDto)mObjectList.get(position)).setNbLikes(((PostDto)mObjectList.get(position)).getNbLikes()+1);
        }

        notifyItemChanged(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        if (viewType == LOAD_MORE_ANIMATION) {
            viewHolder = LoadMoreViewHolder.createInstance(viewGroup, context);
        } else {

            IPostAction iPostAction = new IPostAction() {
                @Override
                public void onLike(int position) {
                    updateLike(position);
                }

                // Requires the context to be a MainActivity; the post is stored as the detail post
                // before its comments are opened by uuid.
                @Override
                public void onComment(int position) {
                    ((MainActivity) context).setPostDtoDetail((PostDto) mObjectList.get(position));
                    ((MainActivity) context).goToPostComments(((PostDto) mObjectList.get(position)).getUuid());
                }

                @Override
                public void onShare(int position) {
                }
            };

            viewHolder = GeneralFeedItemViewHolder.createInstance(viewGroup, context, fragmentUUID, iPostAction);
        }

        return viewHolder;
    }

    public Long getLastPostDateMilli() {
        return lastPostDateMilli;
    }

    public void setLastPostDateMilli(Long lastPostDateMilli) {
        this.lastPostDateMilli = lastPostDateMilli;
    }

    /**
     * Stores the Date as epoch milliseconds through getTime.
     */
    public void setLastPostDateMilli(Date lastPostDateMilli) {
        this.lastPostDateMilli = lastPostDateMilli.getTime();
    }
}
