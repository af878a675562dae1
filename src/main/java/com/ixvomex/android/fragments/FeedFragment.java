/*
 * Shows the feed as a two-page swipeable pager: one page of all posts and one of posts from
 * followed users, under a tab strip. onCreateView sets up the activity's action bar, inflates and
 * binds the layout, then attaches the pager adapter and links the tab strip to the pager. The
 * action bar's right button opens the new-post screen.
 */
package com.ixvomex.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.ixvomex.android.R;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.widgets.pagerScroller.SlidingTabLayout;

public class FeedFragment  extends Fragment {

    FeedPagerAdapter mFeedPagerAdapter;

    @InjectView(R.id.pager)
    ViewPager feedPager;
    @InjectView(R.id.sliding_tabs)
    SlidingTabLayout pagerTab;

    public FeedFragment() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        setRetainInstance(true);
        ((MainActivity) getActivity()).setValidDisplay();
        setHasOptionsMenu(false);
        updateActionBar();

        View feedView=inflater.inflate(R.layout.fragment_feed,container,false);
        ButterKnife.inject(this, feedView);

        // The adapter works on the activity's fragment manager and creates both page fragments as
        // soon as it is built.
        mFeedPagerAdapter = new FeedPagerAdapter(getActivity().getSupportFragmentManager(),getActivity());
        feedPager.setAdapter(mFeedPagerAdapter);

        // The selected tab is marked in red_app on a white_opaque strip, with tabs sharing the
        // width equally.
        pagerTab.setSelectedIndicatorColors(getResources().getColor(R.color.red_app));
        pagerTab.setBackgroundColor(getResources().getColor(R.color.white_opaque));
        pagerTab.setDistributeEvenly(true);
        pagerTab.setViewPager(feedPager);

        return feedView;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void updateActionBar(){
        ((MainActivity)getActivity()).getSupportActionBar().show();
        ((MainActivity)getActivity()).setTitlePage(getString(R.string.feed));
        ((MainActivity)getActivity()).removeActionBarShadow(true);

        // Opens the new-post screen with no argument and marks drawer entry 2 as the current one.
        View.OnClickListener rightButtonListener= new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((MainActivity) getActivity()).goToNewPostFragment(null);
                ((MainActivity) getActivity()).setCurrentDrawerPosition(2);
            }
        };
        ((MainActivity)getActivity()).setRightButton(rightButtonListener,R.drawable.ic_write_post_navbar_56dp,R.string.write_post);
    }

    /**
     * Supplies two pages in a fixed order: 0 is all posts and 1 is the posts of followed users.
     */
    class FeedPagerAdapter extends FragmentPagerAdapter {

        Context mContext;
        PostListingFragment fragmentAll,fragmentFollowing;

        /**
         * Both lists are marked as embedded and given a feed type. getItem returns these same two
         * instances for the adapter's whole life.
         */
        private void initFragments(){
            fragmentAll= new PostListingFragment();
            fragmentAll.setIsEmbedded(true);
            fragmentAll.setFeedType(PostListingFragment.FEED_ALL_POST);
            fragmentFollowing=new PostListingFragment();
            fragmentFollowing.setIsEmbedded(true);
            fragmentFollowing.setFeedType(PostListingFragment.FEED_USER_POST);
        }

        public FeedPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            mContext = context;
            initFragments();
        }

        @Override public Fragment getItem(int position) {
            // Any position other than 0 returns the following page; with getCount at 2, that can
            // only be position 1.
            switch (position) {
                case 0:
                    return fragmentAll;
                default:
                    return fragmentFollowing;
            }
        }

        @Override public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Starts empty, so a position outside 0 and 1 gets an empty title.
            String title="";
            switch (position){
                case 0:
                    title=mContext.getString(R.string.tab_all_title);
                    break;
                case 1:
                    title=mContext.getString(R.string.tab_following_title);
                    break;
            }
            return title;
        }
    }
}
