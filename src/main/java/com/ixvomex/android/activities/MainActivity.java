/*
 * Runs the app's screens in one activity. At start it reads a stored token or a WeChat login code,
 * asks the web services for base URLs and the user's profile, and reacts to their answers on the
 * Otto bus, keeping only those tagged with its own activityUUID. Screens are fragments swapped
 * into one container by showFragment, which either clears the back stack (drawer picks and login
 * results) or pushes onto it (the goTo methods). Between onSaveInstanceState or onStop and
 * onResumeFragments, a requested screen is parked in pendingFragment and shown on return. The
 * token and profile fields live in the activity's private preferences: they are written on login
 * and wiped on logout.
 */
package com.ixvomex.android.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellerel.dto.PostDto;
import com.ellerel.dto.unmapped.UserSimplifiedDto;
import com.ixvomex.android.ChefsApplication;
import com.ixvomex.android.R;
import com.ixvomex.android.RestAPIConstants;
import com.ixvomex.android.WS.Events.BaseUrlsEvent;
import com.ixvomex.android.WS.Events.ProfessionalSimplifiedRequestEvent;
import com.ixvomex.android.WS.Events.ResponseEvent;
import com.ixvomex.android.fragments.BusinessEntityRequestForNewFragment;
import com.ixvomex.android.fragments.BusinessEntitySearchFragment;
import com.ixvomex.android.fragments.BusinessEntityViewFragment;
import com.ixvomex.android.fragments.ChangePasswordFragment;
import com.ixvomex.android.fragments.CommentsFragment;
import com.ixvomex.android.fragments.FeedFragment2;
import com.ixvomex.android.fragments.LoginFragment;
import com.ixvomex.android.fragments.NotificationsFragment;
import com.ixvomex.android.fragments.PostDetailFragment;
import com.ixvomex.android.fragments.PostListingFragment;
import com.ixvomex.android.fragments.PostNewFragment;
import com.ixvomex.android.fragments.ProfessionalEditProfileFragment;
import com.ixvomex.android.fragments.ProfessionalViewFragment;
import com.ixvomex.android.fragments.WebAppFragment;
import com.ixvomex.android.fragments.WelcomeFragment;
import com.ixvomex.android.services.UserLoginServices;
import com.ixvomex.android.servicesImpl.ProfessionalServicesImpl;
import com.ixvomex.android.servicesImpl.UserLoginServicesImpl;
import com.ixvomex.android.widgets.drawer.CustomDrawerAdapter;
import com.ixvomex.android.widgets.drawer.DrawerItem;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import butterknife.ButterKnife;
import butterknife.InjectView;
import retrofit.client.Header;

/**
 * The only activity of the app: it holds the tool bar, the navigation drawer and the container
 * in which every screen (a fragment) is shown, and it opens the screens for them.
 */
public class MainActivity extends AppCompatActivity {

	/**
	 * Tag passed with every request this activity makes. The handlers compare an event's tag to it
	 * with ==, so only events holding this same String object are taken. Being static, it is made
	 * once when the class loads and is shared by every instance of the activity.
	 */
	private static final String activityUUID = UUID.randomUUID().toString();

	/* View Items and Widgets (ButterKnife) */
	@InjectView(R.id.ctrlActivityIndicator) ProgressBar progressBar;
	@InjectView(R.id.custom_action_bar) Toolbar mToolbar;
	@InjectView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
	@InjectView(R.id.left_drawer) ListView mDrawerList;
	@InjectView(R.id.fragment_container) RelativeLayout fragmentContainer;
	@InjectView(R.id.error_message) TextView errorRetrievingMessage;

	/**
	 * The activity's private preferences. They hold the token and the profile fields written in
	 * onMeProfileReceived, and logout clears them all.
	 */
	public SharedPreferences sharedPref;

	/**
	 * Sends the base-URL, WeChat login and profile requests; their answers come back as bus
	 * events, handled below.
	 */
	private UserLoginServices userLoginServices = new UserLoginServicesImpl();
	/**
	 * Starts at the built-in S3 base and is replaced once onBaseUrlsReceived gets the server's
	 * value; the getCURRENT_S3_* methods build on it.
	 */
	private String s3BaseUrl = RestAPIConstants.S3_BASE_URL;
	/**
	 * goToPostDetail puts no post in the fragment's arguments; the post is held only here, between
	 * setPostDtoDetail and getPostDtoDetail.
	 */
	private PostDto postDtoDetail;
	// the screen that opened the venue search and its depth in the back stack, to go back to it
	private Fragment currentFragment;
	private int currentFragmentDepth;
	// while the app is left its state is saved: a screen asked for then is shown when it comes back
	private boolean isLeft;
	/**
	 * Only the latest screen asked for while the app is left is kept: a second request overwrites
	 * the first, including its back-stack choice.
	 */
	private Fragment pendingFragment;
	private boolean pendingAddToBackStack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// the screens are not restored, as their onCreate needs the views set below: the start opens them anew
		super.onCreate(null);
		// Must come before ButterKnife.inject, which binds the @InjectView fields to views from
		// this layout.
		setContentView(R.layout.activity_main);
		ButterKnife.inject(this);
		setSupportActionBar(mToolbar);
		// Page titles go to the action_bar_title view through setTitlePage, so the default title
		// is hidden here.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		sharedPref = getPreferences(MODE_PRIVATE);
		setUpDrawer();

		// Registered before any request below is sent, so their answer events reach the handlers;
		// onDestroy unregisters.
		ChefsApplication.getEventBus().register(this);
		// Passes to setChineese whether the device's default language code equals that of
		// Locale.CHINESE ("zh").
		ChefsApplication.getRestClient().setChineese(Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage()));
		// Nothing here waits for this answer: the profile or login request below is sent at once,
		// whichever endpoint the client holds.
		userLoginServices.requestBaseUrls(activityUUID);

		// An empty default means no token is stored. The user is then logged in from a WeChat code
		// in the launching intent, or else sent to the welcome screen.
		String token = sharedPref.getString("token", "");
		if (!token.isEmpty()) {
			updateCurrentUserProfile(token);
		} else if (!loginWithWechat(getIntent())) {
			// Shown without a back-stack entry, and any existing entries are cleared.
			showFragment(new WelcomeFragment(), false);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A running activity handed a new intent that carries a WeChat code logs in with it; an
		// intent without one changes nothing.
		loginWithWechat(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Committing a fragment transaction after the state is saved throws, so from here
		// showFragment parks screens until onResumeFragments.
		isLeft = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Set here too, so the flag holds even if onSaveInstanceState has not run.
		isLeft = true;
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// Fragment transactions are allowed again here, so the parked screen is shown now with the
		// back-stack choice it was asked with.
		isLeft = false;
		if (pendingFragment != null) {
			showFragment(pendingFragment, pendingAddToBackStack);
			// Cleared after showing; showFragment did not park it again, because isLeft is already
			// false.
			pendingFragment = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, so no further bus events reach this destroyed
		// activity.
		ChefsApplication.getEventBus().unregister(this);
		super.onDestroy();
	}

	/**
	 * Logs in with the code that WXEntryActivity got from WeChat, if the intent carries one
	 */
	private boolean loginWithWechat(Intent intent) {
		String code = intent.getStringExtra("WEXIN_CODE");
		if (code == null) {
			return false;
		}
		// The spinner stays until onWechatLoginReceived handles the answer.
		setOnLoadDisplay();
		userLoginServices.getWechatLogin(code, activityUUID);
		// true tells onCreate that a login is under way, so no welcome screen is shown.
		return true;
	}

	private void setUpDrawer() {
		List<DrawerItem> drawerItems = new ArrayList<>();
		// The blank items at positions 0 and 5 are separators, which selectDrawerItem ignores; the
		// other positions match this list's order.
		drawerItems.add(new DrawerItem("", 0));
		drawerItems.add(new DrawerItem(getString(R.string.drawer_feed), R.drawable.ic_drawer_feed));
		drawerItems.add(new DrawerItem(getString(R.string.drawer_new_post), R.drawable.ic_drawer_new_post));
		drawerItems.add(new DrawerItem(getString(R.string.drawer_notifications), R.drawable.ic_drawer_notifications));
		drawerItems.add(new DrawerItem(getString(R.string.drawer_articles), R.drawable.ic_drawer_articles));
		drawerItems.add(new DrawerItem("", 0));
		drawerItems.add(new DrawerItem(getString(R.string.drawer_my_profile), R.drawable.ic_drawer_profile));
		drawerItems.add(new DrawerItem(getString(R.string.drawer_logout), R.drawable.ic_drawer_logout));
		// A new adapter is set on each call, and this runs again after the profile loads and on
		// logout.
		mDrawerList.setAdapter(new CustomDrawerAdapter(this, R.layout.view_drawer_item, drawerItems));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectDrawerItem(position);
			}
		});
	}

	/*************************************
	 * Web service events
	 *************************************/

	@Subscribe
	public void onBaseUrlsReceived(BaseUrlsEvent event) {
		// == compares references, so the event's tag must be this very activityUUID object. On an
		// error, the built-in endpoint and S3 base stay in place.
		if (event.getFragmentTag() == activityUUID && !event.isError()) {
			ChefsApplication.getRestClient().setEndPoint(event.getObject().getApiBaseUrl());
			s3BaseUrl = event.getObject().getS3BaseUrl();
		}
	}

	@Subscribe
	public void onWechatLoginReceived(ResponseEvent event) {
		// Every ResponseEvent carrying this activity's tag is handled as the WeChat login answer.
		if (event.getFragmentTag() != activityUUID) {
			return;
		}
		String token = "";
		if (!event.isError()) {
			// The token comes back as a response header; if several headers are named token, the
			// last one wins.
			for (Header header : event.getObject().getHeaders()) {
				if ("token".equals(header.getName())) {
					token = header.getValue();
				}
			}
		}
		// An error answer and an answer without a token header both end here, with the welcome
		// screen and the wrong-login message.
		if (token.isEmpty()) {
			showFragment(new WelcomeFragment(), false);
			setErrorDisplay(getString(R.string.wrong_login_password));
			return;
		}
		// commit writes synchronously, so the token is stored before the profile is requested.
		sharedPref.edit().putString("token", token).commit();
		updateCurrentUserProfile(token);
	}

	@Subscribe
	public void onMeProfileReceived(ProfessionalSimplifiedRequestEvent event) {
		if (event.getFragmentTag() != activityUUID) {
			return;
		}
		if (event.isError()) {
			// An unauthorized answer runs the logout item (7), which wipes the stored token and
			// shows the welcome screen.
			if (event.getErrorId() == R.string.unauthorized) {
				selectDrawerItem(7);
			} else {
				// The error id is a string resource id, and its text is shown as the message.
				setErrorDisplay(getString(event.getErrorId()));
			}
			return;
		}
		// A missing picture or cover is stored as an empty string, not null.
		UserSimplifiedDto me = event.getObject();
		sharedPref.edit()
				.putString("uuid", me.getUuid())
				.putString("firstname", me.getFirstname())
				.putString("lastname", me.getLastname())
				.putString("picture", me.getProfilePicture() != null ? me.getProfilePicture().getPictureFileName() : "")
				.putString("cover", me.getBackGroundPicture() != null ? me.getBackGroundPicture().getPictureFileName() : "")
				.putString("position", me.getProfileHeadline())
				.putBoolean("meProfessional", me.isProfessional())
				.commit();
		// The drawer is rebuilt, then the feed (position 1) opens with the back stack cleared.
		setUpDrawer();
		selectDrawerItem(1);
	}

	/**
	 * Gives the token to the rest client and fetches the user's profile, then opens the feed
	 */
	public void updateCurrentUserProfile(String token) {
		// The token is set on the client before requestMeProfile runs; onMeProfileReceived takes
		// the answer and opens the feed.
		ChefsApplication.getRestClient().setToken(token);
		setOnLoadDisplay();
		userLoginServices.requestMeProfile(1, activityUUID);
	}

	/*************************************
	 * Drawer
	 *************************************/

	public void selectDrawerItem(int position) {
		Fragment fragment;
		// Positions follow setUpDrawer's list. 0 and 5, the blank separators, and any unknown
		// position return without changing anything.
		switch (position) {
			case 1:
				fragment = new FeedFragment2();
				break;
			case 2:
				fragment = new PostNewFragment();
				break;
			case 3:
				fragment = new NotificationsFragment();
				break;
			case 4:
				fragment = new WebAppFragment();
				break;
			case 6:
				// Own profile, using the uuid stored by onMeProfileReceived, or an empty string if
				// none is stored.
				fragment = withArgument(new ProfessionalViewFragment(), "professionalUuid", sharedPref.getString("uuid", ""));
				break;
			case 7:
				// Logout runs before the welcome screen is built, so the preferences are already
				// wiped and the drawer rebuilt.
				logout();
				fragment = new WelcomeFragment();
				break;
			default:
				return;
		}
		// Drawer picks clear the back stack, then mark the item as checked and close the drawer.
		showFragment(fragment, false);
		setCurrentDrawerPosition(position);
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	public void setCurrentDrawerPosition(int position) {
		mDrawerList.setItemChecked(position, true);
	}

	private void logout() {
		// Clears every stored key, the token and the profile fields alike.
		sharedPref.edit().clear().commit();
		// The rest client's token is dropped too, and the cached current professional is marked
		// obsolete.
		ChefsApplication.getRestClient().setToken(null);
		ProfessionalServicesImpl.getInstance().setCurrentProfessionalObsolete();
		setUpDrawer();
	}

	/*************************************
	 * Display states and tool bar
	 *************************************/

	public void setOnLoadDisplay() {
		// The spinner replaces both the screens and any error message; setValidDisplay reverses
		// this.
		progressBar.setVisibility(View.VISIBLE);
		fragmentContainer.setVisibility(View.GONE);
		errorRetrievingMessage.setVisibility(View.GONE);
	}

	public void setValidDisplay() {
		progressBar.setVisibility(View.GONE);
		fragmentContainer.setVisibility(View.VISIBLE);
		errorRetrievingMessage.setVisibility(View.GONE);
	}

	public void setErrorDisplay(String errorMessage) {
		progressBar.setVisibility(View.GONE);
		// fragmentContainer keeps whatever visibility it had; only the spinner is hidden and the
		// message shown.
		errorRetrievingMessage.setText(errorMessage);
		errorRetrievingMessage.setVisibility(View.VISIBLE);
	}

	public void setTitlePage(String title) {
		((TextView) findViewById(R.id.action_bar_title)).setText(title);
	}

	public void removeActionBarShadow(boolean remove) {
		findViewById(R.id.action_bar_shadow).setVisibility(remove ? View.GONE : View.VISIBLE);
	}

	public void setRightButton(View.OnClickListener listener, int iconRes, int textRes) {
		Button rightButton = (Button) findViewById(R.id.action_bar_right_button);
		// Hidden only when there is neither a listener nor text; with text but no listener it
		// shows disabled. An iconRes or textRes of 0 means no icon or no text.
		rightButton.setVisibility(listener == null && textRes == 0 ? View.GONE : View.VISIBLE);
		rightButton.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		rightButton.setText(textRes != 0 ? getString(textRes) : "");
		rightButton.setOnClickListener(listener);
		rightButton.setEnabled(listener != null);
	}

	public int getDisplayHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	public String getCURRENT_S3_PRO_BASE_URL() {
		// Each folder URL is s3BaseUrl plus a folder name, so once onBaseUrlsReceived has run it
		// follows the server's value.
		return s3BaseUrl + "professionals/";
	}

	public String getCURRENT_S3_VENUES_BASE_URL() {
		return s3BaseUrl + "venues/";
	}

	public String getCURRENT_S3_POST_BASE_URL() {
		return s3BaseUrl + "posts/";
	}

	/*************************************
	 * Navigation
	 *************************************/

	private void showFragment(Fragment fragment, boolean addToBackStack) {
		// While the app is left, the request is parked for onResumeFragments instead of committing
		// a transaction that the saved state would refuse.
		if (isLeft) {
			pendingFragment = fragment;
			pendingAddToBackStack = addToBackStack;
			return;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (!addToBackStack) {
			// A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the new screen
			// becomes the root.
			fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		// Every screen shown this way gets a non-null arguments Bundle; goToCurrentFragment relies
		// on this when it merges into currentFragment's arguments.
		if (fragment.getArguments() == null) {
			fragment.setArguments(new Bundle());
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction()
				.replace(R.id.fragment_container, fragment);
		if (addToBackStack) {
			// Only pushed screens can be undone by back; replace removes the old screen from the
			// container either way.
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	private Fragment withArgument(Fragment fragment, String key, String value) {
		// Replaces any earlier arguments with a new Bundle holding only this one string, for
		// example "postUuid" mapped to the post's uuid.
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		fragment.setArguments(bundle);
		return fragment;
	}

	public void goToLogin() {
		showFragment(new LoginFragment(), true);
	}

	public void goToProfessionalViewFragment(String professionalUuid) {
		showFragment(withArgument(new ProfessionalViewFragment(), "professionalUuid", professionalUuid), true);
	}

	public void goToProfessionalEditProfileFragment(String professionalUuid) {
		showFragment(withArgument(new ProfessionalEditProfileFragment(), "professionalUuid", professionalUuid), true);
	}

	public void goToBusinessEntityViewFragment(String businessUuid) {
		showFragment(withArgument(new BusinessEntityViewFragment(), "businessUUID", businessUuid), true);
	}

	public void setPostDtoDetail(PostDto postDto) {
		this.postDtoDetail = postDto;
	}

	public PostDto getPostDtoDetail() {
		return postDtoDetail;
	}

	public void goToPostDetail() {
		showFragment(new PostDetailFragment(), true);
	}

	public void goToPostComments(String postUuid) {
		showFragment(withArgument(new CommentsFragment(), "postUuid", postUuid), true);
	}

	public void goToNewPostFragment(Bundle bundle) {
		PostNewFragment fragment = new PostNewFragment();
		// A null bundle is accepted, because showFragment then gives the fragment an empty one.
		fragment.setArguments(bundle);
		showFragment(fragment, true);
	}

	/**
	 * Opens the venue search; with returnToCurrent the chosen venue goes back to the current screen
	 */
	public void goToBusinessEntitySearchFragment(boolean returnToCurrent) {
		// Without returnToCurrent, any screen and depth saved earlier stay as they were.
		if (returnToCurrent) {
			currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			// The depth is read before the search is pushed: for example, at 2 here the search
			// becomes entry 3.
			currentFragmentDepth = getSupportFragmentManager().getBackStackEntryCount();
		}
		showFragment(new BusinessEntitySearchFragment(), true);
	}

	public void goToBusinessEntityRequestForNewFragment(boolean returnToCurrent) {
		showFragment(new BusinessEntityRequestForNewFragment(), true);
	}

	/**
	 * Goes back to the screen that opened the venue search, with the chosen venue as its arguments
	 */
	public void goToCurrentFragment(Bundle bundle) {
		// goToBusinessEntitySearchFragment(true) must have run first; otherwise currentFragment is
		// null or an earlier screen.
		currentFragment.getArguments().putAll(bundle);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Pops one entry at a time until the count is back at the saved depth, for example from 4
		// (search, then request-for-new) down to 2, which shows the saved screen again.
		while (fragmentManager.getBackStackEntryCount() > currentFragmentDepth) {
			fragmentManager.popBackStackImmediate();
		}
	}

	public void goToChangePasswordFragment() {
		showFragment(new ChangePasswordFragment(), true);
	}

	public void goToMyPostFragment(PostDto.PostType postType) {
		PostListingFragment fragment = new PostListingFragment();
		// MOMENT gives the moment feed; any other type, null included, gives the recommendation
		// feed.
		fragment.setFeedType(postType == PostDto.PostType.MOMENT ? PostListingFragment.FEED_PROFESSIONAL_MOMENT_POST : PostListingFragment.FEED_PROFESSIONAL_RECOMMENDATION_POST);
		showFragment(fragment, true);
	}
}
