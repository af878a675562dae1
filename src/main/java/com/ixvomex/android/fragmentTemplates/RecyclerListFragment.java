/*
 * Shows a paged list with pull-to-refresh in a RecyclerView and adds data that arrives as events.
 * Loads start through dataRequestAtPosition: with -1 from onCreate and on a swipe refresh, and
 * with the running item count when scrolling nears the end. onNewDataAvailable takes only events
 * tagged with this instance's UUID. Using the isRetrieving and isRefreshing flags, it either
 * appends a page or puts refreshed items on top, then clears both flags. When nothing is loaded
 * yet an error fills the screen; otherwise it shows as a toast.
 */
package com.ixvomex.android.fragmentTemplates;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.ixvomex.android.ChefsApplication;
import com.ixvomex.android.R;
import com.ixvomex.android.WS.Events.DefaultEvent;
import com.ixvomex.android.WS.Events.ResponseEvent;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.adapters.PostListingAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RecyclerListFragment<O, E extends DefaultEvent<List<O>>> extends Fragment
{

	/** STATIC Field: Log Cat tag */
	private static final String TAG = RecyclerListFragment.class.getSimpleName();

	/**
	 * Random for each instance and passed to the adapter; incoming events are matched against it,
	 * so two list fragments alive at once do not take each other's responses.
	 */
	private final String fragmentUUID = UUID.randomUUID().toString();

	public static final String FEED_ALL_POST = "ALL_POST";
	public static final String FEED_USER_POST = "USER_POST";
	public static final String FEED_PROFESSIONAL_POST = "PROFESSIONAL_POST";
	public static final String FEED_PROFESSIONAL_MOMENT_POST = "PROFESSIONAL_MOMENT_POST";
	public static final String FEED_PROFESSIONAL_RECOMMENDATION_POST = "PROFESSIONAL_RECOMMENDATION_POST";

	/**
	 * Holds only the latest response page, because it is cleared before each copy; its size is the
	 * size of that page alone.
	 */
	protected List<O> lastDataRetrieved;

	private boolean isRetrieving = false;
	private boolean isAllDataRetrieved = false;

	private int visibleItemCount;
	/**
	 * Running total of items appended by paging, used both as the offset for the next page request
	 * and as the test for nothing loaded yet.
	 */
	private int dataRetrievedCount = 0;

	/**
	 * Kept apart from isRetrieving: dataRequestAtPosition sets isRetrieving only when no refresh
	 * is under way, and onNewDataAvailable picks its branch from the two flags.
	 */
	private boolean isRefreshing = false;
	private int mCurrentListPosition = 0;

	@InjectView(R.id.refresh_layout)
	SwipeRefreshLayout refreshLayout;

	@InjectView(R.id.recycler_view)
	RecyclerView mRecyclerView;
	private PostListingAdapter<O> postListingAdapter;

	private RecyclerView.LayoutManager mLayoutManager;

	/**
	 * The scroll listener casts mLayoutManager to LinearLayoutManager, so any replacement must
	 * keep that ancestry.
	 */
	public class RecyclerListLayoutManager extends LinearLayoutManager
	{
		public RecyclerListLayoutManager(Context context)
		{
			super(context);
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		lastDataRetrieved = new ArrayList<>();
		isAllDataRetrieved = false;
		dataRetrievedCount = 0;

		postListingAdapter = new PostListingAdapter<>(getActivity());
		postListingAdapter.setFragmentUUID(fragmentUUID);
		
		// Asks for the first page at -1 before any view exists; with isRefreshing false this sets
		// isRetrieving, so the reply goes to the append branch.
		dataRequestAtPosition(-1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View mRecycleListView = inflater.inflate(R.layout.fragment_recycler_list, container, false);
		ButterKnife.inject(this, mRecycleListView);

		refreshLayout.setColorSchemeResources(R.color.red_app);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// A swipe during a page load is ignored, so a page reply is never handled as a
				// refresh reply.
				if (!isRetrieving)
				{
					refreshLayout.setRefreshing(true);
					// isRefreshing must be set before the request call; otherwise
					// dataRequestAtPosition would set isRetrieving and the reply would be appended
					// instead of placed on top.
					isRefreshing = true;
					dataRequestAtPosition(-1);
				}
			}
		});

		mLayoutManager = new RecyclerListLayoutManager(getActivity());

		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				if (!isAllDataRetrieved)
				{
					mCurrentListPosition = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
					visibleItemCount = mLayoutManager.getChildCount();

					// Example: first visible item 20 and 8 attached children give 28; with 28
					// items loaded, 28 >= 28 asks for the page at offset 28.
					int lastItemVisible = mCurrentListPosition + visibleItemCount;
					if (lastItemVisible >= dataRetrievedCount)
					{
						// Load next data if all data are not already retrieved
						if (!isRetrieving && !isRefreshing)
						{
							dataRequestAtPosition(dataRetrievedCount);
						}
					}

				}
			}
		});

		mRecyclerView.setAdapter(postListingAdapter);

		return mRecycleListView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume()
	{
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		ChefsApplication.getEventBus().register(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		ChefsApplication.getEventBus().unregister(this);
	}

	/************************
	 * Data request hook for subclasses
	 ************************/
	public void dataRequestAtPosition(int position)
	{
		if(!isRefreshing){
			isRetrieving  = true;
		}
	}

	public void onNewDataAvailable(E event)
	{
		// Events for other instances are ignored entirely, including the flag reset at the end.
		if (this.getFragmentuuid().equals(event.getFragmentTag()))
		{
			if (event != null && !event.isError())
			{
				lastDataRetrieved.clear();
				Boolean isObjectError = false;

				try
				{
					lastDataRetrieved.addAll(event.getObject());
				} catch (ClassCastException e)
				{
					isObjectError = true;
					Log.e(TAG,"Impossible to get a list of object from the event.");
				}

				if (isRetrieving)
				{
					// An empty page ends paging, and on the first page it also makes the activity
					// show the no-post message.
					if (lastDataRetrieved.size() == 0)
					{
						isAllDataRetrieved = true;
					}

					// Handle no posts case
					if (dataRetrievedCount == 0)
					{
						((MainActivity) getActivity()).setValidDisplay();

						if (isAllDataRetrieved)
						{
							((MainActivity) getActivity()).setErrorDisplay(getResources().getString(R.string.no_post_available));
						}
					}

					// A page shorter than 10 items also counts as the last: 7 items sets
					// isAllDataRetrieved, and onScrolled stops asking for more.
					if (lastDataRetrieved.size() < 10)
					{
						isAllDataRetrieved = true;
					}


					// After a ClassCastException, neither the count nor the adapter changes.
					if (!isObjectError)
					{
						// Increment the number of post have been retrieved
						dataRetrievedCount += lastDataRetrieved.size();
						
						if(isRetrieving){
							postListingAdapter.insertItems(lastDataRetrieved, isAllDataRetrieved);
							isRetrieving = false;
						}					
					}
				}
				else if (isRefreshing)
				{
					// Refreshed items are placed above the current ones, and the list then jumps
					// back to the first position.
					if(!isObjectError && lastDataRetrieved.size()>0){
						postListingAdapter.insertItemsOnTop(lastDataRetrieved);
					}
					((MainActivity) getActivity()).setValidDisplay();
					mLayoutManager.scrollToPosition(0);
				}
			}
			else
			{
				// Error case!
				handleError(event.getErrorId());
			}

			// Always reset refresh and retrieving state
			isRetrieving = false;
			isRefreshing = false;
			// Runs on both the success and the error path, so the spinner stops and the next
			// scroll or swipe can request again.
			refreshLayout.setRefreshing(false);
		}
	}
	
	/*****************************
	 * Default Event Listener
	 *****************************/
	public void onEventReceived(ResponseEvent event)
	{
		// Matches with contains rather than equals, so a tag that embeds this UUID among other
		// text also counts; an unauthorized error changes the activity's drawer selection.
		if (event != null && event.getFragmentTag().contains(this.getFragmentuuid()) && event.isError())
		{
			if (event.getErrorId() == R.string.unauthorized)
			{
				((MainActivity) getActivity()).selectDrawerItem(7);
			}
		}
		else if (event != null && event.getFragmentTag().contains(this.getFragmentuuid())){}
	}

	private void handleError(int errorId)
	{
		String errorMessage;

		// Resources.getString throws for an id it cannot resolve; in that case the generic
		// unknown-error text is used instead.
		try
		{ errorMessage = getResources().getString(errorId); }
		catch (Exception e) { errorMessage = getResources().getString(R.string.unknown_error); }

		// With nothing loaded, the error fills the screen; otherwise a toast keeps the loaded
		// items visible.
		if (dataRetrievedCount == 0)
		{
			((MainActivity) getActivity()).setErrorDisplay(errorMessage);
		}
		else
		{
			Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	public String getFragmentuuid() {
		return fragmentUUID;
	}

	public Long getLastPostDateMilli()
	{
		Long lastPostDateMilli;
		
		// Returns null before onCreate has built the adapter and while a refresh is under way;
		// otherwise it asks the adapter.
		if (postListingAdapter == null || isRefreshing)
		{
			lastPostDateMilli = null;
		}else{
			lastPostDateMilli = postListingAdapter.getLastPostDateMilli();
		}

		return lastPostDateMilli;
	}
}
