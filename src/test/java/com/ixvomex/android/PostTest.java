/*
 * Checks a post's detail, its comments and the notifications they raise; each case logs in to the
 * shared test server and compares what the screens show with what the server holds. Rows are
 * reached through the list adapters, and waits poll until the server or the views reach the
 * expected state. Two cases hold the server's lock to keep an answer back while the user leaves a
 * screen, to check that the late answer does not change the screen shown. Helpers wait for a like
 * to land, read the heart's drawable and find the first notification of a type.
 */
package com.ixvomex.android;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ellerel.dto.CommentDto;
import com.ellerel.dto.NotificationDto;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.fragments.BusinessEntityViewFragment;
import com.ixvomex.android.fragments.CommentsFragment;
import com.ixvomex.android.fragments.FeedFragment2;
import com.ixvomex.android.fragments.NotificationsFragment;
import com.ixvomex.android.fragments.PostDetailFragment;
import com.ixvomex.android.fragments.ProfessionalViewFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's detail with like and unlike, its comments, and the notifications of likes and comments */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

	/**
	 * The post shown first in the feed, whose likes and comments are changed here; the comments
	 * case and the comment notification both check against it.
	 */
	private static final String POST_16 = "c0000000-0000-4000-8000-000000000016";
	/**
	 * The post in the feed's second row, which has no comments.
	 */
	private static final String POST_15 = "c0000000-0000-4000-8000-000000000015";

	@BeforeClass
	public static void startServer() {
		ChefsRun.startServer();
	}

	@Test
	public void aTapOnAPostShowsItsDetailWhereItIsUnlikedAndLiked() {
		MainActivity activity = ChefsRun.openFeed("anna", "anna123");
		ChefsRun.row((RecyclerView) activity.findViewById(R.id.recycler_view), 0).performClick();
		View detail = ChefsRun.waitForScreen(activity, PostDetailFragment.class).getView();
		assertEquals("Marie Laurent", ChefsRun.text(detail, R.id.professional_name));
		assertEquals("Executive Chef at Le Jardin", ChefsRun.text(detail, R.id.professional_position));
		assertEquals("Le Jardin", ChefsRun.text(detail, R.id.location_txt));
		assertEquals("Spring lamb, slow roasted.", ChefsRun.text(detail, R.id.comment));
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.pictures_pager)).getAdapter().getCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.pictures_indicator).getVisibility());
		// The post has two likers before the taps; the logged-in user is one of them, since the
		// first tap drops the count to 1.
		assertEquals("2", ChefsRun.text(detail, R.id.like_txt));

		final String anna = ChefsRun.server.uuidOf("anna");
		detail.findViewById(R.id.like_btn_view).performClick();
		// The count is read only once the server has dropped the user from the likers, and after
		// the next tap only once the user is back.
		waitForLike(anna, false);
		assertEquals("1", ChefsRun.text(detail, R.id.like_txt));
		// The icon is compared by the resource it was created from.
		assertEquals(R.drawable.ic_heart_inactive_18dp, heart(detail));

		detail.findViewById(R.id.like_btn_view).performClick();
		waitForLike(anna, true);
		assertEquals("2", ChefsRun.text(detail, R.id.like_txt));
		assertEquals(R.drawable.ic_heart_active_18dp, heart(detail));

		// back from the detail of another post of its venue, the detail shows its own post again
		detail.findViewById(R.id.location_area).performClick();
		// The venue's list of posts; waiting for exactly 12 rows makes sure row 3 exists before it
		// is tapped.
		final RecyclerView venuePosts = (RecyclerView) ChefsRun.waitForScreen(activity, BusinessEntityViewFragment.class).getView().findViewById(R.id.my_recycler_view);
		ChefsRun.waitFor(() -> venuePosts.getAdapter() != null && venuePosts.getAdapter().getItemCount() == 12);
		ChefsRun.row(venuePosts, 3).performClick();
		assertEquals("Mise en place.", ChefsRun.text(ChefsRun.waitForScreen(activity, PostDetailFragment.class).getView(), R.id.comment));
		// Two backs lead from the other post's detail to the venue, then to the first detail,
		// which must show its own comment and not the one opened last.
		activity.onBackPressed();
		ChefsRun.waitForScreen(activity, BusinessEntityViewFragment.class);
		activity.onBackPressed();
		assertEquals("Spring lamb, slow roasted.", ChefsRun.text(ChefsRun.waitForScreen(activity, PostDetailFragment.class).getView(), R.id.comment));
	}

	@Test
	public void commentsAreListedOldestFirstAndACommentIsAdded() {
		MainActivity activity = ChefsRun.openFeed("anna", "anna123");
		final List<CommentDto> stored = ChefsRun.server.getComments(POST_16);
		// While the lock is held, the comments request is not answered before the user goes back,
		// so the feed row must keep the count it had.
		synchronized (ChefsRun.server) { // back before the comments come: the post keeps its count
			ChefsRun.row((RecyclerView) activity.findViewById(R.id.recycler_view), 0).findViewById(R.id.comment_btn_view).performClick();
			ChefsRun.waitForScreen(activity, CommentsFragment.class);
			activity.onBackPressed();
			ChefsRun.waitForScreen(activity, FeedFragment2.class);
		}
		// The row's count matches the number of comments the server holds for the post.
		assertEquals(String.valueOf(stored.size()), ChefsRun.text(ChefsRun.row((RecyclerView) activity.findViewById(R.id.recycler_view), 0), R.id.comment_txt));
		ChefsRun.row((RecyclerView) activity.findViewById(R.id.recycler_view), 0).findViewById(R.id.comment_btn_view).performClick();
		View screen = ChefsRun.waitForScreen(activity, CommentsFragment.class).getView();
		final RecyclerView list = (RecyclerView) screen.findViewById(R.id.comments_recycler_view);
		ChefsRun.waitForRows(list, stored.size());
		// Row 0 holds the oldest comment, so the server's order is kept on screen.
		assertEquals("Looks delicious!", ChefsRun.text(ChefsRun.row(list, 0), R.id.user_comment));
		assertEquals("Anna Chen", ChefsRun.text(ChefsRun.row(list, 0), R.id.comment_username));
		assertEquals("Great plating, chef.", ChefsRun.text(ChefsRun.row(list, 1), R.id.user_comment));

		((EditText) screen.findViewById(R.id.new_comment)).setText("Lovely colours.");
		screen.findViewById(R.id.new_comment_btn).performClick();
		ChefsRun.waitForRows(list, stored.size() + 1);
		// The new comment is appended at index stored.size(), after every existing row, and the
		// input field is cleared.
		assertEquals("Lovely colours.", ChefsRun.text(ChefsRun.row(list, stored.size()), R.id.user_comment));
		assertEquals("", ChefsRun.text(screen, R.id.new_comment));
		// Polls, since the comment may reach the server only after its row is shown.
		ChefsRun.waitFor(() -> ChefsRun.server.getComments(POST_16).size() == stored.size() + 1);
		CommentDto added = ChefsRun.server.getComments(POST_16).get(stored.size());
		assertEquals("Lovely colours.", added.getComment());
		assertEquals(ChefsRun.server.uuidOf("anna"), added.getUserUuid());

		// back from a commenter's profile, the comment added is still listed
		ChefsRun.row(list, 0).performClick();
		// Row 0 opens the commenter's profile; after back, the rebuilt list must still show
		// stored.size() + 1 rows, so the added comment is not lost.
		ChefsRun.waitForScreen(activity, ProfessionalViewFragment.class);
		activity.onBackPressed();
		CommentsFragment comments = ChefsRun.waitForScreen(activity, CommentsFragment.class);
		RecyclerView shown = (RecyclerView) comments.getView().findViewById(R.id.comments_recycler_view);
		ChefsRun.waitForRows(shown, stored.size() + 1);

		// a blank comment the server refuses is taken back, and the user is told
		((EditText) comments.getView().findViewById(R.id.new_comment)).setText("   ");
		// A whitespace-only text is sent and the server refuses it; its row is removed again,
		// leaving both the list and the fragment's count at stored.size() + 1.
		comments.getView().findViewById(R.id.new_comment_btn).performClick();
		ChefsRun.waitFor(() -> activity.getString(R.string.unknown_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(stored.size() + 1, shown.getAdapter().getItemCount());
		assertEquals(stored.size() + 1, comments.getNbrOfComment());
	}

	@Test
	public void aPostWithoutCommentSaysSoAndAnEmptyCommentIsNotSent() {
		MainActivity activity = ChefsRun.openFeed("anna", "anna123");
		ChefsRun.row((RecyclerView) activity.findViewById(R.id.recycler_view), 1).findViewById(R.id.comment_btn_view).performClick();
		// Row 1's post has no comments, so the empty-state message is awaited.
		final View screen = ChefsRun.waitForScreen(activity, CommentsFragment.class).getView();
		ChefsRun.waitFor(() -> screen.findViewById(R.id.no_comment_message).getVisibility() == View.VISIBLE);
		assertEquals(activity.getString(R.string.no_comment_available), ChefsRun.text(screen, R.id.no_comment_message));

		// A tap with an empty field shows a toast and sends nothing: the message stays, and the
		// server still holds no comment for POST_15.
		screen.findViewById(R.id.new_comment_btn).performClick();
		assertEquals(activity.getString(R.string.toast_no_content_in_comment), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_comment_message).getVisibility());
		assertTrue(ChefsRun.server.getComments(POST_15).isEmpty());
	}

	@Test
	public void notificationsOfLikesAndCommentsOpenTheLikerOrTheComments() {
		MainActivity activity = ChefsRun.openFeed("marie", "marie123");
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		// Position 3 of the drawer opens the notifications; the row view is passed along with the
		// position and the id.
		drawer.performItemClick(drawer.getChildAt(3), 3, 3);
		View screen = ChefsRun.waitForScreen(activity, NotificationsFragment.class).getView();
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.notification_recycler_view);
		// The server's list is in the same order as the rows, so one index serves both.
		List<NotificationDto> stored = ChefsRun.server.getNotifications(ChefsRun.server.uuidOf("marie"));
		ChefsRun.waitForRows(list, stored.size());
		// Picks the first like notification and the first comment notification, so each kind is
		// checked once.
		int like = firstOfType(stored, "LIKE"), comment = firstOfType(stored, "COMMENT");
		assertEquals(stored.get(like).getOtherName(), ChefsRun.text(ChefsRun.row(list, like), R.id.notif_username));
		assertTrue(ChefsRun.text(ChefsRun.row(list, like), R.id.notif_type).endsWith("liked your post"));
		assertTrue(ChefsRun.text(ChefsRun.row(list, comment), R.id.notif_type).endsWith("commented on your post"));

		ChefsRun.row(list, like).performClick();
		ProfessionalViewFragment liker = ChefsRun.waitForScreen(activity, ProfessionalViewFragment.class);
		// A like notification opens the liker's profile, whose uuid is passed under the
		// professionalUuid argument.
		assertEquals(stored.get(like).getOtherUserUuid(), liker.getArguments().getString("professionalUuid"));

		activity.onBackPressed();
		// The view and the list are read again after back, since the screen shown is rebuilt.
		screen = ChefsRun.waitForScreen(activity, NotificationsFragment.class).getView();
		list = (RecyclerView) screen.findViewById(R.id.notification_recycler_view);
		ChefsRun.waitForRows(list, stored.size());
		ChefsRun.row(list, comment).performClick();
		CommentsFragment comments = ChefsRun.waitForScreen(activity, CommentsFragment.class);
		// A comment notification opens the comments of the post it is about.
		assertEquals(POST_16, comments.getArguments().getString("postUuid"));
	}

	/**
	 * Polls until the user's presence among the post's likers equals liked: false after an unlike,
	 * true after a like.
	 */
	private static void waitForLike(final String user, final boolean liked) {
		ChefsRun.waitFor(() -> ChefsRun.server.getLikers(POST_16).contains(user) == liked);
	}

	private static int heart(View detail) {
		// Reads, through Robolectric's shadow, which drawable resource the heart icon was built
		// from.
		return shadowOf(((ImageView) detail.findViewById(R.id.like_icon)).getDrawable()).getCreatedFromResId();
	}

	private static int firstOfType(List<NotificationDto> notifications, String type) {
		// The loop has no upper bound: if no notification has the type, get runs past the end and
		// throws IndexOutOfBoundsException, which fails the case.
		for (int i = 0; ; i++) {
			if (type.equals(notifications.get(i).getNotificationType())) {
				return i;
			}
		}
	}
}
