package com.ixvomex.android;

import android.view.View;
import android.widget.ListView;

import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.fragments.FeedFragment2;
import com.ixvomex.android.fragments.WelcomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start, from the launcher, with and without a saved token */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void startServer() {
		ChefsRun.startServer();
	}

	@Test
	public void withoutTokenTheWelcomeScreenOpens() {
		MainActivity activity = ChefsRun.launch(null, null);
		ChefsRun.waitForScreen(activity, WelcomeFragment.class);
	}

	@Test
	public void withSavedTokenTheProfileIsFetchedAndTheFeedOpens() {
		final MainActivity activity = ChefsRun.launch("marie", "marie123");
		ChefsRun.waitForScreen(activity, FeedFragment2.class);
		// The uuid and the professional flag are stored from the profile answer; marie's account
		// is a professional one, so the flag must come out true.
		assertEquals(ChefsRun.server.uuidOf("marie"), activity.sharedPref.getString("uuid", ""));
		assertTrue(activity.sharedPref.getBoolean("meProfessional", false));
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		View header = drawer.getAdapter().getView(0, null, drawer);
		assertEquals("Marie " + ChefsRun.server.getProfile(ChefsRun.server.uuidOf("marie")).getLastname(),
				ChefsRun.text(header, R.id.professional_field_name));
	}

	@Test
	public void aRotatedScreenStartsAgainOnTheFeed() {
		ActivityController<MainActivity> controller = ChefsRun.start("marie", "marie123");
		ChefsRun.waitForScreen(controller.get(), FeedFragment2.class);
		// recreate() replaces the activity, so controller.get() is read again to wait on the new
		// one.
		controller.recreate();
		ChefsRun.waitForScreen(controller.get(), FeedFragment2.class);
	}

	@Test
	public void aProfileFetchedWhileTheAppIsLeftOpensTheFeedOnReturn() {
		final ActivityController<MainActivity> controller;
		synchronized (ChefsRun.server) { // the profile is answered once the app is left
			controller = ChefsRun.start("marie", "marie123");
			controller.pause().stop();
		}
		// A stored uuid proves the profile answer arrived while the activity was stopped, before
		// it is resumed.
		ChefsRun.waitFor(() -> !controller.get().sharedPref.getString("uuid", "").isEmpty());
		controller.restart().resume();
		ChefsRun.waitForScreen(controller.get(), FeedFragment2.class);
	}
}
