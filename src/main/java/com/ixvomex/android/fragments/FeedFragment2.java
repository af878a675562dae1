/*
 * Shows the feed under its own two-tab bar, swapping one embedded post list for the other inside a
 * container through the child fragment manager. Both list fragments are created with the instance
 * and configured in onCreate. currentFragment records which list is shown and drives the indicator
 * colours. A tab click replaces the list only when that list is not already shown, and the first
 * view creation shows the all-posts list.
 */
package com.ixvomex.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.ixvomex.android.R;
import com.ixvomex.android.activities.MainActivity;

public class FeedFragment2 extends Fragment {

    /**
     * Values held in currentFragment; the initial empty string means no list has been shown yet.
     */
    private static final String ALL_FRAGMENT="allFragment";
    private static final String FOLLOWING_FRAGMENT="followingFragment";

    @InjectView(R.id.fragment_container_feed)FrameLayout feedFragmentContainer;
    @InjectView(R.id.all_tab_text)TextView allButton;
    @InjectView(R.id.following_tab_text)TextView followingButton;
    @InjectView(R.id.indicator_all)View allIndicator;
    @InjectView(R.id.indicator_following)View followingIndicator;

    private FragmentManager fragmentManager;

    PostListingFragment fragmentAll= new PostListingFragment(),fragmentFollowing=new PostListingFragment();
    private String currentFragment="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).setValidDisplay();
        // The child manager places the lists inside this fragment's own container rather than in
        // the activity.
        fragmentManager = getChildFragmentManager();
        initFragments();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        ((MainActivity) getActivity()).setValidDisplay();
        setHasOptionsMenu(false);
        updateActionBar();

        View feedView=inflater.inflate(R.layout.fragment_feed_2,container,false);
        ButterKnife.inject(this, feedView);

        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the tab already shown does nothing, so the same list is not removed
                // and added again.
                if(!currentFragment.equals(ALL_FRAGMENT))
                    replaceFragment(ALL_FRAGMENT);
            }
        });

        followingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!currentFragment.equals(FOLLOWING_FRAGMENT))
                    replaceFragment(FOLLOWING_FRAGMENT);
            }
        });

        // On first creation currentFragment is "", so replaceFragment("") takes the non-following
        // branch and shows the all list. A later view creation, with a tag already set, only
        // recolours the indicators.
        if(currentFragment.isEmpty())
            replaceFragment(currentFragment);
        else
            updateTabBar();

        return feedView;
    }

    private void initFragments(){
        fragmentAll.setIsEmbedded(true);
        fragmentAll.setFeedType(PostListingFragment.FEED_ALL_POST);
        fragmentFollowing.setIsEmbedded(true);
        fragmentFollowing.setFeedType(PostListingFragment.FEED_USER_POST);
    }

    /**
     * Any tag other than FOLLOWING_FRAGMENT, "" included, shows the all list. The other list is
     * removed and the chosen one is added, in two separate commits.
     */
    private void replaceFragment(String fragmentTag){

        if(fragmentTag.equals(FOLLOWING_FRAGMENT)) {
            fragmentManager.beginTransaction().remove(fragmentAll).commit();
            fragmentManager.beginTransaction().add(R.id.fragment_container_feed, fragmentFollowing).commit();
            currentFragment=FOLLOWING_FRAGMENT;
        }
        else {
            fragmentManager.beginTransaction().remove(fragmentFollowing).commit();
            fragmentManager.beginTransaction().add(R.id.fragment_container_feed, fragmentAll).commit();
            currentFragment=ALL_FRAGMENT;
        }
        // Runs both pending commits now, so the swap is finished before updateTabBar recolours the
        // tabs.
        getChildFragmentManager().executePendingTransactions();
        updateTabBar();
    }

    private void updateTabBar(){
        // The shown tab's indicator turns red_app and the other turns white_opaque. Any tag except
        // FOLLOWING_FRAGMENT counts as the all tab.
        if(currentFragment
                .equals(FOLLOWING_FRAGMENT)) {
            followingIndicator.setBackgroundColor(getResources().getColor(R.color.red_app));
            allIndicator.setBackgroundColor(getResources().getColor(R.color.white_opaque));
        }
        else {
            followingIndicator.setBackgroundColor(getResources().getColor(R.color.white_opaque));
            allIndicator.setBackgroundColor(getResources().getColor(R.color.red_app));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    public void updateActionBar(){
        ((MainActivity)getActivity()).getSupportActionBar().show();
        ((MainActivity)getActivity()).setTitlePage(getString(R.string.feed));
        ((MainActivity)getActivity()).removeActionBarShadow(true);

        // Same right button as FeedFragment: it opens the new-post screen and marks drawer entry
        // 2.
        View.OnClickListener rightButtonListener= new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((MainActivity) getActivity()).goToNewPostFragment(null);
                ((MainActivity) getActivity()).setCurrentDrawerPosition(2);
            }
        };
        ((MainActivity)getActivity()).setRightButton(rightButtonListener,R.drawable.ic_write_post_navbar_56dp,R.string.write_post);
    }
}
