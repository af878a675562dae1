package com.ixvomex.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.squareup.otto.Subscribe;
import com.ixvomex.android.ChefsApplication;
import com.ixvomex.android.R;
import com.ixvomex.android.WS.Events.NotificationsEvent;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.adapters.NotificationsListingAdapter;
import com.ixvomex.android.services.PostServices;
import com.ixvomex.android.servicesImpl.PostServicesImpl;

import java.util.List;
import java.util.UUID;

public class NotificationsFragment extends Fragment {

    /**
     * Static, so every instance shares one tag for matching NotificationsEvent responses.
     */
    private static final String fragmentUUID = UUID.randomUUID().toString();
    /**
     * Stays zero until a non-empty list arrives. An empty result leaves any earlier count
     * unchanged. handleError reads it to choose between a full-screen error and a toast.
     */
    private int notifsRetrievedCount = 0;

    // Recycler view:
    @InjectView(R.id.notification_recycler_view) RecyclerView mRecyclerView;
    @InjectView(R.id.no_notifications_message) TextView noNotificationMessageTxtView;
    private NotificationsListingAdapter notificationsListingAdapter;

    private PostServices postServices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        postServices = PostServicesImpl.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This should keep the models intact even with device changing its orientation:
        this.setRetainInstance(true);

        // Make sure screen is displayed on load and remove menu bar buttons:
        ((MainActivity)getActivity()).setOnLoadDisplay();
        setHasOptionsMenu(false);

        // Update action bar:
        updateActionBar();

        // Display & listen to views interactions:
        View notificationsView = inflater.inflate(R.layout.fragment_notifications, container, false);
        ButterKnife.inject(this, notificationsView);

        // Hide empty message by default:
        noNotificationMessageTxtView.setVisibility(View.GONE);

        // A RecyclerView shows nothing until it has a layout manager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return notificationsView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register on Baidu stats service:
        StatService.onResume(this);
    }

    @Override
    public void onStart(){
        super.onStart();

        // Register to Eventbus:
        ChefsApplication.getEventBus().register(this);

        // Request notifications:
        postServices.requestNotifications(fragmentUUID, 20);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause Baidu stats tracking:
        StatService.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregister to eventbus:
        ChefsApplication.getEventBus().unregister(this);
    }

    /**
     * @desc Update action bar at view creation:
     * - Show it
     * - Update title
     * - Set shadow
     * - Remove right button
     */
    public void updateActionBar() {
        // Show:
        ((MainActivity)getActivity()).getSupportActionBar().show();

        // Title:
        ((MainActivity)getActivity()).setTitlePage(getString(R.string.notifications_title_page));

        // Shadow:
        ((MainActivity)getActivity()).removeActionBarShadow(false);

        // Remove right button:
        ((MainActivity)getActivity()).setRightButton(null, 0, 0);
    }

    /**
     * @event EventBus
     * @param event
     * Update layout and display errors
     */
    @Subscribe
    public void onNotificationsEventReceived(NotificationsEvent event) {
        // Skips responses addressed to other requesters.
        if(event != null && event.getFragmentTag() == fragmentUUID) {
            if(!event.isError()) {
                ((MainActivity)getActivity()).setValidDisplay();

                // Add list of notifications:
                if(event.getObject().size() > 0) {
                    notifsRetrievedCount = event.getObject().size();
                    // Replaces the adapter instead of appending, so the list shows only the latest
                    // response.
                    notificationsListingAdapter = new NotificationsListingAdapter(getActivity(), event.getObject());
                    mRecyclerView.setAdapter(notificationsListingAdapter);
                }
                else
                    noNotificationMessageTxtView.setVisibility(View.VISIBLE);
            }
            else
                handleError(event.getErrorId());
        }
    }

    /**
     * @desc Display an error message:
     */
    private void handleError(int errorId) {
        // Attempt to retrieve the error:
        String errorMessage;
        // An id that is not a string resource throws here and falls back to the generic error
        // text.
        try {
            errorMessage = getResources().getString(errorId);
        }
        catch (Exception e) {
            errorMessage = getResources().getString(R.string.unknown_error);
        }

        // In case of no notifications retrieved yet, display an error on main activity,
        // otherwise show a toast:
        if(notifsRetrievedCount == 0)
            ((MainActivity)getActivity()).setErrorDisplay(errorMessage);
        else {
            // Earlier notifications stay visible. The error appears only briefly on top of them.
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}
