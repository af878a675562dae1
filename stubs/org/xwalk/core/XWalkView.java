/*
 * Stand-in for Crosswalk's web view (org.xwalk.core), which no registry reachable here serves.
 * Written from the Chefs app's own calls (WebAppFragment, layout fragment_webapp), not from the
 * Crosswalk code; only the members the app uses, plus getters for tests.
 *
 * XWalkView: a plain, empty FrameLayout. No renderer: nothing is fetched, no page is shown and no
 * script runs. It keeps its XWalkUIClient and the JavaScript interfaces added to it (a test plays the
 * page by calling those objects itself). load(url, content) only records the url and, synchronously,
 * tells the UI client onPageLoadStarted(this, url) then onPageLoadStopped(this, url, FINISHED).
 * pauseTimers/resumeTimers/onShow/onHide/onDestroy do nothing.
 */
package org.xwalk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class XWalkView extends FrameLayout {

    private XWalkUIClient uiClient;
    private final Map<String, Object> javascriptInterfaces = new LinkedHashMap<String, Object>();
    private String url;

    /** Used when inflated from a layout. */
    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUIClient(XWalkUIClient client) {
        this.uiClient = client;
    }

    public void addJavascriptInterface(Object object, String name) {
        javascriptInterfaces.put(name, object);
    }

    /** Records url and reports a finished load to the UI client; content is ignored, nothing is fetched. */
    public void load(String url, String content) {
        this.url = url;
        XWalkUIClient client = uiClient;
        if (client != null) {
            // Crosswalk fires these asynchronously as the page loads. Here both run before load
            // returns.
            client.onPageLoadStarted(this, url);
            client.onPageLoadStopped(this, url, XWalkUIClient.LoadStatus.FINISHED);
        }
    }

    public void pauseTimers() {
    }

    public void resumeTimers() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onDestroy() {
    }

    /** For tests: the UI client given to setUIClient, or null. */
    public XWalkUIClient getUIClient() {
        return uiClient;
    }

    /** For tests: the object added under name by addJavascriptInterface, or null. */
    public Object getJavascriptInterface(String name) {
        return javascriptInterfaces.get(name);
    }

    /** For tests: the url last given to load, or null. */
    public String getUrl() {
        return url;
    }
}
