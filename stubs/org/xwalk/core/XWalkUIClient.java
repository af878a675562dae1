/*
 * Stand-in for Crosswalk's web view (org.xwalk.core), which no registry reachable here serves.
 * Written from the Chefs app's own calls (WebAppFragment), not from the Crosswalk code; only the
 * members the app uses.
 *
 * XWalkUIClient: the load callbacks XWalkView.load calls (started, then stopped with FINISHED).
 * The base methods do nothing; WebAppFragment overrides both and calls super.
 */
package org.xwalk.core;

public class XWalkUIClient {

    public enum LoadStatus {
        /**
         * Crosswalk also has FAILED and CANCELLED.
         */
        FINISHED
    }

    public XWalkUIClient(XWalkView view) {
    }

    public void onPageLoadStarted(XWalkView view, String url) {
    }

    public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
    }
}
