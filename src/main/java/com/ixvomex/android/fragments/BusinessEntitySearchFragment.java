/*
 * Searches venues by a name keyword and lists the matches under a search header. The header,
 * holding the text field and button, is inflated in onCreate and attached to the ListView in
 * onViewCreated. performSearch empties the list and asks BusinessEntityServices for matches,
 * tagged with fragmentUUID. onBusinessEntitiesFound then either fills the list through
 * BusinessEntitySearchListAdapter or shows an error on MainActivity. Tapping a row sends that
 * venue's uuid, name and address to MainActivity. The instance is retained, so the header, adapter
 * and result list carry over when the activity is recreated.
 */
package com.ixvomex.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.ellerel.dto.unmapped.BusinessEntitySimplifiedDto;
import com.squareup.otto.Subscribe;
import com.ixvomex.android.ChefsApplication;
import com.ixvomex.android.R;
import com.ixvomex.android.WS.Events.BusinessEntitiesSearchByNameEvent;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.services.BusinessEntityServices;
import com.ixvomex.android.servicesImpl.BusinessEntityServicesImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BusinessEntitySearchFragment extends ListFragment implements AbsListView.OnScrollListener {

    /**
     * Stays null until the first non-empty result arrives; onStart reattaches whatever adapter
     * exists.
     */
    BusinessEntitySearchListAdapter mListAdapter;
    public BusinessEntityServices businessEntityServices;
    private View mSearchBarView;
    public View.OnClickListener rightButtonListener;

    private static final String TAG = BusinessEntitySearchFragment.class.getSimpleName();
    /**
     * Static, so every instance shares one tag, and results are matched against it in
     * onBusinessEntitiesFound.
     */
    private static final String fragmentUUID = UUID.randomUUID().toString();

    @InjectView(R.id.search_button)
    Button searchButton;

    @InjectView(R.id.search_string)
    EditText searchText;

    /**
     * Row positions are offset by one from this list because of the header: list index i is shown
     * at ListView position i + 1.
     */
    private List<BusinessEntitySimplifiedDto> businessEntityFoundList = new ArrayList<BusinessEntitySimplifiedDto>();
    /**
     * Cleared once results are shown, so that onStart does not pop the keyboard over them. It is
     * set again when a search finds nothing.
     */
    private boolean isKeyboardToDisplay = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, and with it mSearchBarView, across activity recreation. That is why
        // onViewCreated may find the header still attached to an old ListView.
        setRetainInstance(true);
        businessEntityServices = new BusinessEntityServicesImpl();

        // Inflated without a parent because it is only attached later, as the ListView header.
        mSearchBarView = getActivity().getLayoutInflater().inflate(R.layout.view_business_entity_search_header, null);
        ButterKnife.inject(this, mSearchBarView);

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // IME_ACTION_SEARCH comes from the keyboard's search action and IME_NULL from the
                // Enter key. Unlike the button, these paths search even when the text is empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Reset of the previous search

                    performSearch();
                    handled = true;
                } else if (actionId == EditorInfo.IME_NULL) {

                    performSearch();
                    handled = true;
                }

                return handled;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button ignores an empty query.
                if(searchText != null && searchText.getText().length() > 0){

                    performSearch();
                }
            }
        });
    }

    public void performSearch(){

        // Drops the shown results while the new request is in flight. The reply is handled in
        // onBusinessEntitiesFound.
        getListView().setAdapter(null);
        ((MainActivity) getActivity()).setOnLoadDisplay();
        businessEntityServices.requestBusinessEntitiesByNameKeyword(searchText.getText().toString(), fragmentUUID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        updateActionBar();
        ((MainActivity) getActivity()).setValidDisplay();

        // The default ListFragment layout provides the ListView that onViewCreated and onStart use
        // through getListView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void updateActionBar() {
        ((MainActivity) getActivity()).getSupportActionBar().show();
        ((MainActivity) getActivity()).setTitlePage(getString(R.string.search_business_entity_title_page));
        ((MainActivity) getActivity()).removeActionBarShadow(true);
        ((MainActivity) getActivity()).setRightButton(null,0,0);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mSearchBarView != null) {
            // A View can have only one parent, so a retained header still attached to the previous
            // ListView is detached before being added again.
            if (mSearchBarView.getParent() != null) {
                ((ViewGroup) mSearchBarView.getParent()).removeViewInLayout(mSearchBarView);
            }
            // The header is added here, before onStart sets the adapter.
            getListView().addHeaderView(mSearchBarView);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        ChefsApplication.getEventBus().register(this);
        // Shows the list itself rather than ListFragment's loading indicator.
        setListShownNoAnimation(true);
        // On a first start mListAdapter is null, so only the header is shown.
        getListView().setAdapter(mListAdapter);
        searchText.requestFocus();

        if(isKeyboardToDisplay) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ChefsApplication.getEventBus().unregister(this);

        // The keyboard is hidden only when an EditText holds focus.
        if(getActivity().getCurrentFocus()!=null && getActivity().getCurrentFocus() instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        if(getActivity().getCurrentFocus()!=null && getActivity().getCurrentFocus() instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }

        // Position 0 is the search header view
        if (position == 0) {
            return;
        }
        // The header takes position 0, so position 1 maps to index 0 of the result list.
        BusinessEntitySimplifiedDto businessEntitySelected =  this.businessEntityFoundList.get(position -1);

        Bundle bundle = new Bundle();

        // The same keys are used by BusinessEntityRequestForNewFragment, so MainActivity receives
        // the same bundle shape from both screens.
        bundle.putString("businessUuid", businessEntitySelected.getUuid());
        bundle.putString("businessName", businessEntitySelected.getName());
        bundle.putString("businessAddress", businessEntitySelected.getAddress());

        ((MainActivity) getActivity()).goToCurrentFragment(bundle);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Subscribe
    public void onBusinessEntitiesFound(BusinessEntitiesSearchByNameEvent event) {

        if (event != null && event.getFragmentTag().equals(fragmentUUID)) {
            if (event.isError()) {


                // If getErrorId() is not a valid string resource, getString throws, the exception
                // is logged, and errorMessage keeps this initial value, which leads to the
                // network-failure text below.
                String errorMessage = "";
                try {
                    errorMessage = getResources().getString(event.getErrorId());
                } catch (Exception e) {
                    Log.d(TAG, "Unknown error");
                }

                if (errorMessage == "" || errorMessage == null) {
                    ((MainActivity) getActivity()).setErrorDisplay(getResources().getString(R.string.network_connection_failed));
                } else {
                    ((MainActivity) getActivity()).setErrorDisplay(errorMessage);
                }


            } else {

                // Any non-error reply, even an empty one, sets the action bar button that opens
                // the request-for-new form.
                rightButtonListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        ((MainActivity) getActivity()).goToBusinessEntityRequestForNewFragment(true);
                    }
                };

                ((MainActivity) getActivity()).setRightButton(rightButtonListener, R.drawable.ic_add_location_36dp,R.string.request_new_venue_title_page);

                ((MainActivity) getActivity()).setValidDisplay();
                // Empties the previous list object before the field is pointed at the event's
                // list, which onListItemClick then indexes.
                businessEntityFoundList.clear();

                businessEntityFoundList = event.getObject();

                if(businessEntityFoundList.size()>0) {

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                    // Results are on screen, so the next onStart will not reopen the keyboard.
                    isKeyboardToDisplay = false;

                    ((MainActivity) getActivity()).setValidDisplay();

                    if (mListAdapter != null) {
                        mListAdapter.clear();
                    }

                    // The adapter is built on the same list object that onListItemClick reads, so
                    // each row position minus one gives its DTO.
                    mListAdapter = new BusinessEntitySearchListAdapter(getActivity(), businessEntityFoundList);
                    getListView().setAdapter(mListAdapter);
                }else{

                    // With no matches, focus and the keyboard flag go back to the search field and
                    // an error is shown.
                    isKeyboardToDisplay = true;
                    searchText.requestFocus();
                    ((MainActivity) getActivity()).setErrorDisplay("Venue Not found");

                }
            }
        }
    }

    /**
     * Shows each BusinessEntitySimplifiedDto as a row with its name and address, using the row
     * layout given to super.
     */
    public class BusinessEntitySearchListAdapter extends ArrayAdapter<BusinessEntitySimplifiedDto> {

        public BusinessEntitySearchListAdapter(Context context, List<BusinessEntitySimplifiedDto> objects) {
            super(context, R.layout.view_business_entity_search_list_item, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // A row is inflated only when no recycled view is offered. Its two TextViews are then
            // cached in a ViewHolder stored as the tag, so recycled rows skip findViewById.
            if (convertView == null) {

                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_business_entity_search_list_item, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.address = (TextView) convertView.findViewById(R.id.address);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            BusinessEntitySimplifiedDto bussEnt = getItem(position);

            viewHolder.name.setText(bussEnt.getName());
            viewHolder.address.setText(bussEnt.getAddress());


            return convertView;
        }

        /**
         * Holds the name and address TextViews of one row, attached to it with setTag.
         */
        private class ViewHolder {
            TextView name;
            TextView address;
        }
    }
}
