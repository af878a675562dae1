/*
 * Shows a professional's profile as one RecyclerView list with a header row, then either a single
 * about row or the professional's posts, then a footer row. Two tab labels switch between these
 * and exist twice: a fixed copy in the fragment layout and a moving copy inside the header row.
 * onCreate requests the like and follower counts, and each onStart registers on the event bus and
 * requests the profile and the first page of posts. Replies come back as bus events filtered by
 * fragmentUUID: the profile event builds the adapter, and post events add to feedData and, during
 * a load-more, to the adapter. The adapter reads the fragment's counts, profile and flags, and
 * sets professionalProfileViewHolder and movingTabsHeader, which the scroll code then measures.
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

import com.baidu.mobstat.StatService;
import com.ellerel.dto.PostDto;
import com.ellerel.dto.ProfessionalDto;
import com.squareup.otto.Subscribe;
import com.ixvomex.android.ChefsApplication;
import com.ixvomex.android.Interfaces.IPostAction;
import com.ixvomex.android.R;
import com.ixvomex.android.WS.Events.IntegerFollowersEvent;
import com.ixvomex.android.WS.Events.IntegerLikesEvent;
import com.ixvomex.android.WS.Events.PostRequestEvent;
import com.ixvomex.android.WS.Events.ProfessionalRequestEvent;
import com.ixvomex.android.WS.Events.ResponseEvent;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.services.PostServices;
import com.ixvomex.android.services.ProfessionalService;
import com.ixvomex.android.servicesImpl.PostServicesImpl;
import com.ixvomex.android.servicesImpl.ProfessionalServicesImpl;
import com.ixvomex.android.viewHolders.FeedPostViewHolder;
import com.ixvomex.android.viewHolders.FooterViewHolder;
import com.ixvomex.android.viewHolders.ProfessionalProfileAboutViewHolder;
import com.ixvomex.android.viewHolders.ProfessionalProfileViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ProfessionalViewFragment extends Fragment {

    private static final String TAG = ProfessionalViewFragment.class.getSimpleName();

    /**
     * Random per instance and sent with every request; each subscriber compares the event's tag
     * with it so replies meant for other fragments are ignored.
     */
    private final String fragmentUUID = UUID.randomUUID().toString();
    private String professionalUUID;
    /**
     * Compared with the loaded profile's uuid to choose between an edit button and a name title;
     * stays empty when no "uuid" preference is stored.
     */
    private String currentUserUuid = "";
    /**
     * Both counts are pushed into the header holder on every bind, so notifyItemChanged(0) is
     * enough to show a new value.
     */
    private int proNbLikes = 0 ;
    private int proNbFollowers = 0 ;

    private PostServices postServices;
    private ProfessionalService professionalService;
    private ProfessionalDto professionalDto;

    private View fixTabsHeader;
    /**
     * -1 means not measured yet; updateTabsHeaderVisibility reads the real heights on its first
     * call, after the rows have been laid out.
     */
    private int headerHeight = -1;
    private int tabsHeaderHeight = -1;
    /**
     * Running sum of scroll dy rather than an offset read from the view; resetScrolling overwrites
     * it whenever it jumps the list.
     */
    private int overallYScroll = 0;

    private ProfessionalProfileViewHolder professionalProfileViewHolder;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView mRecyclerView;
    private View movingTabsHeader;
    private boolean isTabsHeaderFixed = false;
    /**
     * The tab click listeners keep these two flags opposite; the feed flag also gates load-more
     * and is passed to the footer.
     */
    private boolean isAboutSelected = true;
    private boolean isFeedSelected = false;

    private int visibleItemCount;
    private int firstVisibleItem;
    /**
     * Set when a next-page request goes out and cleared when its reply is handled, so only one
     * page request is pending at a time.
     */
    private boolean isLoadingMore = false;
    private boolean isAllDataLoaded = false;
    /**
     * Number of posts received since the last onStart, compared with the last visible position to
     * decide when to ask for more.
     */
    private int dataLoaded = 0;

    private TabsAdapter tabsAdapter;
    /**
     * feedData accumulates every page, while feedDataLoadMore is reused to hold only the page from
     * the latest reply.
     */
    private List<Object> feedData;
    private List<Object> feedDataLoadMore;
    private List<Object> aboutData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment keeps its fields across configuration changes, so onCreate and its
        // count requests are not repeated then.
        setRetainInstance(true);
        setHasOptionsMenu(false);

        ((MainActivity) getActivity()).setOnLoadDisplay();

        // The fragment must be created with a "professionalUuid" argument; every request below
        // uses it.
        professionalUUID = getArguments().getString("professionalUuid");

        professionalService = ProfessionalServicesImpl.getInstance();
        postServices = PostServicesImpl.getInstance();

        // Counts are requested here once per instance, unlike the profile and posts, which are
        // requested again on each onStart.
        postServices.requestNbTotalLikesByProfessional(fragmentUUID, professionalUUID);
        professionalService.requestNbFollowers(fragmentUUID, professionalUUID);

        currentUserUuid = getActivity().getPreferences(Context.MODE_PRIVATE)
                                       .getString("uuid", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        updateActionBar();

        View v = inflater.inflate(R.layout.view_tabs_header, container, false);

        // setup top tab header
        fixTabsHeader =  v.findViewById(R.id.fix_tabs);
        ((TextView) fixTabsHeader.findViewById(
                R.id.tab_one)).setText(getString(R.string.tab_bar_about));
        ((TextView) fixTabsHeader.findViewById(
                R.id.tab_two)).setText(getString(R.string.tab_bar_feed));
        setTabsHeaderListeners(fixTabsHeader);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);

        layoutManager = new MyLayoutmanager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Total scroll distance since the last reset, used by updateTabsHeaderVisibility
                // to find where the header row is.
                overallYScroll += dy;

                updateTabsHeaderVisibility();

                visibleItemCount = layoutManager.getChildCount();
                // The cast holds because layoutManager is a MyLayoutmanager, which extends
                // LinearLayoutManager.
                firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // Adapter position just past the last visible row. Example: with 10 posts loaded,
                // first visible 8 and 3 rows visible gives 11 > 10, so the next page is requested.
                int viewScrolled = firstVisibleItem + visibleItemCount;
                // check if scrolling and next server request
                if (isFeedSelected
                        && !isAllDataLoaded
                        && (viewScrolled > dataLoaded) && !isLoadingMore && !feedData.isEmpty()) {
                    // The last loaded post's uuid is the cursor for the next page; the isEmpty
                    // check keeps get(size-1) in range.
                    postServices.requestPostsByProfessional(fragmentUUID, professionalUUID,
                            ((PostDto) feedData.get(feedData.size()-1)).getUuid());
                    // Set at once so the scroll events that follow before the reply arrives do not
                    // send the same request again.
                    isLoadingMore = true;
                }
            }
        });

        return v ;
    }

    public void updateActionBar() {
        ((MainActivity) getActivity()).getSupportActionBar().show();
        ((MainActivity) getActivity()).setTitlePage("");
        ((MainActivity) getActivity()).removeActionBarShadow(true);
        ((MainActivity) getActivity()).setRightButton(null, 0, 0);
    }

    private void updateTabsHeaderVisibility() {
        // Heights are read lazily because rows have no size before layout; the header row must
        // already be bound so that both views are set.
        if (headerHeight == -1 || tabsHeaderHeight == -1) {
            headerHeight = professionalProfileViewHolder.itemView.getHeight();
            tabsHeaderHeight = movingTabsHeader.getHeight();
        }

        // Example: header 600, tabs 100, scrolled 450 gives dist 50 and the moving tabs stay
        // visible; at 500 dist is 0 and the fixed copy takes over.
        int dist = headerHeight - tabsHeaderHeight - overallYScroll;
        if (dist <= 0) {
            movingTabsHeader.setVisibility(View.INVISIBLE);
            fixTabsHeader.setVisibility(View.VISIBLE);
            isTabsHeaderFixed = true;

        } else if (dist > 0){
            movingTabsHeader.setVisibility(View.VISIBLE);
            fixTabsHeader.setVisibility(View.INVISIBLE);
            isTabsHeaderFixed = false;
        }
    }

    private void resetScrolling() {
        if (isTabsHeaderFixed) {
            // When the tabs are pinned, jumping to row 1 puts the first content row at the top;
            // setting the sum to headerHeight makes dist negative, so the fixed copy stays shown.
            layoutManager.scrollToPosition(1);
            overallYScroll = headerHeight;
            updateTabsHeaderVisibility();
        } else {
            // Otherwise the list returns to the top and the scroll sum starts over from zero.
            layoutManager.scrollToPosition(0);
            overallYScroll = 0;
            updateTabsHeaderVisibility();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setTabsHeaderListeners(View tabsHeader) {
        TextView aboutTextView = ((TextView) tabsHeader.findViewById(R.id.tab_one));
        TextView feedTextView = ((TextView) tabsHeader.findViewById(R.id.tab_two));

        // Used for both the fixed and the moving copy, so each starts with the current tab
        // selection.
        aboutTextView.setSelected(isAboutSelected);
        feedTextView.setSelected(isFeedSelected);

        aboutTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scroll position is reset before the data swap so the scroll sum matches the list
                // after the tab change.
                resetScrolling();
                // aboutData holds only the profile, which getItemViewType turns into the single
                // about row.
                tabsAdapter.initDataSet(aboutData);
                isAboutSelected = true;
                isFeedSelected = false;
                // Both copies of the tabs are updated so they agree whichever one is visible.
                updateTabBarsIndicators();
            }
        });

        feedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetScrolling();
                tabsAdapter.initDataSet(feedData);
                isAboutSelected = false;
                isFeedSelected = true;
                updateTabBarsIndicators();
            }
        });
    }

    private void updateTabBarsIndicators() {
        // Failures finding either copy, such as movingTabsHeader still being null before the
        // header row is bound, are logged instead of thrown.
        try {
            ((TextView) fixTabsHeader.findViewById(R.id.tab_one)).setSelected(isAboutSelected);
            ((TextView) fixTabsHeader.findViewById(R.id.tab_two)).setSelected(isFeedSelected);
            ((TextView) movingTabsHeader.findViewById(R.id.tab_one)).setSelected(isAboutSelected);
            ((TextView) movingTabsHeader.findViewById(R.id.tab_two)).setSelected(isFeedSelected);

        } catch (Exception e) {
            Log.e(TAG, String.format("View not available. Error: %s", e.getMessage()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered before the requests are sent so that their reply events reach this fragment's
        // subscribers.
        ChefsApplication.getEventBus().register(this);
        professionalService.requestProfessionalProfile(professionalUUID, fragmentUUID);
        // Feed state is reset on every start, so coming back to the screen reloads from the first
        // page; the null cursor asks for that page.
        feedData = new ArrayList<>();
        feedDataLoadMore = new ArrayList<>();
        dataLoaded = 0;
        isAllDataLoaded = false;
        // isLoadingMore stays false here, so the first page only fills feedData; the feed tab
        // shows it through initDataSet.
        postServices.requestPostsByProfessional(fragmentUUID, professionalUUID, null);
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

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register in onStart so no events are delivered while the fragment is
        // stopped.
        ChefsApplication.getEventBus().unregister(this);
        getActivity().invalidateOptionsMenu();
    }

    @Subscribe
    public void onProfessionalAvailable(ProfessionalRequestEvent event) {
        if (event.getFragmentTag().equals(fragmentUUID)) {
            if (event == null || event.isError()) {
                handleError(event.getErrorId());
            } else {
                professionalDto = event.getObject();
                // aboutData and the adapter are rebuilt for each profile event, which shows the
                // about tab again and rebinds the header.
                aboutData = new ArrayList<>();

                if (professionalDto != null) {
                    aboutData.add(professionalDto);
                    tabsAdapter = new TabsAdapter(aboutData);
                    mRecyclerView.setAdapter(tabsAdapter);

                    // Viewing one's own profile shows an edit button and a fixed title; any other
                    // profile gets the name as its title.
                    if (professionalDto.getUuid().equals(currentUserUuid)) {
                        View.OnClickListener rightButtonListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                ((MainActivity) getActivity())
                                        .goToProfessionalEditProfileFragment(professionalUUID);
                            }
                        };
                        ((MainActivity) getActivity()).setRightButton(rightButtonListener,
                                0, R.string.edit);
                        ((MainActivity) getActivity()).setTitlePage(
                                getString(R.string.professional_view_title_page));
                    } else {
                        // Example: "Ana" and "Lee" give "Ana Lee"; a last name alone gives "Lee";
                        // with neither, the title is empty.
                        String professionalName = "";
                        if (professionalDto != null
                                && professionalDto.getFirstname() != null
                                && !professionalDto.getFirstname().isEmpty()) {
                            professionalName += professionalDto.getFirstname();
                        }
                        if (professionalDto != null
                                && professionalDto.getLastname() != null
                                && !professionalDto.getLastname().isEmpty()) {
                            if (!professionalName.isEmpty()) {
                                professionalName += " ";
                            }
                            professionalName += professionalDto.getLastname();
                        }
                        ((MainActivity) getActivity()).setTitlePage(professionalName);
                    }

                    ((MainActivity) getActivity()).setValidDisplay();
                }
            }
        }
    }

    @Subscribe
    public void onPostsAvailable(PostRequestEvent event) {
        if (!event.getFragmentTag().equals(fragmentUUID)) {
            return;
        }
        feedDataLoadMore.clear();
        if (event != null && !event.isError()) {
            // Pages hold at most 10 posts, so a shorter page, such as 7 posts, means none are
            // left; an empty page means the same.
            if (event.getObject().size() > 0) {
                if (event.getObject().size() < 10) {
                    isAllDataLoaded = true;
                }

                dataLoaded += event.getObject().size();
                feedDataLoadMore.addAll(event.getObject());
                feedData.addAll(feedDataLoadMore);
                // Only a load-more reply is added to the adapter, which keeps its own copy of the
                // list; the first page stays in feedData until the feed tab is chosen.
                if (isLoadingMore) {
                    tabsAdapter.loadMore(feedDataLoadMore);
                }
            } else {
                isAllDataLoaded = true;
            }
        } else if (event.getErrorId() == R.string.unauthorized) {
            ((MainActivity) getActivity()).selectDrawerItem(7);
            return;
        }

        isLoadingMore = false;
    }

    @Subscribe
    public void onEventReceived(ResponseEvent event) {

        // contains is used because follow and like replies carry the fragment UUID plus a suffix
        // such as "_follow" or "_like_" and a position.
        if (event != null && event.getFragmentTag().contains(fragmentUUID)) {
            if (event.getFragmentTag().contains("follow") && !event.isError()) {
                // Depending on result follow the professional
                tabsAdapter.updateFollow();
            } else if (event.getFragmentTag().contains("like")) {
                try {
                    if (event.isError()) {
                        // Example: a tag of the fragment UUID followed by "_like_3" parses to 3; a
                        // tail that is not a number throws and is logged below.
                        int errorPosition = Integer.parseInt(
                                event.getFragmentTag().replace(fragmentUUID + "_like_",""));
                        Log.d(TAG, "Like error at position: " + errorPosition);
                    }

                } catch (Exception e) {
                    Log.e(TAG, "Substring is not an integer position");
                }
            }
        }
    }

    @Subscribe
    public void onLikesNumberAvailable(IntegerLikesEvent event) {
        if (event.getFragmentTag().equals(fragmentUUID) &&
                event != null && !event.isError()) {
            // Row 0 is the header, and rebinding it shows the new count.
            proNbLikes = event.getObject().intValue();
            if (tabsAdapter != null) {
                tabsAdapter.notifyItemChanged(0);
            }
        }
    }

    @Subscribe
    public void onFollowersNumberAvailable(IntegerFollowersEvent event) {
        if (event.getFragmentTag().equals(fragmentUUID) &&
                event != null && !event.isError()) {
            proNbFollowers = event.getObject().intValue();
            if (tabsAdapter != null) {
                tabsAdapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * getString throws for an unknown id, in which case the generic unknown-error text is shown
     * instead.
     */
    private void handleError(int errorId) {
        String errorMessage = null;
        try {
            errorMessage = this.getResources().getString(errorId);
        } catch (Exception e) {
            errorMessage = this.getResources().getString(R.string.unknown_error);
        }
        ((MainActivity) getActivity()).setErrorDisplay(errorMessage);
    }

    /**
     * Adds nothing to LinearLayoutManager; the scroll code relies on it being one when it casts.
     */
    public class MyLayoutmanager extends LinearLayoutManager {

        public MyLayoutmanager(Context context) {
            super(context);
        }
    }


    /**
     * Row 0 is the header, the last row is the footer, and each item of objectList sits at its
     * list index plus one.
     */
    public class TabsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int HEADER = 0;
        private static final int ABOUT = 1;
        private static final int POST = 2;
        private static final int FOOTER = 3;

        /**
         * Adapter position for the next appended item, list size plus one for the header. Example:
         * 10 posts fill rows 1 to 10, so new posts go in at 11, ahead of the footer.
         */
        private int positionToInsert = 0;;

        private List<Object> objectList = new ArrayList<>();

        public TabsAdapter(List<Object> objectList) {
            super();
            // Copies the given list, so later changes to feedData or aboutData reach the adapter
            // only through initDataSet or loadMore.
            this.objectList.addAll(objectList);
            positionToInsert = objectList.size() + 1;
        }

        public void initDataSet(List<Object> objectList) {
            this.objectList.clear();
            this.objectList.addAll(objectList);
            positionToInsert = objectList.size() + 1;
            notifyDataSetChanged();
        }

        public void loadMore(List<Object> addData) {
            objectList.addAll(addData);
            // Notifies using the position from before the append. Example: with 10 posts, 10 more
            // are inserted at 11, and positionToInsert then becomes 21.
            notifyItemRangeInserted(positionToInsert, addData.size());
            // objectList size + 1 post (need header size 1 + 1 footer size 1)
            positionToInsert = objectList.size() + 1;
        }

        @Override
        public int getItemCount() {
            // Header plus footer, so an empty list still gives two rows.
            return 2 + objectList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder == null) {
                return;
            }

            if (viewHolder instanceof ProfessionalProfileViewHolder) {
                // Kept by the fragment so the scroll code can measure the header row and its
                // moving tabs; each rebind also sets the tab listeners again.
                professionalProfileViewHolder = (ProfessionalProfileViewHolder) viewHolder;
                professionalProfileViewHolder.setProNbLikes(proNbLikes);
                professionalProfileViewHolder.setProNbFollowers(proNbFollowers);
                professionalProfileViewHolder.bind(professionalDto, fragmentUUID);

                movingTabsHeader = professionalProfileViewHolder.itemView.findViewById(R.id.moving_tabs);

                ((TextView) movingTabsHeader.findViewById(
                        R.id.tab_one)).setText(getString(R.string.tab_bar_about));
                ((TextView) movingTabsHeader.findViewById(
                        R.id.tab_two)).setText(getString(R.string.tab_bar_feed));
                setTabsHeaderListeners(movingTabsHeader);

            } else if (viewHolder instanceof ProfessionalProfileAboutViewHolder) {
                ((ProfessionalProfileAboutViewHolder)
                        viewHolder).bind(professionalDto);
            } else if (viewHolder instanceof FeedPostViewHolder) {
                ((FeedPostViewHolder) viewHolder).bind(
                        (PostDto) objectList.get(position-1), position-1);
            } else if (viewHolder instanceof FooterViewHolder) {
                ((FooterViewHolder) viewHolder).bind(getItemCount() - 2,
                        isAllDataLoaded, isFeedSelected);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder = null ;

            if (viewType == HEADER) {
                holder = ProfessionalProfileViewHolder.createInstance(viewGroup,getActivity());
            } else if (viewType == ABOUT) {
                holder = ProfessionalProfileAboutViewHolder.createInstance(viewGroup,getActivity());
            } else if (viewType == POST) {
                // Only likes are handled; comment and share do nothing.
                IPostAction listener = new IPostAction() {
                    @Override
                    public void onLike(int position) {
                        updateLike(position);
                    }

                    @Override
                    public void onComment(int position) {
                    }

                    @Override
                    public void onShare(int position) {
                    }
                };

                holder = FeedPostViewHolder.createInstance(viewGroup, getActivity(),
                                                           fragmentUUID, listener);
            } else if (viewType == FOOTER) {
                holder = FooterViewHolder.createInstance(viewGroup,layoutManager,getActivity());
            }

            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return HEADER;
            }
            if (position == getItemCount() - 1) {
                return FOOTER;
            }
            // Row type follows the object type: the profile becomes the about row and anything
            // else a post.
            if (objectList.get(position-1) instanceof ProfessionalDto) {
                return ABOUT;
            } else {
                return POST;
            }
        }

        public void updateLike(int position) {
            // Toggles the like locally and moves the post count and the professional's total by
            // one together. Example: a liked post with 5 likes becomes unliked with 4, and
            // proNbLikes drops by one.
            if (((PostDto) objectList.get(position)).isLikedByUser()) {
                ((PostDto) objectList.get(position)).setLikedByUser(false);
                ((PostDto) objectList.get(position)).setNbLikes(
                        ((PostDto) objectList.get(position)).getNbLikes() - 1);
                proNbLikes--;
            } else {
                ((PostDto) objectList.get(position)).setLikedByUser(true);
                ((PostDto) objectList.get(position)).setNbLikes(
                        ((PostDto) objectList.get(position)).getNbLikes() + 1);
                proNbLikes++;
            }
            // position is a list index, so the post's row is position+1; row 0 is refreshed for
            // the total.
            notifyItemChanged(position+1);
            notifyItemChanged(0);
        }

        public void updateFollow() {
            // Runs after a successful follow reply and flips the local state, moving the follower
            // count by one.
            if (professionalDto.isFollowedByUser()) {
                professionalDto.setFollowedByUser(false);
                proNbFollowers--;
            } else {
                professionalDto.setFollowedByUser(true);
                proNbFollowers++;
            }
            notifyItemChanged(0);
        }
    }

}
