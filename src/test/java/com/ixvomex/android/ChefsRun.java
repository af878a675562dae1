package com.ixvomex.android;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.fragments.FeedFragment2;
import com.ixvomex.stubserver.ChefsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the replacement web service of stubs/ on 127.0.0.1, the app started from its launcher against it,
 * and a wait for the app's answers.
 */
public final class ChefsRun {

	public static ChefsServer server;

	/** Starts a new server and points the app at it; call it in @BeforeClass, before the app is made */
	public static void startServer() {
		// Stops the previous class's server, so each test class starts from a fresh state.
		if (server != null) {
			server.stop();
		}
		// Port 0 lets the system pick a free port; getApiUrl reports the one actually used.
		server = new ChefsServer(0);
		server.start();
		System.setProperty("chefs.api.url", server.getApiUrl());
	}

	/** Starts MainActivity from the launcher's intent, with the token of that user saved, or none */
	public static MainActivity launch(String username, String password) {
		return start(username, password).get();
	}

	/** As launch, keeping the controller to hand the activity new intents */
	public static ActivityController<MainActivity> start(String username, String password) {
		Context context = RuntimeEnvironment.getApplication();
		if (username != null) {
			// commit rather than apply, so the token is stored before setup creates the activity
			// that reads it.
			context.getSharedPreferences("activities.MainActivity", Context.MODE_PRIVATE).edit()
					.putString("token", server.login(username, password)).commit();
		}
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(MainActivity.class, launcher).setup();
	}

	/** Starts the app with that user's token and waits for the feed's first page, as the user sees it */
	public static MainActivity openFeed(String username, String password) {
		MainActivity activity = launch(username, password);
		waitForScreen(activity, FeedFragment2.class);
		// 11 rows: the first page of 10 plus the "load more" row.
		waitForRows((RecyclerView) activity.findViewById(R.id.recycler_view), 11);
		return activity;
	}

	public static void waitForRows(final RecyclerView list, final int rows) {
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
	}

	/** Scrolls the list to a row and gives its view */
	public static View row(final RecyclerView list, final int position) {
		waitFor(() -> { // again after each answer: rows loaded meanwhile may move the list
			list.scrollToPosition(position);
			return list.findViewHolderForAdapterPosition(position) != null;
		});
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Runs the main looper until the condition holds, the answers of the server coming on other threads */
	public static void waitFor(Callable<Boolean> condition) {
		// A 10-second limit. Each pass idles the looper and tests the condition before checking
		// the time, so the condition gets one more try after the deadline.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting for the app");
				}
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits until the screen shown is of that class, and gives it */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T waitForScreen(final MainActivity activity, final Class<T> screen) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The fragment must also be resumed, not just attached: before that, its views and
				// answers may not be in place.
				return screen.isInstance(current(activity)) && current(activity).isResumed();
			}
		});
		return (T) current(activity);
	}

	public static Fragment current(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
