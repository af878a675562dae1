package com.ixvomex.android.Interfaces;

/**
 * Simple callback interface so that details about the button clicked can be sent to the
 * proper callback method.
 */
public interface IPostAction {

    /**
     * Each callback gets only the clicked item's position, not the item itself.
     */
    void onLike(int positionOfClickedElementInRecyclerView);

    void onComment(int positionOfClickedElementInRecyclerView);

    void onShare(int positionOfClickedElementInRecyclerView);

}
