/*
 * Stand-in for Crosswalk's web view (org.xwalk.core), which no registry reachable here serves.
 * Written from the Chefs app's own calls (WebAppFragment), not from the Crosswalk code; only the
 * members the app uses.
 *
 * XWalkPreferences: takes the values set (e.g. "support-multiple-windows", "enable-javascript") and drops
 * them, since there is no renderer to read them.
 */
package org.xwalk.core;

public final class XWalkPreferences {

    private XWalkPreferences() {
    }

    public static void setValue(String key, boolean enabled) {
    }
}
