/*
 * Form for requesting a new venue, with a name and a street. A button click checks that both
 * fields are filled, hides the form and sends a temporary BusinessEntityDto through
 * BusinessEntityServices, tagged with this class's fragmentUUID. The outcome arrives later as a
 * BusinessEntityTemporarySavedEvent on the event bus. That is delivered only between onStart and
 * onStop, when this fragment is registered, and events carrying another tag are ignored. On a
 * "Created" response, the DTO kept in businessEntityTemp is turned into a bundle and MainActivity
 * is asked to move on. Each method casts getActivity() to MainActivity, so the fragment must be
 * hosted there.
 */
package com.ixvomex.android.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.ellerel.dto.BusinessEntityDto;
import com.squareup.otto.Subscribe;
import com.ixvomex.android.ChefsApplication;
import com.ixvomex.android.R;
import com.ixvomex.android.WS.Events.BusinessEntityTemporarySavedEvent;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.services.BusinessEntityServices;
import com.ixvomex.android.servicesImpl.BusinessEntityServicesImpl;

import java.util.UUID;

import retrofit.client.Response;

public class BusinessEntityRequestForNewFragment extends Fragment {

    /* Services */
    public BusinessEntityServices businessEntityServices;
    /**
     * Static, so it is generated once when the class loads and shared by every instance of this
     * fragment. Any registered instance accepts events carrying this tag.
     */
    private static final String fragmentUUID = UUID.randomUUID().toString();
    private View addNewBusinessEntityView;
    /**
     * Written by the button handler and read by onBusinessEntityTemporarySaved to build the
     * navigation bundle.
     */
    BusinessEntityDto businessEntityTemp;

    /* View Items and Widgets (ButterKnife) */
    @InjectView(R.id.new_business_entity_street)
    EditText streetText;

    @InjectView(R.id.new_business_entity_name)
    EditText nameText;

    @InjectView(R.id.request_new_business_entity_button)
    Button addBusinessEntityButton;

    /**
     * CONSTRUCTOR: Constructor to launch by default when an object is instantiate
     */
    public BusinessEntityRequestForNewFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        businessEntityServices = new BusinessEntityServicesImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        // Called before inflation because it only touches the activity's action bar, not this
        // fragment's views.
        updateActionBar();
        ((MainActivity) getActivity()).setValidDisplay();

        addNewBusinessEntityView = inflater.inflate(R.layout.fragment_business_entity_request_for_new, container, false);
        // Must follow inflation, because the fields it fills are used immediately afterwards
        // (nameText.requestFocus and the button listener).
        ButterKnife.inject(this, addNewBusinessEntityView);
        nameText.requestFocus();

        this.addBusinessEntityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Check valid entry
                if(checkEntry()){

                    ((MainActivity) getActivity()).setOnLoadDisplay();
                    // The form stays hidden while the request is pending. It becomes visible again
                    // only when onCreateView runs again.
                    addNewBusinessEntityView.setVisibility(View.GONE);

                    businessEntityTemp = new BusinessEntityDto();
                    // The UUID is created on the device, and the same value is later passed on as
                    // "businessUuid".
                    businessEntityTemp.setUuid(UUID.randomUUID().toString());
                    businessEntityTemp.setName(nameText.getText().toString());
                    businessEntityTemp.setAddress(streetText.getText().toString());
                    // Returns without a result; the reply comes back through
                    // onBusinessEntityTemporarySaved.
                    businessEntityServices.saveTemporaryBusinessEntity(businessEntityTemp, fragmentUUID);
                }
            }
        });

        addNewBusinessEntityView.setVisibility(View.VISIBLE);

        return addNewBusinessEntityView;
    }

    public void updateActionBar(){
        ((MainActivity) getActivity()).getSupportActionBar().show();
        ((MainActivity) getActivity()).setTitlePage(getString(R.string.request_new_venue_title_page));
        ((MainActivity) getActivity()).removeActionBarShadow(false);
        ((MainActivity) getActivity()).setRightButton(null,0,0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume(){
        super.onResume();
        StatService.onResume(this);
    }

    /**
     * METHOD onStart: Registers on the event bus and shows the keyboard on the name field
     */
    @Override
    public void onStart(){
        super.onStart();
        // Paired with unregister in onStop, so save results are received only while the fragment
        // is started.
        ChefsApplication.getEventBus().register(this);
        nameText.requestFocus();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open for the focused name field. onStop hides it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onPause(){
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onStop(){
        super.onStop();
        ChefsApplication.getEventBus().unregister(this);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameText.getWindowToken(), 0);
    }

    private boolean checkEntry() {

        boolean isValidEntry = false;

        // The name is checked before the street, so when both are empty only the missing-name
        // dialog appears. Length is tested without trimming, so text made only of spaces passes.
        if(nameText.getText().length() == 0 ){

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.new_venue_no_name_message_title))
                    .setMessage(getResources().getString(R.string.new_venue_no_name_message))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        // The listener does nothing; pressing OK only dismisses the alert.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })

                    .setIcon(android.R.drawable.ic_dialog_alert);
            builder.show();
        }else if(streetText.getText().length() == 0){

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.new_venue_no_street_message_title))
                    .setMessage(getResources().getString(R.string.new_venue_no_street_message))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })

                    .setIcon(android.R.drawable.ic_dialog_alert);
            builder.show();
        }else{
            // Reached only when both fields hold at least one character.
            isValidEntry = true;
        }


        return isValidEntry;
    }

    /*************************************
     * BusinessEntity events receivement
     *************************************/
    @Subscribe
    public void onBusinessEntityTemporarySaved(BusinessEntityTemporarySavedEvent event) {

        // Results for requests tagged by other screens are dropped here.
        if(!event.getFragmentTag().equals(fragmentUUID)) {
            return;
        }

        if(event != null && !event.isError()) {

            Response response = event.getObject();

            // Success is decided by the HTTP reason phrase. Any other phrase, for example "OK",
            // falls to the unknown-error display.
            if(response != null &&  response.getReason().toString().equals("Created")) {

                addNewBusinessEntityView.setVisibility(View.GONE);

                ((MainActivity) getActivity()).setValidDisplay();

                Bundle bundle = new Bundle();
                // These keys match the ones BusinessEntitySearchFragment uses, so
                // goToCurrentFragment receives the same shape of bundle from either screen.
                bundle.putString("businessUuid", businessEntityTemp.getUuid());
                bundle.putString("businessName", businessEntityTemp.getName());
                bundle.putString("businessAddress", businessEntityTemp.getAddress());

                ((MainActivity) getActivity()).goToCurrentFragment(bundle);
            }else{
                ((MainActivity) getActivity()).setErrorDisplay(getResources().getString(R.string.unknown_error));
            }
        }else if(event.getErrorId() == R.string.unauthorized) {
            ((MainActivity) getActivity()).selectDrawerItem(7);
        }else{
            ((MainActivity) getActivity()).setErrorDisplay(getResources().getString(R.string.network_connection_failed));
        }
    }
}
