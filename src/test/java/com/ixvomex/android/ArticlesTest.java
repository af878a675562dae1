/*
 * Checks the articles screen against the test server. The test opens the feed as a signed-in user,
 * picks drawer item 4 and checks the address of the web page shown. It then calls the page's UI
 * client by hand to see the progress indicator and the fragment container trade visibility. Next
 * it calls the JavaScript interface the fragment registered as "AndroidFunction", checks the share
 * request handed to WXAPIFactory, and checks the error toast when the link is empty.
 */
package com.ixvomex.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.fragments.WebAppFragment;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The articles page (WebAppFragment in the Crosswalk stand-in) and its share to WeChat */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

	/**
	 * One fresh server for the class, started before any activity is made.
	 */
	@BeforeClass
	public static void startServer() {
		ChefsRun.startServer();
	}

	@Before
	public void resetWechat() {
		// Cleared before each test so getLastRequest reflects only this test's calls.
		WXAPIFactory.reset();
	}

	@Test
	public void theArticlesPageLoadsAndItsScriptSharesAnArticleToWechat() throws InterruptedException {
		MainActivity activity = ChefsRun.openFeed("marie", "marie123");
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		// Clicks a view the drawer's own adapter builds, with 4 as both position and id.
		drawer.performItemClick(drawer.getAdapter().getView(4, null, drawer), 4, 4);
		WebAppFragment articles = ChefsRun.waitForScreen(activity, WebAppFragment.class);
		XWalkView page = (XWalkView) articles.getView().findViewById(R.id.webapp);
		assertTrue(page.getUrl().endsWith("/json/v1/articles/webapp"));
		// Before any load event the screen shows and the progress is hidden.
		assertDisplay(activity, View.GONE, View.VISIBLE);

		// the page reports its loads to the fragment's client: the progress while loading, then the page
		page.getUIClient().onPageLoadStarted(page, page.getUrl());
		assertDisplay(activity, View.VISIBLE, View.GONE);
		page.getUIClient().onPageLoadStopped(page, page.getUrl(), XWalkUIClient.LoadStatus.FINISHED);
		assertDisplay(activity, View.GONE, View.VISIBLE);

		// the page's script shares an article to the moments, through the interface the fragment added
		WebAppFragment.JavaScriptSharingInterface sharing =
				(WebAppFragment.JavaScriptSharingInterface) page.getJavascriptInterface("AndroidFunction");
		// The last argument 1 chooses the moments scene, WXSceneTimeline, asserted below.
		sharing.share("http://webapp.example/articles/7", "http://webapp.example/7.jpg", "Spring menus", "Our chefs' picks", 1);
		SendMessageToWX.Req request = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, request.scene);
		assertTrue(request.transaction.startsWith("webpage"));
		assertEquals("http://webapp.example/articles/7", ((WXWebpageObject) request.message.mediaObject).webpageUrl);
		assertEquals("Spring menus", request.message.title);
		assertEquals("Our chefs' picks", request.message.description);
		// The thumbnail must decode as a bitmap, 128 pixels wide.
		Bitmap thumb = BitmapFactory.decodeByteArray(request.message.thumbData, 0, request.message.thumbData.length);
		assertEquals(128, thumb.getWidth());

		// without a link nothing is sent, and the user is told; the page's calls come on the bridge's own thread
		WXAPIFactory.reset();
		// Called off the main thread, as the page's bridge does; join, then idling the main looper
		// lets the toast posted to the main thread appear before the checks.
		Thread bridge = new Thread(() -> sharing.share("", null, "Spring menus", null, 0));
		bridge.start();
		bridge.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(WXAPIFactory.getLastRequest());
		assertEquals(activity.getString(R.string.article_shared_error), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Each call gives the expected visibility of the progress indicator, then of the screen.
	 */
	private static void assertDisplay(MainActivity activity, int progress, int screen) {
		assertEquals(progress, activity.findViewById(R.id.ctrlActivityIndicator).getVisibility());
		assertEquals(screen, activity.findViewById(R.id.fragment_container).getVisibility());
	}
}
