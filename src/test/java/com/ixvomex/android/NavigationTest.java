/*
 * Two groups of checks. One walks the drawer and checks the screen and tool bar for each position,
 * and that signing out clears the stored user and the REST client's token. The other drives
 * BusinessEntityServicesImpl into failures and checks the error message on the event it posts on
 * the bus. The failures are an unknown id, a missing token, a local socket answering 500 or JSON
 * null, and a closed port. pick plays the drawer's animation with slide so open and closed states
 * can be asserted; answering is a tiny HTTP server giving fixed bytes.
 */
package com.ixvomex.android;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.ixvomex.android.WS.Events.BusinessEntityRequestEvent;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.fragments.FeedFragment2;
import com.ixvomex.android.fragments.NotificationsFragment;
import com.ixvomex.android.fragments.PostNewFragment;
import com.ixvomex.android.fragments.ProfessionalViewFragment;
import com.ixvomex.android.fragments.WebAppFragment;
import com.ixvomex.android.fragments.WelcomeFragment;
import com.ixvomex.android.servicesImpl.BusinessEntityServicesImpl;
import com.squareup.otto.Subscribe;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drawer navigation and log out; and RestServices' mapping of HTTP errors to messages */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * Used where the id is not what should fail: the token or the endpoint is.
	 */
	private static final String LE_JARDIN = "b0000000-0000-4000-8000-000000000001";

	@BeforeClass
	public static void startServer() {
		ChefsRun.startServer();
	}

	@Test
	public void eachDrawerItemOpensItsScreenAndLogOutForgetsTheUser() {
		MainActivity activity = ChefsRun.openFeed("marie", "marie123");
		// The drawer's positions as tested: 2 posts, 3 notifications, 4 articles, 6 the user's
		// profile, 1 the feed, 7 sign out.
		pick(activity, 2, PostNewFragment.class);
		assertToolBar(activity, R.string.write_post, View.GONE);
		pick(activity, 3, NotificationsFragment.class);
		assertToolBar(activity, R.string.notifications_title_page, View.GONE);
		pick(activity, 4, WebAppFragment.class);
		Fragment profile = pick(activity, 6, ProfessionalViewFragment.class);
		// The profile opened from the drawer is the signed-in user's own.
		assertEquals(ChefsRun.server.uuidOf("marie"), profile.getArguments().getString("professionalUuid"));
		pick(activity, 1, FeedFragment2.class);
		assertToolBar(activity, R.string.feed, View.VISIBLE);
		assertTrue(activity.findViewById(R.id.action_bar_right_button).isEnabled());

		pick(activity, 7, WelcomeFragment.class);
		// Signing out removes token, uuid and first name from preferences.
		assertNull(activity.sharedPref.getString("token", null));
		assertNull(activity.sharedPref.getString("uuid", null));
		assertNull(activity.sharedPref.getString("firstname", null));
		assertNull(ChefsApplication.getRestClient().getToken());
	}

	@Test
	public void httpErrorsAndFailuresBecomeTheirMessages() throws IOException {
		ChefsRun.openFeed("marie", "marie123");
		assertEquals(message(R.string.request_not_found), venueRequestError("b0000000-0000-4000-8000-000000000099"));
		// The token is removed from the app-wide client, so only authorisation fails for the known
		// venue.
		ChefsApplication.getRestClient().setToken(null);
		assertEquals(message(R.string.unauthorized), venueRequestError(LE_JARDIN));

		// try-with-resources closes the socket, which also ends its accept thread.
		try (ServerSocket failing = answering("HTTP/1.1 500 Internal Server Error\r\nContent-Length: 0\r\n\r\n")) {
			ChefsApplication.getRestClient().setEndPoint("http://127.0.0.1:" + failing.getLocalPort());
			assertEquals(message(R.string.unknown_error), venueRequestError(LE_JARDIN));
		}
		try (ServerSocket empty = answering("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: 4\r\n\r\nnull")) {
			ChefsApplication.getRestClient().setEndPoint("http://127.0.0.1:" + empty.getLocalPort());
			// A 200 answer whose body is JSON null gives the empty-object message.
			assertEquals(message(R.string.requested_gson_object_empty), venueRequestError(LE_JARDIN));
		}
		// Binding and then closing yields a port nothing listens on, so connecting fails.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		ChefsApplication.getRestClient().setEndPoint("http://127.0.0.1:" + closed.getLocalPort());
		assertEquals(message(R.string.network_connection_failed), venueRequestError(LE_JARDIN));
	}

	/** Opens the drawer, clicks its item at that position, and checks the screen shown and the drawer closed */
	private static <T extends Fragment> T pick(MainActivity activity, int position, Class<T> screen) {
		DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		// openDrawer only starts the slide; without frames the drawer never reaches open.
		drawerLayout.openDrawer(drawer);
		slide(drawerLayout);
		assertTrue(drawerLayout.isDrawerOpen(drawer));
		drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
		T shown = ChefsRun.waitForScreen(activity, screen);
		// Picking an item closes the drawer; this plays that slide.
		slide(drawerLayout);
		assertFalse(drawerLayout.isDrawerOpen(drawer));
		return shown;
	}

	/** Checks the tool bar's title and whether its right button shows */
	private static void assertToolBar(MainActivity activity, int title, int rightButtonVisibility) {
		assertEquals(activity.getString(title), ChefsRun.text(activity.findViewById(R.id.custom_action_bar), R.id.action_bar_title));
		assertEquals(rightButtonVisibility, activity.findViewById(R.id.action_bar_right_button).getVisibility());
	}

	/** Plays the drawer's slide frame by frame, as drawing the screen would (nothing draws under Robolectric) */
	private static void slide(DrawerLayout drawerLayout) {
		// 60 frames of 16 ms is 960 ms of looper time; computeScroll advances the drawer's slide
		// one step each frame.
		for (int frame = 0; frame < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawerLayout.computeScroll();
		}
	}

	/** Asks the app's venue service for a venue, and gives the error message of the event it posts on the bus */
	private static String venueRequestError(String venueUuid) {
		// A one-element array lets the anonymous subscriber hand the event back.
		final BusinessEntityRequestEvent[] answer = new BusinessEntityRequestEvent[1];
		Object subscriber = new Object() {
			@Subscribe
			public void onVenue(BusinessEntityRequestEvent event) {
				// The tag filters out events for the app's own screens.
				if ("errors".equals(event.getFragmentTag())) {
					answer[0] = event;
				}
			}
		};
		ChefsApplication.getEventBus().register(subscriber);
		new BusinessEntityServicesImpl().requestBusinessEntity(venueUuid, "errors");
		ChefsRun.waitFor(() -> answer[0] != null);
		// Unregistered so this subscriber does not catch later requests.
		ChefsApplication.getEventBus().unregister(subscriber);
		assertTrue(answer[0].isError());
		// The id is turned into text so the callers compare messages.
		return message(answer[0].getErrorId());
	}

	private static String message(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** A server on 127.0.0.1 giving that fixed answer to every request */
	private static ServerSocket answering(final String answer) throws IOException {
		// Port 0 picks a free port, with a backlog of 5, bound to loopback only.
		final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket client = server.accept()) {
					InputStream in = client.getInputStream();
					// Each byte is shifted into last, which as an int keeps only the last four;
					// the loop stops at CR LF CR LF, the blank line ending the request headers, or
					// at end of stream, leaving any body unread.
					for (int last = 0, c; last != 0x0d0a0d0a && (c = in.read()) >= 0; ) {
						last = last << 8 | c;
					}
					// ISO_8859_1 writes one byte per character, so the "null" body is the 4 bytes
					// its Content-Length says.
					client.getOutputStream().write(answer.getBytes(StandardCharsets.ISO_8859_1));
				} catch (IOException e) {
					// Any IOException, including accept failing once the socket is closed, ends
					// the thread.
					return;
				}
			}
		}).start();
		return server;
	}
}
