/*
 * Covers viewing a professional's profile and editing the logged-in user's own profile, against
 * the test server that is started once for the class. Before each case, the profile service's
 * cached profile is marked obsolete. Profile cases read the list through profileList and wait on
 * its header row with waitForHeader. Edit cases find the form through editForm, type into fields
 * with the focus set, and attach pictures through pickPicture, which takes the activity through
 * stop and restart as the gallery would. Saving returns to the feed, after which the stored
 * profile, its pictures and the shared preferences are checked.
 */
package com.ixvomex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ellerel.dto.PostDto;
import com.ellerel.dto.ProfessionalBusinessEntityDto;
import com.ellerel.dto.ProfessionalDto;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.fragments.BusinessEntitySearchFragment;
import com.ixvomex.android.fragments.FeedFragment2;
import com.ixvomex.android.fragments.PostDetailFragment;
import com.ixvomex.android.fragments.ProfessionalEditProfileFragment;
import com.ixvomex.android.fragments.ProfessionalViewFragment;
import com.ixvomex.android.servicesImpl.ProfessionalServicesImpl;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A professional's profile (counts, tabs, follow; Edit on my own) and editing my profile */
@RunWith(RobolectricTestRunner.class)
public class ProfessionalTest {

	/**
	 * Runs once for the class, so the follow and edit cases change data that the other cases see.
	 */
	@BeforeClass
	public static void startServer() {
		ChefsRun.startServer();
	}

	/** The service keeps the last profile fetched in a static field, which a new start of the app has not */
	@Before
	public void forgetProfile() {
		ProfessionalServicesImpl.getInstance().setCurrentProfessionalObsolete();
	}

	@Test
	public void profileShowsCountsAndTabsAndFollows() {
		final MainActivity activity = ChefsRun.openFeed("kenji", "kenji123");
		String kenji = ChefsRun.server.uuidOf("kenji"), marie = ChefsRun.server.uuidOf("marie");
		// The feed rows are awaited before the first row's professional area is tapped, which
		// opens the profile of that post's author.
		ChefsRun.waitFor(() -> activity.findViewById(R.id.recycler_view) != null
				&& ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildCount() > 0);
		((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0)
				.findViewById(R.id.professional_link_area).performClick();
		RecyclerView list = profileList(activity);
		// The header's follower count shows that the profile has loaded; rows read earlier could
		// come from an empty list.
		waitForHeader(list, R.id.nbr_followers, "2");
		View header = ChefsRun.row(list, 0);
		assertEquals("Marie Laurent", ChefsRun.text(header, R.id.professional_field_name));
		assertEquals("3", ChefsRun.text(header, R.id.nbr_likes));
		assertEquals("12", ChefsRun.text(header, R.id.nbr_posts));
		assertEquals("Marie Laurent", ChefsRun.text(activity.findViewById(android.R.id.content), R.id.action_bar_title));
		// Someone else's profile has no right-hand button in the action bar.
		assertEquals(View.GONE, activity.findViewById(R.id.action_bar_right_button).getVisibility());

		// The posts tab shows 12 rows before more are loaded and 14 after; its row 1 shows the
		// newest post on the server.
		header.findViewById(R.id.tab_two).performClick();
		assertEquals(12, list.getAdapter().getItemCount());
		assertEquals(ChefsRun.server.getPosts().get(0).getComment(), ChefsRun.text(ChefsRun.row(list, 1), R.id.comment));
		ChefsRun.row(list, 11); // the end of the first page of 10: the last 2 of marie's 12 posts are loaded
		// Waits for the rows that the second page adds.
		ChefsRun.waitForRows(list, 14);
		// Collects the profile owner's posts in the server's order, to check the rows against.
		List<PostDto> posts = new ArrayList<>();
		for (PostDto post : ChefsRun.server.getPosts()) {
			if (marie.equals(post.getProfessional().getUuid())) {
				posts.add(post);
			}
		}
		// Row r shows posts[r - 1], with the header in row 0: row 12 holds the twelfth post, at
		// index 11.
		for (int row = 12; row > 0; row--) { // from the rows shown at the end
			assertEquals(posts.get(row - 1).getComment(), ChefsRun.text(ChefsRun.row(list, row), R.id.comment));
		}
		ChefsRun.row(list, 1).performClick(); // a post's detail, and back to the profile
		ChefsRun.waitForScreen(activity, PostDetailFragment.class);
		activity.onBackPressed();
		// The screen is rebuilt after back, so the list and its header are fetched again.
		list = profileList(activity);
		waitForHeader(list, R.id.nbr_followers, "2");
		ChefsRun.row(list, 0).findViewById(R.id.tab_one).performClick();
		// The first tab has 3 rows, and row 1 carries the studied-at field.
		assertEquals(3, list.getAdapter().getItemCount());
		assertNotNull(ChefsRun.row(list, 1).findViewById(R.id.studied_at));

		// Tapping the picture toggles the follow: the count goes from 2 to 3 and the follow label
		// hides; a second tap brings the count back to 2 and shows the label again.
		ChefsRun.row(list, 0).findViewById(R.id.imageChefPicture).performClick();
		waitForHeader(list, R.id.nbr_followers, "3");
		assertTrue(ChefsRun.server.getFollowed(kenji).contains(marie));
		assertEquals(View.GONE, ChefsRun.row(list, 0).findViewById(R.id.follow_txt).getVisibility());
		ChefsRun.row(list, 0).findViewById(R.id.imageChefPicture).performClick();
		waitForHeader(list, R.id.nbr_followers, "2");
		assertFalse(ChefsRun.server.getFollowed(kenji).contains(marie));
		assertEquals(View.VISIBLE, ChefsRun.row(list, 0).findViewById(R.id.follow_txt).getVisibility());
	}

	@Test
	public void plainUserProfileAndUnknownProfile() {
		MainActivity activity = ChefsRun.openFeed("marie", "marie123");
		// A user with no posts or likes: both counts read 0, the follow label shows, and
		// studied-at is empty.
		activity.goToProfessionalViewFragment(ChefsRun.server.uuidOf("anna"));
		RecyclerView list = profileList(activity);
		waitForHeader(list, R.id.professional_field_name, "Anna Chen");
		assertEquals("0", ChefsRun.text(ChefsRun.row(list, 0), R.id.nbr_posts));
		assertEquals("0", ChefsRun.text(ChefsRun.row(list, 0), R.id.nbr_likes));
		assertEquals(View.VISIBLE, ChefsRun.row(list, 0).findViewById(R.id.follow_txt).getVisibility());
		assertEquals("", ChefsRun.text(ChefsRun.row(list, 1), R.id.studied_at));

		// For a uuid the server holds no profile for, the error view shows the not-found message.
		activity.goToProfessionalViewFragment("a0000000-0000-4000-8000-00000000ffff");
		final TextView error = (TextView) activity.findViewById(R.id.error_message);
		ChefsRun.waitFor(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(activity.getString(R.string.request_not_found), error.getText().toString());
	}

	@Test
	public void editProfileSavesFieldsPositionVenueAndPictures() throws IOException {
		// The controller is kept so that pickPicture can drive the activity's lifecycle.
		ActivityController<MainActivity> app = ChefsRun.start("kenji", "kenji123");
		final MainActivity activity = app.get();
		ChefsRun.waitForScreen(activity, FeedFragment2.class);
		String kenji = ChefsRun.server.uuidOf("kenji");
		// Drawer item 6 opens the user's own profile, which has no follow label, its own title and
		// an Edit button.
		activity.selectDrawerItem(6);
		waitForHeader(profileList(activity), R.id.professional_field_name, "Kenji Sato");
		assertEquals(View.GONE, ChefsRun.row(profileList(activity), 0).findViewById(R.id.follow_txt).getVisibility());
		assertEquals("My profile", ChefsRun.text(activity.findViewById(android.R.id.content), R.id.action_bar_title));
		TextView edit = (TextView) activity.findViewById(R.id.action_bar_right_button);
		assertEquals("Edit", edit.getText().toString());
		edit.performClick();
		final View form = editForm(activity);
		// Typing waits until the stored first name shows in the field.
		ChefsRun.waitFor(() -> "Kenji".equals(ChefsRun.text(form, R.id.professional_firstname)));
		type(form, R.id.professional_firstname, "Ken");
		final Spinner position = (Spinner) form.findViewById(R.id.professional_position);
		// Eight positions are offered, with the stored one selected; item 1 is the one saved below
		// as Head Chef.
		ChefsRun.waitFor(() -> position.getAdapter() != null && position.getAdapter().getCount() == 8);
		assertEquals("Pastry Chef", position.getSelectedItem());
		position.setSelection(1); // kept through the venue search and the pictures picked below

		form.findViewById(R.id.restaurant_name).performClick();
		BusinessEntitySearchFragment search = ChefsRun.waitForScreen(activity, BusinessEntitySearchFragment.class);
		((TextView) search.getView().findViewById(R.id.search_string)).setText("Jardin");
		search.getView().findViewById(R.id.search_button).performClick();
		final ListView venues = search.getListView();
		ChefsRun.waitFor(() -> venues.getAdapter() != null && venues.getAdapter().getCount() == 2);
		// The row view is built from the adapter and passed with position 1, so the click carries
		// the second venue.
		venues.performItemClick(venues.getAdapter().getView(1, null, venues), 1, 1);
		// The form is looked up again after the search; the venue and the earlier edits must still
		// be in it.
		final View back = editForm(activity);
		assertEquals("Le Jardin", ChefsRun.text(back, R.id.restaurant_name));
		type(back, R.id.professional_lastname, "Saito"); // kept through the pictures picked
		pickPicture(app, back.findViewById(R.id.view_picture_profile));
		pickPicture(app, back.findViewById(R.id.image_cover));

		// The same right-hand button now saves; the feed shows once saving is done.
		activity.findViewById(R.id.action_bar_right_button).performClick();
		ChefsRun.waitForScreen(activity, FeedFragment2.class);
		// The new names are written to the shared preferences as well as to the server.
		assertEquals("Ken", activity.sharedPref.getString("firstname", ""));
		assertEquals("Saito", activity.sharedPref.getString("lastname", ""));
		ProfessionalDto stored = ChefsRun.server.getProfile(kenji);
		assertEquals("Ken", stored.getFirstname());
		ProfessionalBusinessEntityDto job = stored.getProfessional_BusinessEntityList().get(0);
		// setSelection(1) is stored as Head Chef, and the venue uuid is the one picked in the
		// search.
		assertEquals("Head Chef", job.getPosition());
		assertEquals("b0000000-0000-4000-8000-000000000001", job.getBusinessEntity().getUuid());
		// Each picture picked must be stored under the professionals/ prefix, under the file name
		// the profile lists.
		assertNotNull(ChefsRun.server.getPicture("professionals/" + stored.getProfilePicture().getPictureFileName()));
		assertNotNull(ChefsRun.server.getPicture("professionals/" + stored.getBackGroundPicture().getPictureFileName()));
	}

	/** On jules, whose profile the other cases don't read */
	@Test
	public void editProfileSavesWithNoFieldFocused() {
		MainActivity activity = ChefsRun.openFeed("jules", "jules123");
		activity.selectDrawerItem(6);
		final TextView button = (TextView) activity.findViewById(R.id.action_bar_right_button);
		ChefsRun.waitFor(() -> "Edit".equals(button.getText().toString()));
		button.performClick();
		editForm(activity);
		// The second click on the same button saves, with no field holding the focus.
		button.performClick(); // Save
		ChefsRun.waitForScreen(activity, FeedFragment2.class); // shown once the profile is saved
	}

	/** A profile edited with no professional id given: its picture is saved with it (the camera can't run here) */
	@Test
	public void newProfileSavesItsPicture() throws IOException {
		ActivityController<MainActivity> app = ChefsRun.start("jules", "jules123");
		MainActivity activity = app.get();
		ChefsRun.waitForScreen(activity, FeedFragment2.class);
		// Passing null as the id opens the edit form with no professional id given.
		activity.goToProfessionalEditProfileFragment(null);
		pickPicture(app, editForm(activity).findViewById(R.id.view_picture_profile));
		activity.findViewById(R.id.action_bar_right_button).performClick();
		ChefsRun.waitForScreen(activity, FeedFragment2.class);
		ProfessionalDto stored = ChefsRun.server.getProfile(ChefsRun.server.uuidOf("jules"));
		assertNotNull(ChefsRun.server.getPicture("professionals/" + stored.getProfilePicture().getPictureFileName()));
	}

	private static RecyclerView profileList(MainActivity activity) {
		// Waits for the profile screen and then returns its list of rows.
		return (RecyclerView) ChefsRun.waitForScreen(activity, ProfessionalViewFragment.class).getView()
				.findViewById(R.id.my_recycler_view);
	}

	private static void waitForHeader(final RecyclerView list, final int id, final String text) {
		// The adapter check comes first, so row 0 is not read before the list is set up; the wait
		// ends once the header field shows the text.
		ChefsRun.waitFor(() -> list.getAdapter() != null && text.equals(ChefsRun.text(ChefsRun.row(list, 0), id)));
	}

	/** Taps into a field, which takes the focus (Robolectric's Activity.getCurrentFocus gives only the one set), and types */
	private static void type(View form, int id, String text) {
		TextView field = (TextView) form.findViewById(id);
		field.requestFocus();
		shadowOf((Activity) field.getContext()).setCurrentFocus(field);
		field.setText(text);
	}

	private static View editForm(final MainActivity activity) {
		// The screen may exist before its view is shown, so the view is returned only once it is
		// visible.
		final Fragment edit = ChefsRun.waitForScreen(activity, ProfessionalEditProfileFragment.class);
		ChefsRun.waitFor(() -> edit.getView().getVisibility() == View.VISIBLE);
		return edit.getView();
	}

	/** Taps a picture, picks the gallery in the dialog, which covers the app until it answers with a JPEG file */
	private static void pickPicture(ActivityController<MainActivity> app, View picture) throws IOException {
		MainActivity activity = app.get();
		picture.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(1);
		// Pauses, stops and restarts the activity as the gallery covering it would, so the form
		// has to keep its state through that.
		app.pause().stop().restart();
		// A temp file gets a unique name, so two picks in one case do not share a file.
		File jpeg = File.createTempFile("picked", ".jpg", activity.getCacheDir());
		try (FileOutputStream out = new FileOutputStream(jpeg)) {
			// The bytes are the seeded profile picture taken from the server, so the file holds a
			// real JPEG.
			out.write(ChefsRun.server.getPicture("professionals/seed_marie_profile.jpg"));
		}
		// Peeks, without consuming, the request started for the gallery, so the answer goes to
		// that same intent.
		Intent asked = shadowOf(activity).peekNextStartedActivityForResult().intent;
		// The result arrives after the restart and before the resume, the order in which Android
		// calls onActivityResult.
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
		app.resume();
	}
}
