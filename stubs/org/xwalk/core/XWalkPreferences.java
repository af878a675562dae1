/*
 * Stand-in for Crosswalk's web view (org.xwalk.core), which no registry reachable here serves.
 * Written from the Chefs app's own calls (WebAppFragment), not from the Crosswalk code; only the
 * members the app uses, plus a getter for tests.
 *
 * XWalkPreferences: keeps the values set (e.g. "support-multiple-windows", "enable-javascript") in a
 * process-wide map; nothing reads them, since there is no renderer.
 */
package org.xwalk.core;

import java.util.concurrent.ConcurrentHashMap;

public final class XWalkPreferences {

    private static final ConcurrentHashMap<String, Boolean> values = new ConcurrentHashMap<String, Boolean>();

    private XWalkPreferences() {
    }

    public static void setValue(String key, boolean enabled) {
        values.put(key, enabled);
    }

    /** For tests: the value last set for key, or null if never set. */
    public static Boolean getBooleanValue(String key) {
        return values.get(key);
    }
}
