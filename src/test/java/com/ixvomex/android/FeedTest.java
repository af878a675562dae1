package com.ixvomex.android;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.fragments.WelcomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The feed (All and Following tabs, pages of 10 loaded on scroll, pull to refresh); a 403 logs out */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	@BeforeClass
	public static void startServer() {
		ChefsRun.startServer();
	}

	@Test
	public void allTabLoadsPagesOnScrollToTheEndAndRefreshesOnPull() throws Exception {
		MainActivity activity = ChefsRun.openFeed("anna", "anna123"); // the first page of 10 and the "load more" row
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		assertEquals("Spring lamb, slow roasted.", ChefsRun.text(ChefsRun.row(list, 0), R.id.post_comment));
		assertEquals("Marie Laurent", ChefsRun.text(ChefsRun.row(list, 0), R.id.professional_name));
		assertEquals("A moment at Le Jardin", ChefsRun.text(ChefsRun.row(list, 0), R.id.post_type_at_venue));

		list.scrollToPosition(10);
		// 16 rows = 10 + 6. The last page leaves no "load more" row.
		ChefsRun.waitForRows(list, 16); // the second page of 6, the last: no "load more" row
		// The new rows are bound at once, without another scroll.
		assertNotNull(list.findViewHolderForAdapterPosition(10)); // shown at once where the "load more" row was
		assertEquals("Lunch at Le Jardin: go for the tarte fine.", ChefsRun.text(list.findViewHolderForAdapterPosition(10).itemView, R.id.post_comment));
		assertEquals("First asparagus of the season.", ChefsRun.text(ChefsRun.row(list, 15), R.id.post_comment));
		// Scrolling back to the top and down to the end again must not ask for a page past the
		// last one.
		ChefsRun.row(list, 0);
		ChefsRun.row(list, 15);
		assertEquals(16, list.getAdapter().getItemCount()); // the end reached: no more pages asked

		// Another user's post appears on top after the pull: 17 rows, with the earlier first row
		// now at 1.
		post("jules", "jules123", "Fresh morels today.");
		pull(activity);
		ChefsRun.waitForRows(list, 17);
		assertEquals("Fresh morels today.", ChefsRun.text(ChefsRun.row(list, 0), R.id.post_comment));
		assertEquals("Spring lamb, slow roasted.", ChefsRun.text(ChefsRun.row(list, 1), R.id.post_comment));
		String morelsLikes = ChefsRun.text(ChefsRun.row(list, 0), R.id.like_txt);
		String lambLikes = ChefsRun.text(ChefsRun.row(list, 1), R.id.like_txt);
		ChefsRun.row(list, 1).findViewById(R.id.like_btn_view).performClick(); // a row moved down likes its own post
		assertEquals(morelsLikes, ChefsRun.text(ChefsRun.row(list, 0), R.id.like_txt));
		assertNotEquals(lambLikes, ChefsRun.text(ChefsRun.row(list, 1), R.id.like_txt));
	}

	@Test
	public void followingTabPagesByDateAndShowsTheNoPostMessageForNobodyFollowed() throws Exception {
		MainActivity activity = ChefsRun.openFeed("anna", "anna123");
		activity.findViewById(R.id.following_tab_text).performClick();
		final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		ChefsRun.waitForRows(list, 11);
		list.scrollToPosition(10);
		// Every post on the server, with no "load more" row after the last.
		ChefsRun.waitForRows(list, ChefsRun.server.getPosts().size()); // anna follows both authors of posts
		assertEquals("First asparagus of the season.", ChefsRun.text(ChefsRun.row(list, list.getAdapter().getItemCount() - 1), R.id.post_comment));

		final MainActivity marie = ChefsRun.openFeed("marie", "marie123");
		synchronized (ChefsRun.server) { // the All tab's refresh is answered once the Following tab is open: not to it
			pull(marie);
			marie.findViewById(R.id.following_tab_text).performClick();
		}
		final View message = marie.findViewById(R.id.error_message);
		ChefsRun.waitFor(() -> message.getVisibility() == View.VISIBLE);
		assertEquals(marie.getString(R.string.no_post_available), ChefsRun.text(marie.findViewById(android.R.id.content), R.id.error_message));
	}

	@Test
	public void aSavedTokenTheServerRefusesLogsOut() {
		Context context = RuntimeEnvironment.getApplication();
		// A token the server does not know.
		context.getSharedPreferences("activities.MainActivity", Context.MODE_PRIVATE).edit().putString("token", "expired").commit();
		MainActivity activity = ChefsRun.launch(null, null);
		ChefsRun.waitForScreen(activity, WelcomeFragment.class);
		assertNull(activity.sharedPref.getString("token", null));
	}

	/** Pulls the feed shown down, as a user does to refresh it */
	private static void pull(MainActivity activity) throws Exception {
		// SwipeRefreshLayout has no public way to fire its listener, so the support library's
		// private field is read and the app's refresh is called as a pull would call it. Renaming
		// that field in the library breaks this.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.refresh_layout))).onRefresh();
	}

	/** Another user posts, as the app's PUT /post/ does */
	private static void post(String user, String password, String comment) throws Exception {
		HttpURLConnection put = (HttpURLConnection) new URL(ChefsRun.server.getApiUrl() + "/post/").openConnection();
		put.setRequestMethod("PUT");
		// The user's token travels in the SM_USER header.
		put.setRequestProperty("SM_USER", ChefsRun.server.login(user, password));
		put.setRequestProperty("Content-Type", "application/json");
		put.setDoOutput(true);
		put.getOutputStream().write(("{\"comment\": \"" + comment + "\"}").getBytes("UTF-8"));
		// The server must answer 201 for the post to count.
		assertEquals(201, put.getResponseCode());
	}
}
