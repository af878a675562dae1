/*
 * Runs the login screen. It checks that both fields are filled, then sends the credentials through
 * loginServices tagged with fragmentUUID. While the request is pending it shows a spinner and
 * detaches the login button and the keyboard action. The answer arrives as a ResponseEvent on the
 * application event bus. On success the "token" response header goes to the REST client, the
 * activity's preferences and MainActivity; on failure or a missing token, both triggers are
 * reattached and an error is shown.
 */
package com.ixvomex.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.squareup.otto.Subscribe;
import com.ixvomex.android.ChefsApplication;
import com.ixvomex.android.R;
import com.ixvomex.android.WS.Events.ResponseEvent;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.services.UserLoginServices;
import com.ixvomex.android.servicesImpl.UserLoginServicesImpl;

import java.util.UUID;

import retrofit.client.Header;
import retrofit.client.Response;

public class LoginFragment extends Fragment {

    // Butter Knife injects:
    @InjectView(R.id.username) EditText usernameTxtView;
    @InjectView(R.id.password) EditText passwordTxtView;
    @InjectView(R.id.join_link) TextView joinTxtView;
    @InjectView(R.id.login_scroll_view) ScrollView loginScrollView;
    @InjectView(R.id.error_message) TextView errorMessageTxtView;
    @InjectView(R.id.help_link) TextView helpTxtView;
    @InjectView(R.id.ctrl_activity_indicator) ProgressBar progressBar;
    @InjectView(R.id.login_button) Button loginButton;

    /**
     * Static, so all LoginFragment instances in the process share one random tag. It travels with
     * each request, and the handler accepts only events carrying this same String object.
     */
    private static final String fragmentUUID = UUID.randomUUID().toString();
    public UserLoginServices loginServices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide the keyboard on start and keep it hidden
        InputMethodManager im = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any keyboard that is already open; the soft input mode set next keeps it hidden
        // whenever the window takes focus.
        im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Init services module:
        loginServices = new UserLoginServicesImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Switch main activity to valid display:
        ((MainActivity)getActivity()).setValidDisplay();

        // No options menu on the login screen:
        setHasOptionsMenu(false);

        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // container itself.
        View loginView = inflater.inflate(R.layout.fragment_login, container, false);
        // Must run before the listener below, since loginScrollView and the other fields stay null
        // until injection.
        ButterKnife.inject(this, loginView);

        // Scroll view listener allows to make sure the fields are visible even when the keyboard is shown:
        loginScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Gap between the root view's height and the scroll view's height, which grows if
                // the window resizes for the keyboard. For example, a 1920-pixel root over a
                // 1100-pixel scroll view gives 820, which is above 100 and triggers the scroll.
                int heightDiff = loginScrollView.getRootView().getHeight() - loginScrollView.getHeight();
                if (heightDiff > 100) {
                    // Posted so the scroll runs after the current layout pass instead of inside
                    // the layout callback.
                    loginScrollView.post(new Runnable() {
                        public void run() {
                            // Scrolls to a fixed 400-pixel offset, not to a particular field, on
                            // every layout pass while the gap stays above 100.
                            loginScrollView.smoothScrollTo(0, 400);
                        }
                    });
                }
            }
        });

        return loginView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner starts hidden and is shown only while a login request is pending.
        progressBar.setVisibility(View.GONE);

        // Request login with Done or Enter key:
        passwordTxtView.setOnEditorActionListener(doneKeyboardListener);

        // Click on login button:
        loginButton.setOnClickListener(loginListener);

        // Help link:
        helpTxtView.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open client mails app:
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The message/rfc822 type narrows the chooser to apps that handle email messages.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ getString(R.string.contact_email) });
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.forgot_password_email_subject));
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.forgot_password_email_text));

                // The chooser asks each time which app to use and carries the resource title,
                // instead of opening a default app.
                getActivity().startActivity(Intent.createChooser(emailIntent, getString(R.string.forgot_password_email_pop_up_title)));
            }
        });

        // Join the team link:
        joinTxtView.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open client mails app:
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ getString(R.string.contact_email) });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.join_us_email_subject));
                emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.join_us_email_text));

                getActivity().startActivity(Intent.createChooser(emailIntent, getString(R.string.join_us_email_pop_up_title)));
            }
        });
    }

    /**
     * @desc Click on login button.
     * Request a login to associated service
     * @see requestLogin
     */
    private View.OnClickListener loginListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestLogin();
        }
    };

    /**
     * @desc Listen to keyboard event:
     * - Call login on Enter key or Done action key
     * @see requestLogin
     */
    private TextView.OnEditorActionListener doneKeyboardListener  = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Accepts an Enter key, reported through a non-null event, or the Done IME action, for
            // which event may be null; hence the null check before getKeyCode.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                requestLogin();
            }
            // Returning false leaves the action unconsumed, so the system's default handling still
            // runs.
            return false;
        }
    };

    /**
     * @desc Request a login to associated service
     * Prior to that, both fields are checked for empty values
     */
    private void requestLogin() {
        // Hide keyboard:
        InputMethodManager im = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // Empty fields message:
        String login = usernameTxtView.getText().toString();
        String password = passwordTxtView.getText().toString();
        // Username is checked first, so with both fields empty only the username message appears.
        if (login.length() == 0) {
            errorMessageTxtView.setText(getResources().getString(R.string.username_empty));
        }
        else if (password.length() == 0) {
            errorMessageTxtView.setText(getResources().getString(R.string.password_empty));
        }
        // Loging request to services:
        else {
            // Hides the error, shows the spinner and removes both login triggers, so no second
            // request can start until a failure response reattaches them.
            errorMessageTxtView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            loginButton.setOnClickListener(null);
            passwordTxtView.setOnEditorActionListener(null);

            // The tag lets onLoginEventReceived pick this fragment's response out of the
            // ResponseEvents on the bus.
            loginServices.getLogin(usernameTxtView.getText().toString(), passwordTxtView.getText().toString(), fragmentUUID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register on Baidu stats service:
        StatService.onResume(this);
    }

    @Override
    public void onStart() {
        // Subscribing here and unsubscribing in onStop means a login response is handled only
        // while the fragment is started.
        super.onStart();
        // Register to Eventbus:
        ChefsApplication.getEventBus().register(this);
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
        // Unregister to Eventbus:
        ChefsApplication.getEventBus().unregister(this);
    }

    /**
     * @event EventBus
     * @param event
     * Checks that the event targets this fragment. If yes:
     *  on success, saves the header's token in user's preferences
     *  and updates current user's profile
     *  on error, displays the error message
     * @see updateCurrentUserProfile in MainActivity
     */
    @Subscribe
    public void onLoginEventReceived(ResponseEvent event) {
        // Events with any other tag are ignored; the tag is matched by reference against
        // fragmentUUID.
        if(event != null && event.getFragmentTag() == fragmentUUID) {
            Response response = event.getObject();

            // Hide loading bar:
            progressBar.setVisibility(View.GONE);

            // A non-error event still ends as a failure below if it carries no non-empty token
            // header.
            if(!event.isError()) {
                // Get token from headers:
                final String tokenRef = "token";
                // Starts empty so a response without a matching header falls into the error
                // branch; the name match is case-sensitive, and if several "token" headers exist
                // the last one wins.
                String token = "";
                for (Header header : response.getHeaders())
                    if (header.getName() != null && header.getName().equals(tokenRef))
                        token = header.getValue();

                // Update current user:
                if(!token.isEmpty()) {
                    // Update global token:
                    ChefsApplication.getRestClient().setToken(token);

                    // Save token in user's preferences:
                    SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
                    SharedPreferences.Editor editorUserPref = sharedPref.edit();
                    editorUserPref.putString(tokenRef, token);
                    // commit writes to storage synchronously on this thread before returning.
                    editorUserPref.commit();

                    // Hide keyboard:
                    InputMethodManager im = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // Update current user:
                    ((MainActivity)getActivity()).updateCurrentUserProfile(token);
                }
                else {
                    // A successful response without a token is treated as an unknown error, and
                    // the triggers removed by requestLogin are restored so the user can retry.
                    passwordTxtView.setOnEditorActionListener(doneKeyboardListener);
                    loginButton.setOnClickListener(loginListener);
                    setErrorMessage(getResources().getString(R.string.unknown_error));
                }
            }
            else {
                // An unauthorized id becomes the wrong-credentials text, and any other id is
                // looked up as a string resource. An id that is not one makes getString throw,
                // which falls back to unknown_error.
                String error;
                try {
                    if(event.getErrorId() == R.string.unauthorized)
                        error = getResources().getString(R.string.wrong_login_password);
                    else
                        error = getResources().getString(event.getErrorId());
                }
                catch (Exception e) {
                    error = getResources().getString(R.string.unknown_error);
                }

                // Reassign onclick listeners:
                passwordTxtView.setOnEditorActionListener(doneKeyboardListener);
                loginButton.setOnClickListener(loginListener);

                setErrorMessage(error);
            }
        }
    }

    /**
     * @desc Display error message
     * @param errorMessage
     */
    private void setErrorMessage(String errorMessage) {
        // Also makes the label visible, since requestLogin hides it when a request is sent.
        errorMessageTxtView.setText(errorMessage);
        errorMessageTxtView.setVisibility(View.VISIBLE);
    }
}
