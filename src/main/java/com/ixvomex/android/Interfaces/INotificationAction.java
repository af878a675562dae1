package com.ixvomex.android.Interfaces;

/**
 * Simple callback interface so that details about the button clicked can be sent to the proper callback method.
 */
public interface INotificationAction {

    /**
     * Only the RecyclerView position is passed, so the implementer looks up the clicked item
     * itself.
     */
    void onSeePost(int positionOfClickedElementInRecyclerView);

    void onSeeUser(int positionOfClickedElementInRecyclerView);

}
