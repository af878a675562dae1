/*
 * Lists posts in a paged list built on RecyclerListFragment, choosing what to load by feedType.
 * feedType and isEmbedded are set through the setters before the view is created; when not
 * embedded the fragment takes over the action bar title and right button. On each data request it
 * asks PostServices for the next page of the chosen feed, passing getFragmentuuid(), and hands bus
 * events for responses and new data to the parent class. Paging uses a position for the full feed,
 * the last post date for the user's own posts, and the last retrieved post's UUID for the
 * professional feeds.
 */
package com.ixvomex.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellerel.dto.PostDto;
import com.squareup.otto.Subscribe;
import com.ixvomex.android.R;
import com.ixvomex.android.WS.Events.PostRequestEvent;
import com.ixvomex.android.WS.Events.ResponseEvent;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.fragmentTemplates.RecyclerListFragment;
import com.ixvomex.android.services.PostServices;
import com.ixvomex.android.servicesImpl.PostServicesImpl;

public class PostListingFragment extends RecyclerListFragment<PostDto, PostRequestEvent> {

    /**
     * Services
     **/

    private PostServices postServices = PostServicesImpl.getInstance();

    /**
     * Parameters
     **/

    private String feedType = FEED_ALL_POST;

    /**
     * When true the title is left alone, both here and in dataRequestAtPosition; onCreateView
     * reads it, so set it before the view is created.
     */
    private Boolean isEmbedded = false;

    private String userUuid;

    /***
     * Override methods
     */

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the loading display state
        ((MainActivity) getActivity()).setOnLoadDisplay();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(false);

        // Update ActionBar
        if (!isEmbedded) {
            updateActionBar();
        }

        // Call super class method
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Sets the title from feedType (the feed title for the all, user and professional feeds, the
     * moments or recommendations title for the two professional filters), then adds a right button
     * with the write-post icon that selects drawer item 2.
     */
    public void updateActionBar() {

        // Display the actionbar
        ((MainActivity) getActivity()).getSupportActionBar().show();

        // Set the title
        if (FEED_ALL_POST.equals(feedType)) {
            if (!isEmbedded) {
                ((MainActivity) getActivity()).setTitlePage(getString(R.string.feed));
            }
        } else if (FEED_USER_POST.equals(feedType)) {
            if (!isEmbedded) {
                ((MainActivity) getActivity()).setTitlePage(getString(R.string.feed));
            }
        } else if (FEED_PROFESSIONAL_POST.equals(feedType)) {
            if (!isEmbedded) {
                ((MainActivity) getActivity()).setTitlePage(getString(R.string.feed));
            }
        } else if (FEED_PROFESSIONAL_MOMENT_POST.equals(feedType)) {
            if (!isEmbedded) {
                ((MainActivity) getActivity()).setTitlePage(getString(R.string.my_moments));
            }
        } else if (FEED_PROFESSIONAL_RECOMMENDATION_POST.equals(feedType)) {
            if (!isEmbedded) {
                ((MainActivity) getActivity()).setTitlePage(getString(R.string.my_recommendations));
            }
        }

        // Shadow
        ((MainActivity) getActivity()).removeActionBarShadow(false);

        // Set right button action
        View.OnClickListener rightButtonListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).selectDrawerItem(2);

            }
        };
        ((MainActivity) getActivity()).setRightButton(rightButtonListener, R.drawable.ic_write_post_navbar_56dp, R.string.write_post);
    }

    /**
     * Requests the next posts for the current feed type.
     */
    @Override
    public void dataRequestAtPosition(int position) {
        super.dataRequestAtPosition(position);

        // The user UUID is reread from the activity's private preferences on every request; with
        // no "uuid" entry the default string "error" is sent instead.
        userUuid = getActivity().getPreferences(Activity.MODE_PRIVATE).getString("uuid", "error");

        if (FEED_ALL_POST.equals(feedType)) {
            if (!isEmbedded) {
                ((MainActivity) getActivity()).setTitlePage(getString(R.string.feed));
            }
            // The full feed pages by list position.
            postServices.requestAllPosts(position, getFragmentuuid());

        } else if (FEED_USER_POST.equals(feedType)) {
            if (!isEmbedded) {
                ((MainActivity) getActivity()).setTitlePage(getString(R.string.my_moments));
            }
            // The user feed pages by the date of the last post received: while that is null the
            // overload without a date asks for the first page, otherwise the overload taking the
            // date in milliseconds is used.
            if (super.getLastPostDateMilli() == null) {
                postServices.requestPostsByUser(getFragmentuuid(), userUuid);
            } else {
                postServices.requestPostsByUser(super.getLastPostDateMilli(), getFragmentuuid(), userUuid);
            }

        } else if (FEED_PROFESSIONAL_POST.equals(feedType)) {
            if (!isEmbedded) {
                ((MainActivity) getActivity()).setTitlePage(getString(R.string.feed));
            }

            // Professional feeds page by the UUID of the last post retrieved so far: with 20 posts
            // in lastDataRetrieved the UUID at index 19 is sent, and with no list or an empty one
            // the empty string is sent.
            String lastPostUuid = "";
            if (lastDataRetrieved != null && lastDataRetrieved.size() > 0) {
                lastPostUuid = lastDataRetrieved.get(lastDataRetrieved.size() - 1).getUuid();
            }

            postServices.requestPostsByProfessional(getFragmentuuid(), userUuid, lastPostUuid);
        } else if (FEED_PROFESSIONAL_MOMENT_POST.equals(feedType)) {
            if (!isEmbedded) {
                ((MainActivity) getActivity()).setTitlePage(getString(R.string.my_moments));
            }

            String lastPostUuid = "";
            if (lastDataRetrieved != null && lastDataRetrieved.size() > 0) {
                lastPostUuid = lastDataRetrieved.get(lastDataRetrieved.size() - 1).getUuid();
            }

            postServices.requestMomentsByProfessional(getFragmentuuid(), userUuid, lastPostUuid);
        } else if (FEED_PROFESSIONAL_RECOMMENDATION_POST.equals(feedType)) {
            if (!isEmbedded) {
                ((MainActivity) getActivity()).setTitlePage(getString(R.string.my_recommendations));
            }

            String lastPostUuid = "";
            if (lastDataRetrieved != null && lastDataRetrieved.size() > 0) {
                lastPostUuid = lastDataRetrieved.get(lastDataRetrieved.size() - 1).getUuid();
            }

            postServices.requestRecommendationsByProfessional(getFragmentuuid(), userUuid, lastPostUuid);
        }
    }

    @Override
    @Subscribe
    public void onEventReceived(ResponseEvent responseEvent) {
        super.onEventReceived(responseEvent);
    }


    /***
     * Events management
     */

    /***
     * New data available
     */
    @Override
    @Subscribe
    public void onNewDataAvailable(PostRequestEvent postRequestEvent) {
        // Same reason as onEventReceived: the annotation is repeated so the bus delivers new page
        // data, which the parent processes.
        super.onNewDataAvailable(postRequestEvent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public Boolean getIsEmbedded() {
        return isEmbedded;
    }

    public void setIsEmbedded(Boolean isEmbedded) {
        this.isEmbedded = isEmbedded;
    }

    public String getFeedType() {
        return feedType;
    }

    /**
     * Takes effect on the next updateActionBar and dataRequestAtPosition calls; a value matching
     * none of the feed constants sets no title and makes no request.
     */
    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

}
