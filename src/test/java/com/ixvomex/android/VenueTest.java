package com.ixvomex.android;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerel.dto.BusinessEntityDto;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.fragments.BusinessEntityRequestForNewFragment;
import com.ixvomex.android.fragments.BusinessEntitySearchFragment;
import com.ixvomex.android.fragments.BusinessEntityViewFragment;
import com.ixvomex.android.fragments.FeedFragment2;
import com.ixvomex.android.fragments.PostNewFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Venue search, request of a new venue (its name and street dialogs), and the venue page */
@RunWith(RobolectricTestRunner.class)
public class VenueTest {

	@BeforeClass
	public static void startServer() {
		ChefsRun.startServer();
	}

	@Test
	public void searchFindsVenuesWhateverTheCase() {
		MainActivity activity = ChefsRun.openFeed("marie", "marie123");
		ListView results = openSearch(activity, "JADE");
		// The server matches names in lower case, so "JADE" finds only Jade Garden; the adapter
		// holds that row plus the search bar's row at index 0, hence 1 + 1 and the result read at
		// index 1.
		assertEquals(1 + 1, results.getAdapter().getCount());
		View row = results.getAdapter().getView(1, null, results);
		assertEquals("Jade Garden", ChefsRun.text(row, R.id.name));
		assertEquals("5 Huashan Road", ChefsRun.text(row, R.id.address));
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0); // the search bar's row
		// Clicking the search bar's row keeps the search screen current, so the second search runs
		// on it.
		assertTrue(ChefsRun.current(activity) instanceof BusinessEntitySearchFragment);

		search(activity, "pizzeria");
		final TextView error = (TextView) activity.findViewById(R.id.error_message);
		// No venue name holds "pizzeria", so no result rows come and the test waits for the error
		// view instead.
		ChefsRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return error.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("Venue Not found", error.getText().toString());
	}

	@Test
	public void aNewVenueNeedsNameAndStreetAndGoesBackToThePost() {
		MainActivity activity = ChefsRun.openFeed("marie", "marie123");
		openSearch(activity, "Olive");
		activity.findViewById(R.id.action_bar_right_button).performClick();
		View request = ChefsRun.waitForScreen(activity, BusinessEntityRequestForNewFragment.class).getView();

		request.findViewById(R.id.request_new_business_entity_button).performClick();
		// A click with no name must raise the no-name dialog; assertDialog closes it so that the
		// next click can raise the next one.
		assertDialog(R.string.new_venue_no_name_message_title, R.string.new_venue_no_name_message);
		((TextView) request.findViewById(R.id.new_business_entity_name)).setText("Chez Lin");
		request.findViewById(R.id.request_new_business_entity_button).performClick();
		assertDialog(R.string.new_venue_no_street_message_title, R.string.new_venue_no_street_message);

		((TextView) request.findViewById(R.id.new_business_entity_street)).setText("3 Wulumuqi Road");
		request.findViewById(R.id.request_new_business_entity_button).performClick();
		// With name and street set, the click sends the venue and goes back to the new post, whose
		// location button now shows the name.
		View post = ChefsRun.waitForScreen(activity, PostNewFragment.class).getView();
		assertEquals("Chez Lin", ChefsRun.text(post, R.id.btn_set_location));
		List<BusinessEntityDto> proposed = ChefsRun.server.getProposedVenues();
		// Proposed venues are kept apart from the searchable ones, so the request shows up only
		// here.
		assertEquals(1, proposed.size());
		assertEquals("Chez Lin", proposed.get(0).getName());
		assertEquals("3 Wulumuqi Road", proposed.get(0).getAddress());
	}

	@Test
	public void theVenuePageShowsItsAddressAndPosts() {
		ActivityController<MainActivity> app = ChefsRun.start("marie", "marie123");
		MainActivity activity = app.get();
		ChefsRun.waitForScreen(activity, FeedFragment2.class);
		RecyclerView feed = (RecyclerView) activity.findViewById(R.id.recycler_view);
		ChefsRun.waitForRows(feed, 11);
		View page;
		synchronized (ChefsRun.server) { // the server answers nothing while held: the feed's page comes once the venue page is open
			feed.scrollBy(0, 100000); // the feed asks its next page
			// The venue page opens while the feed's next page is held back, so that answer arrives
			// only after the feed has left the screen.
			activity.goToBusinessEntityViewFragment("b0000000-0000-4000-8000-000000000001");
			page = ChefsRun.waitForScreen(activity, BusinessEntityViewFragment.class).getView();
		}
		final RecyclerView list = (RecyclerView) page.findViewById(R.id.my_recycler_view);
		ChefsRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Le Jardin has 11 posts, so the first page gives 10, plus 2 rows that are not
				// posts; row 0 holds the venue's address.
				return list.getAdapter() != null && list.getAdapter().getItemCount() == 10 + 2;
			}
		});
		assertEquals("Le Jardin", ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString());
		assertTrue(ChefsRun.text(list.getChildAt(0), R.id.venue_address).startsWith("12 Fuxing Road"));
		for (int i = 1; i < 8; i++) { // her own posts show no author; scrolled down, a row used again shows Jules on his
			assertEquals(View.GONE, ChefsRun.row(list, i).findViewById(R.id.professional_name).getVisibility());
		}
		assertEquals(View.VISIBLE, ChefsRun.row(list, 8).findViewById(R.id.professional_name).getVisibility());
		assertEquals("Jules Martin", ChefsRun.text(ChefsRun.row(list, 8), R.id.professional_name));

		// Scrolling to the end asks for the page after the last post shown; the eleventh post
		// makes 11 + 2 rows.
		list.scrollBy(0, 100000);
		ChefsRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getItemCount() == 11 + 2;
			}
		});

		app.pause().stop(); // the user leaves the app and comes back, scrolling before the posts are fetched again
		synchronized (ChefsRun.server) {
			app.restart().resume();
			list.scrollBy(0, -100);
		}
		// The scroll is made while the server is held, before the refetch can answer. The refetch
		// then gives the first page of 10 again, dropping the eleventh post.
		ChefsRun.waitFor(() -> list.getAdapter().getItemCount() == 10 + 2);
	}

	/** From a new post, opens the venue search and searches the keyword; gives the list of results */
	private static ListView openSearch(MainActivity activity, String keyword) {
		// Drawer entry 2 opens a new post; its location button then opens the venue search.
		activity.selectDrawerItem(2);
		ChefsRun.waitForScreen(activity, PostNewFragment.class).getView().findViewById(R.id.btn_set_location).performClick();
		final ListView results = search(activity, keyword);
		ChefsRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// More than one row means at least one result beyond the search bar's row.
				return results.getAdapter() != null && results.getAdapter().getCount() > 1;
			}
		});
		return results;
	}

	private static ListView search(MainActivity activity, String keyword) {
		// Waits for the search screen first, since it may still be opening after the click that
		// leads to it.
		BusinessEntitySearchFragment search = ChefsRun.waitForScreen(activity, BusinessEntitySearchFragment.class);
		((TextView) search.getView().findViewById(R.id.search_string)).setText(keyword);
		search.getView().findViewById(R.id.search_button).performClick();
		return search.getListView();
	}

	private static void assertDialog(int title, int message) {
		// Reads the latest alert shown, so it must follow right after the click that raises the
		// dialog. Title and message are compared with the resource strings in the dialog's
		// context.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(dialog.getContext().getString(title), shadowOf(dialog).getTitle().toString());
		assertEquals(dialog.getContext().getString(message), shadowOf(dialog).getMessage().toString());
		dialog.dismiss();
	}
}
