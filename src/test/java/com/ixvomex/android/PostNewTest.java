/*
 * Drives the new-post screen of the running app against a test server that is started once for the
 * class, then checks both the screen and what the server stored. Each case logs in, opens the
 * screen from the drawer and acts through view clicks. chooseLeJardin and addPicture are the
 * shared steps for picking a venue and for attaching a picture through the gallery dialog. The
 * server and its posts outlive each case, so counts are compared with a value read first. The
 * WeChat stub is reset after every case so that an installed flag or a captured request does not
 * carry over.
 */
package com.ixvomex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerel.dto.PostDto;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.fragments.BusinessEntitySearchFragment;
import com.ixvomex.android.fragments.FeedFragment2;
import com.ixvomex.android.fragments.PostNewFragment;
import com.ixvomex.android.fragments.WelcomeFragment;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a post (picture, venue, text), its checks, the upload, the publishing and the share to WeChat */
@RunWith(RobolectricTestRunner.class)
public class PostNewTest {

	/**
	 * Uuid that the published post must carry as its venue; it is the venue chooseLeJardin selects
	 * from the search results.
	 */
	private static final String LE_JARDIN = "b0000000-0000-4000-8000-000000000001";

	/**
	 * Runs once for the class, so every case works on the same server data, including posts that
	 * earlier cases added.
	 */
	@BeforeClass
	public static void startServer() {
		ChefsRun.startServer();
	}

	/**
	 * Runs after every case, so the installed flag and the last captured request do not leak into
	 * the next case.
	 */
	@After
	public void resetWeChat() {
		WXAPIFactory.reset();
	}

	@Test
	public void aPostWithPictureVenueAndTextIsUploadedPublishedAndShared() throws IOException {
		// Marks WeChat as installed before the screen opens, so the share asked for below can be
		// read back with getLastRequest.
		WXAPIFactory.setWXAppInstalled(true);
		final MainActivity activity = ChefsRun.openFeed("marie", "marie123");
		activity.selectDrawerItem(2);
		View post = ChefsRun.waitForScreen(activity, PostNewFragment.class).getView();
		addPicture(activity, post);

		// The screen comes back from the venue search, so the view returned replaces the one held
		// before.
		post = chooseLeJardin(activity, post);
		assertEquals("Le Jardin", ChefsRun.text(post, R.id.btn_set_location));
		assertEquals(View.VISIBLE, post.findViewById(R.id.cancel_location).getVisibility());

		((TextView) post.findViewById(R.id.etxt_comment)).setText("Spring menu, first plate");
		// The WeChat toggle is set before posting, so the share request comes from the same
		// publish.
		post.findViewById(R.id.btn_weixin).performClick();
		post.findViewById(R.id.btn_post).performClick();
		// The feed is awaited before the server is read, so the upload and the publish have both
		// finished.
		ChefsRun.waitForScreen(activity, FeedFragment2.class);

		// Index 0 is taken as the post just published, the newest one on the server.
		PostDto published = ChefsRun.server.getPosts().get(0);
		assertEquals("Spring menu, first plate", published.getComment());
		assertEquals(LE_JARDIN, published.getBusinessEntity().getUuid());
		assertEquals(ChefsRun.server.uuidOf("marie"), published.getProfessional().getUuid());
		assertEquals(1, published.getPicturesNames().size());
		// The picture name the post lists must resolve to an upload stored under the posts/
		// prefix.
		assertNotNull(ChefsRun.server.getPicture("posts/" + published.getPicturesNames().get(0)));
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.post_created)));
		SendMessageToWX.Req shared = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, shared.scene);
		// The shared image must point at a file that exists on disk, not only at a path.
		assertTrue(new File(((WXImageObject) shared.message.mediaObject).imagePath).isFile());
	}

	@Test
	public void anIncompletePostIsNotPublished() throws IOException {
		MainActivity activity = ChefsRun.openFeed("jules", "jules123");
		activity.selectDrawerItem(2);
		View post = ChefsRun.waitForScreen(activity, PostNewFragment.class).getView();
		// Baseline taken before any tap, since the shared server may already hold posts from other
		// cases.
		int posts = ChefsRun.server.getPosts().size();

		GridView grid = (GridView) post.findViewById(R.id.grid_pictures);
		// With no picture yet, the grid holds only the add cell, so child 0 opens the source
		// dialog; cancelling it leaves the count at 1.
		grid.getChildAt(0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().cancel(); // no source chosen
		assertEquals(1, grid.getAdapter().getCount());

		// Each attempt gets its own toast: with nothing filled the toast is no-content, with a
		// comment alone it is no-picture, and with a picture and the comment emptied again it is
		// no-comment.
		post.findViewById(R.id.btn_post).performClick();
		assertEquals(activity.getString(R.string.toast_no_content_in_post), ShadowToast.getTextOfLatestToast());

		((TextView) post.findViewById(R.id.etxt_comment)).setText("Lunch");
		post.findViewById(R.id.btn_post).performClick();
		assertEquals(activity.getString(R.string.toast_no_picture_in_post), ShadowToast.getTextOfLatestToast());

		((TextView) post.findViewById(R.id.etxt_comment)).setText("");
		addPicture(activity, post);
		post.findViewById(R.id.btn_post).performClick();
		assertEquals(activity.getString(R.string.toast_no_comment_in_post), ShadowToast.getTextOfLatestToast());

		// None of the three attempts reached the server, and the new post is still the screen
		// shown.
		assertEquals(posts, ChefsRun.server.getPosts().size());
		assertTrue(ChefsRun.current(activity) instanceof PostNewFragment);
	}

	@Test
	public void aRemovedVenueStaysRemovedBackFromTheVenueSearch() {
		MainActivity activity = ChefsRun.openFeed("jules", "jules123");
		activity.selectDrawerItem(2);
		View post = chooseLeJardin(activity, ChefsRun.waitForScreen(activity, PostNewFragment.class).getView());
		// The venue is cleared, then the search is left with back and nothing picked; the label
		// must stay empty and the clear button gone.
		post.findViewById(R.id.cancel_location).performClick();
		post.findViewById(R.id.btn_set_location).performClick();
		ChefsRun.waitForScreen(activity, BusinessEntitySearchFragment.class);
		activity.onBackPressed();
		post = ChefsRun.waitForScreen(activity, PostNewFragment.class).getView();
		assertEquals("", ChefsRun.text(post, R.id.btn_set_location));
		assertEquals(View.GONE, post.findViewById(R.id.cancel_location).getVisibility());
	}

	@Test
	public void theScreenTakesNoOtherAnswerForItsPostAndClosesItsUploadWhenTheSessionExpires() throws IOException {
		MainActivity activity = ChefsRun.openFeed("jules", "jules123");
		View post;
		// Holding the server's lock keeps the like's answer back until the new-post screen is
		// open, so that answer arrives while this screen is the one shown; the screen must not
		// take it as the answer for its own post.
		synchronized (ChefsRun.server) { // the server answers the like only once the new post is open
			ChefsRun.row((RecyclerView) activity.findViewById(R.id.recycler_view), 0).findViewById(R.id.like_btn_view).performClick();
			activity.selectDrawerItem(2);
			post = ChefsRun.waitForScreen(activity, PostNewFragment.class).getView();
		}
		addPicture(activity, post);
		((TextView) post.findViewById(R.id.etxt_comment)).setText("Lunch");

		// With the token replaced, the post goes out under an expired session; the app must land
		// on the welcome screen with its dialog closed and no success toast.
		ChefsApplication.getRestClient().setToken("expired"); // the session expires
		post.findViewById(R.id.btn_post).performClick();
		ChefsRun.waitForScreen(activity, WelcomeFragment.class);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ShadowToast.showedToast(activity.getString(R.string.post_created)));
	}

	/** Opens the venue search from the new post, searches "jardin" and picks Le Jardin; gives the new post's view */
	private static View chooseLeJardin(MainActivity activity, View post) {
		post.findViewById(R.id.btn_set_location).performClick();
		BusinessEntitySearchFragment search = ChefsRun.waitForScreen(activity, BusinessEntitySearchFragment.class);
		((TextView) search.getView().findViewById(R.id.search_string)).setText("jardin");
		search.getView().findViewById(R.id.search_button).performClick();
		final ListView results = search.getListView();
		// The second row is picked below, so at least two rows must be loaded before the click.
		ChefsRun.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 1);
		// No row view is passed; position 1 alone selects the row.
		results.performItemClick(null, 1, 0);
		return ChefsRun.waitForScreen(activity, PostNewFragment.class).getView();
	}

	/** Taps the add-picture cell, picks the gallery and answers with a JPEG of the app's files */
	private static void addPicture(MainActivity activity, View post) throws IOException {
		GridView grid = (GridView) post.findViewById(R.id.grid_pictures);
		// The count includes the add cell, which sits last, so pictures - 1 points at it: with one
		// picture attached, the count is 2 and child 1 is tapped.
		int pictures = grid.getAdapter().getCount();
		grid.getChildAt(pictures - 1).performClick();
		AlertDialog sources = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the source dialog is the gallery, which starts the ACTION_PICK request checked
		// below.
		shadowOf(sources).clickOnItem(1);

		BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.ORANGE);
		graphics.fillRect(0, 0, 640, 480);
		graphics.dispose();
		// The file name carries the count, so repeated calls do not overwrite each other: on an
		// empty grid the first call writes dish1.jpg and the next call writes dish2.jpg.
		File jpeg = new File(activity.getFilesDir(), "dish" + pictures + ".jpg");
		ImageIO.write(image, "jpg", jpeg);

		// Taking the started activity consumes it, so a later call reads its own pick request.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answers the pick as the gallery would, with the JPEG's file URI as the data.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
		// One more cell shows that the picture was accepted.
		assertEquals(pictures + 1, grid.getAdapter().getCount());
	}
}
