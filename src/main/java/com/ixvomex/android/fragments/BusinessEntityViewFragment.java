/*
 * Shows a business entity's header and its paged post feed in one RecyclerView, with a tabs bar
 * that exists twice: one copy scrolls inside the header, and a fixed copy takes over once the
 * header has scrolled far enough. onStart registers on the event bus and requests the entity and
 * the first page of posts, tagging each request with this instance's UUID so the subscriber
 * methods can drop events meant for other fragments. The entity event creates the adapter from the
 * posts received so far, and each post event adds a page to feedData and pushes it into the
 * adapter. The scroll listener adds up the vertical offset to switch between the two tab headers,
 * and it asks for the next page using the last loaded post's uuid as the cursor. onCreateView must
 * run before the entity event arrives, because the handler sets the adapter on mRecyclerView.
 */
package com.ixvomex.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellerel.dto.BusinessEntityDto;
import com.ellerel.dto.PostDto;
import com.squareup.otto.Subscribe;
import com.ixvomex.android.ChefsApplication;
import com.ixvomex.android.Interfaces.IPostAction;
import com.ixvomex.android.R;
import com.ixvomex.android.WS.Events.BusinessEntityRequestEvent;
import com.ixvomex.android.WS.Events.PostRequestEvent;
import com.ixvomex.android.WS.Events.ResponseEvent;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.services.BusinessEntityServices;
import com.ixvomex.android.services.PostServices;
import com.ixvomex.android.servicesImpl.BusinessEntityServicesImpl;
import com.ixvomex.android.servicesImpl.PostServicesImpl;
import com.ixvomex.android.viewHolders.BusinessEntityHeaderViewHolder;
import com.ixvomex.android.viewHolders.FeedPostViewHolder;
import com.ixvomex.android.viewHolders.FooterViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Displays the content of a {@link com.ellerel.dto.BusinessEntityDto}
 */
public class BusinessEntityViewFragment extends Fragment {

    private static final String TAG = BusinessEntityViewFragment.class.getSimpleName();
    /**
     * Random per instance and sent with every request; each handler compares it with the event's
     * fragment tag.
     */
    private final String fragmentUUID = UUID.randomUUID().toString();

    private BusinessEntityServices businessEntityService;
    private PostServices postServices;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * All posts loaded since onStart, in the order they arrived; the adapter's list is filled from
     * it.
     */
    private List<Object> feedData;
    /**
     * Holds only the page from the latest post event; it is cleared at the start of each event and
     * handed to TabsAdapter.loadMore.
     */
    private List<Object> feedDataLoadMore;

    private BusinessEntityDto businessEntityDto = null;
    private String businessEntityUUID;
    private TabsAdapter tabsAdapter;
    private BusinessEntityHeaderViewHolder businessEntityHeaderViewHolder;

    private View fixTabsHeader;
    private View movingTabsHeader;

    /**
     * -1 means not yet measured; both heights are read on the first call to
     * updateTabsHeaderVisibility.
     */
    private int headerHeight = -1;
    private int tabsHeaderHeight = -1;
    /**
     * Running total of dy from the scroll listener; resetScrolling sets it directly after a jump.
     */
    private int overallYScroll = 0;

    private boolean isTabsHeaderFixed = false;
    private boolean isFeedSelected = true;
    private boolean isLoadingMore = false;
    private boolean isAllDataLoaded = false;

    private int visibleItemCount;
    private int firstVisibleItem;
    /**
     * Count of posts received since onStart; the scroll listener compares it with the last visible
     * position, and values of 10 or less mark the first page.
     */
    private int dataLoaded = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fields across configuration changes; onStart still rebuilds the feed and
        // paging state each time.
        setRetainInstance(true);

        ((MainActivity)getActivity()).setOnLoadDisplay();

        // The arguments must hold "businessUUID"; if it is null or empty, onStart shows an error
        // instead of requesting data.
        businessEntityUUID = getArguments().getString("businessUUID");
        businessEntityService = new BusinessEntityServicesImpl();
        postServices = PostServicesImpl.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        updateActionBar();
        setHasOptionsMenu(false);

        View v = inflater.inflate(R.layout.view_tabs_header, container, false);
        fixTabsHeader = v.findViewById(R.id.fix_tabs);
        ((TextView) fixTabsHeader.findViewById(R.id.tab_one)).setText(getString(R.string.posts));

        setTabsHeaderListeners(fixTabsHeader);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        layoutManager = new MyLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                overallYScroll += dy;
                updateTabsHeaderVisibility();

                visibleItemCount = layoutManager.getChildCount();
                firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                // Position just past the last visible row; the header sits at 0. Example: 10 posts
                // loaded, first visible 4, 7 children gives 11 > 10, so the next page is
                // requested.
                int viewScrolled = firstVisibleItem + visibleItemCount;

                if (isFeedSelected && !isAllDataLoaded) {
                    // isLoadingMore stops duplicate requests while a page is in flight, and
                    // feedData must be non-empty because the cursor is taken from its last
                    // element.
                    if (viewScrolled > dataLoaded && !isLoadingMore && !feedData.isEmpty()) {
                        // The last post's uuid serves as the paging cursor; the first request in
                        // onStart passes null.
                        postServices.requestPostsByBusinessEntity(fragmentUUID, businessEntityUUID,
                                ((PostDto) feedData.get(feedData.size() - 1)).getUuid());
                        isLoadingMore = true;
                    }
                }

            }
        });

        return v;
    }


    public void updateActionBar() {
        ((MainActivity)getActivity()).getSupportActionBar().show();
        ((MainActivity)getActivity()).setTitlePage(getString(R.string.my_venue));
        ((MainActivity)getActivity()).removeActionBarShadow(false);

        // listener when you click on the right top button: opens the new post screen for this venue
        View.OnClickListener rightButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays null until the entity has loaded, so the new post screen then gets no
                // venue details.
                Bundle bundle = null;

                if (businessEntityDto != null) {
                    bundle = new Bundle();
                    bundle.putString("businessName", businessEntityDto.getName());
                    bundle.putString("businessAddress", businessEntityDto.getAddress());
                    bundle.putString("businessUuid", businessEntityDto.getUuid());
                }

                ((MainActivity) getActivity()).goToNewPostFragment(bundle);
                ((MainActivity) getActivity()).setCurrentDrawerPosition(2);
            }
        };

        ((MainActivity)getActivity()).setRightButton(rightButtonListener, R.drawable.ic_write_post_navbar_56dp, R.string.write_post);
    }

    /**
     * Needs the header row bound first, because businessEntityHeaderViewHolder and
     * movingTabsHeader are set in onBindViewHolder.
     */
    private void updateTabsHeaderVisibility() {

        // Measured once; after that, changes to the header's height are not picked up.
        if (headerHeight == -1 || tabsHeaderHeight == -1) {
            headerHeight = businessEntityHeaderViewHolder.itemView.getHeight();
            tabsHeaderHeight = movingTabsHeader.getHeight();
        }

        // Distance left before the moving tabs reach the top. Example: header 600, tabs 100,
        // scrolled 450 gives 50 (moving tabs shown); scrolled 520 gives -20 (fixed tabs shown,
        // action bar shadow removed).
        int dist = headerHeight - tabsHeaderHeight - overallYScroll;

        if (dist <= 0) {
            movingTabsHeader.setVisibility(View.INVISIBLE);
            fixTabsHeader.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).removeActionBarShadow(true);
            isTabsHeaderFixed = true;
        }

        else if (dist > 0) {
            movingTabsHeader.setVisibility(View.VISIBLE);
            fixTabsHeader.setVisibility(View.INVISIBLE);
            ((MainActivity) getActivity()).removeActionBarShadow(false);
            isTabsHeaderFixed = false;
        }

    }

    /**
     * Jumps the list back to a start state and puts overallYScroll into matching values so the
     * header logic agrees with the new position.
     */
    private void resetScrolling() {

        if (isTabsHeaderFixed) {
            // Position 1 is the first post, so the header stays off screen and the fixed tabs stay
            // in place. Setting overallYScroll to headerHeight makes dist negative.
            layoutManager.scrollToPosition(1);
            overallYScroll = headerHeight;
            updateTabsHeaderVisibility();
        }

        else {
            layoutManager.scrollToPosition(0);
            overallYScroll = 0;
            updateTabsHeaderVisibility();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs for the fixed copy in onCreateView and for the moving copy each time the header row is
     * bound, so both copies act the same way.
     */
    private void setTabsHeaderListeners(View tabsHeader) {

        TextView postsTextView = (TextView) tabsHeader.findViewById(R.id.tab_one);
        postsTextView.setSelected(isFeedSelected);

        // Show the post feed
        postsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetScrolling();
                // Replaces the adapter's list with every post loaded so far and redraws
                // everything.
                tabsAdapter.initDataSet(feedData);
                isFeedSelected = true;
                updateTabBarsIndicators();
            }
        });

    }

    private void updateTabBarsIndicators() {

        // movingTabsHeader is null until the header row is bound; the exception that follows is
        // logged and nothing else happens.
        try{
            ((TextView) fixTabsHeader.findViewById(R.id.tab_one)).setSelected(isFeedSelected);
            ((TextView) movingTabsHeader.findViewById(R.id.tab_one)).setSelected(isFeedSelected);
        } catch (Exception e) {
            Log.e(TAG, "View not available. Error: " + e.getMessage());
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        ChefsApplication.getEventBus().register(this);

        // Fetch the business entity information and the posts related to it
        if (businessEntityUUID != null && !businessEntityUUID.isEmpty()) {
            // Each start requests the entity again and resets the paging state, so the feed
            // restarts from the first page.
            businessEntityService.requestBusinessEntity(businessEntityUUID, fragmentUUID);
            feedData = new ArrayList<>();
            feedDataLoadMore = new ArrayList<>();
            dataLoaded = 0;
            isAllDataLoaded = false;

            postServices.requestPostsByBusinessEntity(fragmentUUID, businessEntityUUID, null);
        }
        else {
            ((MainActivity)getActivity()).setErrorDisplay(getString(R.string.no_business_entity_known));
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register in onStart, so events are only delivered while the fragment is
        // started.
        ChefsApplication.getEventBus().unregister(this);
    }

    @Subscribe
    public void onBusinessEntityAvailable(BusinessEntityRequestEvent event) {
        // Events tagged for other fragments are ignored.
        if (event.getFragmentTag().equals(fragmentUUID)) {
            if (event != null && !event.isError()) {
                businessEntityDto = event.getObject();

                // The adapter copies the posts that arrived before the entity; later pages reach
                // it through loadMore.
                tabsAdapter = new TabsAdapter(getActivity(), feedData);
                mRecyclerView.setAdapter(tabsAdapter);

                ((MainActivity)getActivity()).setTitlePage(businessEntityDto.getName());
                ((MainActivity)getActivity()).setValidDisplay();
            }
            else {
                int errorId = event.getErrorId();
                handleError(errorId);
            }
        }
    }

    @Subscribe
    public void onPostsAvailable(PostRequestEvent event) {
        if (!event.getFragmentTag().equals(fragmentUUID)) {
            return;
        }
        // Cleared first so feedDataLoadMore holds only this event's page.
        feedDataLoadMore.clear();

        if (event != null && !event.isError()) {
            if (event.getObject().size() > 0) {
                // A page smaller than 10 is treated as the last one; an empty page also ends
                // paging.
                if (event.getObject().size() < 10) {
                    isAllDataLoaded = true;
                }
                dataLoaded = dataLoaded + event.getObject().size();
                feedDataLoadMore.addAll(event.getObject());
                feedData.addAll(feedDataLoadMore);

                // Pushes the page only when the adapter exists and either a scroll request is
                // pending or this is still the first page. Posts that arrive before the adapter
                // exists are taken in by its constructor instead.
                if (tabsAdapter != null && (isLoadingMore || dataLoaded <= 10)) {
                    tabsAdapter.loadMore(feedDataLoadMore);
                }
            }
            else {
                isAllDataLoaded = true;
            }
        }
        else {
            int errorId = event.getErrorId();
            // Unauthorized sends the user to drawer item 7 and returns early, so isLoadingMore is
            // not cleared on this path.
            if (errorId == R.string.unauthorized) {
                ((MainActivity)getActivity()).selectDrawerItem(7);
                return ;
            }
        }
        // Allows the scroll listener to request another page.
        isLoadingMore = false;
    }

    @Subscribe
    public void onEventReceived(ResponseEvent event) {

        if (event != null && event.getFragmentTag().contains(fragmentUUID)) {
        }
    }

    /**
     * Turns the event's error id into a string resource; an id that cannot be resolved falls back
     * to unknown_error.
     */
    private void handleError(int errorId) {
        String errorMessage;

        try {
            errorMessage = getResources().getString(errorId);
        } catch (Exception e) {
            errorMessage = getResources().getString(R.string.unknown_error);
        }
        ((MainActivity)getActivity()).setErrorDisplay(errorMessage);
    }

    /**
     * Adapter layout: position 0 is the header, positions 1 to n are the posts (objectList index =
     * position - 1), and position n + 1 is the footer.
     */
    public class TabsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int HEADER = 0;
        private static final int POST = 1;
        private static final int FOOTER = 3;
        private List<Object> objectList = new ArrayList<>();
        /**
         * Adapter position where the next appended posts start: list size + 1 to step over the
         * header. With 10 posts, the next page is inserted at 11.
         */
        private int positionToInsert = 0;
        private Context mContext;

        public TabsAdapter(Context context, List<Object> objectList) {
            this.objectList.addAll(objectList);
            this.positionToInsert = objectList.size() + 1;
            this.mContext = context;
        }

        public void initDataSet(List<Object> objectList) {
            this.objectList.clear();
            this.objectList.addAll(objectList);
            notifyDataSetChanged();
        }

        public void loadMore(List<Object> addData) {
            this.objectList.addAll(addData);
            // Notifies at the old insert point before moving it. Example: 10 posts plus 10 added
            // notifies from 11, then positionToInsert becomes 21.
            notifyItemRangeInserted(positionToInsert, addData.size());
            positionToInsert = objectList.size() + 1;
        }

        @Override
        public int getItemCount() {
            // Two extra rows: the header and the footer.
            return objectList.size() + 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            if (viewHolder != null) {
                if (viewHolder instanceof BusinessEntityHeaderViewHolder) {
                    // Stores the bound header and its moving tabs in the fragment fields that
                    // updateTabsHeaderVisibility and updateTabBarsIndicators read.
                    businessEntityHeaderViewHolder = (BusinessEntityHeaderViewHolder) viewHolder;
                    businessEntityHeaderViewHolder.bind(businessEntityDto);

                    movingTabsHeader = businessEntityHeaderViewHolder.itemView.findViewById(R.id.moving_tabs);
                    ((TextView) movingTabsHeader.findViewById(R.id.tab_one)).setText(getString(R.string.posts));

                    setTabsHeaderListeners(movingTabsHeader);
                } else if (viewHolder instanceof FeedPostViewHolder) {
                    FeedPostViewHolder postViewHolder = (FeedPostViewHolder) viewHolder;
                    // Shifted by one for the header; the shifted index also becomes the position
                    // passed back through IPostAction.
                    postViewHolder.bind((PostDto) objectList.get(position - 1), position - 1);
                } else if (viewHolder instanceof FooterViewHolder) {
                    FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
                    // getItemCount() - 2 is the number of posts.
                    footerViewHolder.bind(getItemCount() - 2, isAllDataLoaded, isFeedSelected);
                }
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            RecyclerView.ViewHolder holder = null;

            if (viewType == HEADER) {

                holder = BusinessEntityHeaderViewHolder.createInstance(viewGroup, getActivity());

            }

            else if (viewType == POST) {

                // Positions received here are objectList indices, because bind was given position
                // - 1.
                IPostAction listener = new IPostAction() {
                    @Override
                    public void onLike(int position) {
                        updateLike(position);
                    }

                    @Override
                    public void onComment(int position) {
                        ((MainActivity)mContext).setPostDtoDetail((PostDto) objectList.get(position));
                        ((MainActivity)mContext).goToPostComments(((PostDto) objectList.get(position)).getUuid());
                    }

                    @Override
                    public void onShare(int position) {
                    }
                };

                holder = FeedPostViewHolder.createInstance(viewGroup, getActivity(), fragmentUUID, listener);

            }

            else if (viewType == FOOTER) {
                holder = FooterViewHolder.createInstance(viewGroup, layoutManager, getActivity());
            }

            return holder;
        }

        @Override
        public int getItemViewType(int position) {

            int returnType;

            if (position == 0) {
                returnType = HEADER;
            }
            else if (position == getItemCount() - 1) {
                returnType = FOOTER;
            }
            else {
                returnType = POST;
            }

            return returnType;
        }

        /**
         * Toggles the user's like flag and changes the like count by one in the matching
         * direction. The row is refreshed at position + 1 because of the header.
         */
        public void updateLike(int position) {

            if (((PostDto) objectList.get(position)).isLikedByUser()) {
                // unlike
                ((PostDto) objectList.get(position)).setLikedByUser(false);
                ((PostDto) objectList.get(position)).setNbLikes(((PostDto) objectList.get(position)).getNbLikes() - 1);
            }
            else {
                // like
                ((PostDto) objectList.get(position)).setLikedByUser(true);
                ((PostDto) objectList.get(position)).setNbLikes(((PostDto) objectList.get(position)).getNbLikes() + 1);
            }
            notifyItemChanged(position + 1);
        }

    }

    /**
     * The scroll listener casts layoutManager to LinearLayoutManager, which this subclass
     * satisfies.
     */
    public class MyLayoutManager extends LinearLayoutManager {

        public MyLayoutManager(Context context) {
            super(context);
        }

    }

}
