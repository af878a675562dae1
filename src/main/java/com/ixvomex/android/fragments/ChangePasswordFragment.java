package com.ixvomex.android.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.squareup.otto.Subscribe;
import com.ixvomex.android.ChefsApplication;
import com.ixvomex.android.R;
import com.ixvomex.android.WS.Events.ChangePasswordEvent;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.services.UserLoginServices;
import com.ixvomex.android.servicesImpl.UserLoginServicesImpl;

import java.util.UUID;

import retrofit.client.Response;

/**
 * Fragment for changing the current password, user needs to enter his/her new password and confirm it then click on save
 */
public class ChangePasswordFragment extends Fragment {

    /**
     * UUID of the fragment, used for the API callbacks
     */
    private static final String fragmentUUID = UUID.randomUUID().toString();

    /**
     * Text field for setting the new password
     */
    @InjectView(R.id.password_new)
    TextView newPasswordTxtView;
    /**
     * Text field for confirming the new password
     */
    @InjectView(R.id.password_confirm)
    TextView confirmPasswordTxtView;
    /**
     * Error message of the password change form
     */
    @InjectView(R.id.change_password_error_message)
    TextView changePasswordError;
    /**
     * Form layout with error message
     */
    @InjectView(R.id.change_password_status)
    RelativeLayout changePasswordStatus;
    /**
     * Progress bar for loading process
     */
    @InjectView(R.id.change_password_activity_indicator)
    ProgressBar changePasswordInprogress;
    /**
     * Button for password changing process
     */
    @InjectView(R.id.change_password_btn)
    Button changePasswordBtn;
    /**
     * Confirm password string
     */
    private String confirmPassword = "";
    /**
     * New password string
     */
    private String newPassword = "";
    /**
     * Fragment view
     */
    private View mPasswordChangeView;
    /**
     * User login services for changing user password
     */
    public UserLoginServices loginServices;

    /**
     * Listener Fired when the user clicks on the save button
     */
    private View.OnClickListener savePassword = new View.OnClickListener() {

        // The same listener serves the form button and the action bar's right button.
        @Override
        public void onClick(View v) {
            checkPassword();
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No bus registration or service call happens here. Registration is tied to onStart and
        // onStop.
        super.onCreate(savedInstanceState);

        // Forcing to hide keyboard if enabled
        InputMethodManager im = (InputMethodManager) getActivity().getApplicationContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes a keyboard left open by the previous screen.
        im.hideSoftInputFromWindow(getActivity().getWindow().
        getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // Keeps the keyboard hidden when the window regains focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        loginServices = new UserLoginServicesImpl();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setValidDisplay();
        setHasOptionsMenu(false);

        mPasswordChangeView = inflater.inflate(R.layout.fragment_change_password, container, false);
        // Must run before the injected views are touched below.
        ButterKnife.inject(this, mPasswordChangeView);

        updateActionBar();

        // The form starts enabled, with no progress indicator or error shown.
        changePasswordButtonActivation(true);
        changePasswordInprogress.setVisibility(View.GONE);
        changePasswordError.setVisibility(View.GONE);

        return mPasswordChangeView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        // Paired with StatService.onPause in onPause.
        StatService.onResume(this);
    }

    /**
     * {@inheritDoc}
     *
     * Register to the change password event
     */
    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so results arriving while stopped are not delivered.
        ChefsApplication.getEventBus().register(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * {@inheritDoc}
     *
     * Unregister from the change password event
     */
    @Override
    public void onStop() {
        super.onStop();
        ChefsApplication.getEventBus().unregister(this);
    }

    /**
     * Updating top and bottom bars display
     */
    public void updateActionBar() {
        ((MainActivity)getActivity()).getSupportActionBar().show();
        ((MainActivity)getActivity()).setTitlePage(getString(R.string.change_password));
        ((MainActivity)getActivity()).removeActionBarShadow(false);

        ((MainActivity)getActivity()).setRightButton(savePassword, 0, R.string.save);
    }

    /**
     * Checks if the user has entered both password, they have the same values and fire a password change action if everything is fine. Otherwise display an error
     */
    private void  checkPassword() {
        // Both fields are read on every attempt, so the request always sends the current text.
        newPassword = newPasswordTxtView.getText().toString();
        confirmPassword = confirmPasswordTxtView.getText().toString();

        // The empty check comes first, so a single filled field reports "empty" rather than
        // "mismatch". Whitespace counts as non-empty.
        if (!newPassword.isEmpty() && !confirmPassword.isEmpty()) {

            if (newPassword.equals(confirmPassword)) {
                changePassword();
            }
            else {
                changePasswordError.setText(getString(R.string.password_mismatch));
                changePasswordInprogress.setVisibility(View.GONE);
                changePasswordError.setVisibility(View.VISIBLE);
            }
        }
        else {
            changePasswordError.setText(getString(R.string.new_password_empty));
            changePasswordInprogress.setVisibility(View.GONE);
            changePasswordError.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Call the services to change the user's password
     */
    private void changePassword() {
        changePasswordInprogress.setVisibility(View.VISIBLE);
        // Clears the previous message text. Visibility is left unchanged.
        changePasswordError.setText("");

        // Disabling the button so the user doesn't click it twice
        activateSave(false);

        // Returns immediately. The outcome arrives later as a ChangePasswordEvent.
        loginServices.postNewPassword(newPassword, fragmentUUID);
    }

    /**
     * Called from the {@link com.ixvomex.android.servicesImpl.UserLoginServicesImpl} callback to handle the result
     */
    @Subscribe
    public void onPasswordChangedEvent(ChangePasswordEvent event){
        // fragmentUUID is static, so every instance shares it. The == test matches only when the
        // event carries the same String instance passed to postNewPassword.
        if (event != null && event.getFragmentTag() == fragmentUUID) {
            changePasswordInprogress.setVisibility(View.GONE);
            Response response = event.getObject();
            String error;

            if(event.isError()){
                try {
                    // Unauthorized is shown as a wrong-password message rather than its own text.
                    if (event.getErrorId() == R.string.unauthorized) {
                        error = getResources().getString(R.string.wrong_login_password);
                    } else {
                        // errorId must name a string resource. A failed lookup falls back to
                        // unknown_error.
                        error = getResources().getString(event.getErrorId());
                    }
                } catch (Exception e) {
                    error = getResources().getString(R.string.unknown_error);
                }

                changePasswordError.setText(error);
                changePasswordError.setVisibility(View.VISIBLE);
                // Let the user try again
                activateSave(true);
            }
            else {
                // Only the success branch reads the response.
                Log.d("Change Password", response.toString());
                Toast.makeText(getActivity(),getString(R.string.password_successfull), Toast.LENGTH_LONG).show();
                // Leaves the screen after success. The Toast is made before this, with the
                // activity still current.
                getActivity().onBackPressed();
            }

        }
    }

    /**
     * Activate (or not) the 'save' button work
     *
     * @param activate true to enable the save actions, false to disable them
     */
    private void activateSave (Boolean activate) {
        // Both the action bar button and the form button are switched together. While a request is
        // pending, neither can resubmit.
        if (activate) {
            ((MainActivity)getActivity()).setRightButton(savePassword, 0, R.string.save);
        }
        else {
            ((MainActivity)getActivity()).setRightButton(null, 0, R.string.save);
        }

        changePasswordButtonActivation(activate);
    }


    /**
     * Enables or disables the change password button and assign its correct click event
     *
     * @param activation true to enable the button, false to disable it
     */
    @SuppressLint("NewApi")
    private void changePasswordButtonActivation (boolean activation) {
        if (activation) {
            this.changePasswordBtn.setOnClickListener(savePassword);

            // setBackground exists from API 16, which is above ICE_CREAM_SANDWICH_MR1 (15). Older
            // devices use setBackgroundDrawable, and the SuppressLint covers the newer call.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                this.changePasswordBtn.setBackground(getResources().getDrawable(R.drawable.red_rounded_corner_btn));
            }
            else {
                this.changePasswordBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_rounded_corner_btn));
            }
        }
        else {
            // Removing the listener makes clicks do nothing. The gray background is the only
            // visible sign.
            this.changePasswordBtn.setOnClickListener(null);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                this.changePasswordBtn.setBackground(getResources().getDrawable(R.drawable.gray_rounded_corner_btn));
            }
            else {
                this.changePasswordBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_rounded_corner_btn));
            }
        }
    }

}
