/*
 * Stand-in for Baidu's mobile statistics SDK (com.baidu.mobstat), which no registry reachable here serves.
 * Written from the Chefs app's own calls (ChefsApplication and the fragments), not from Baidu's code:
 * it has only the members the app calls. It collects nothing and sends nothing anywhere; each call
 * writes one debug log line and returns.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

public final class StatService {

    private static final String TAG = "StatService(stand-in)";

    private StatService() {
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
        Log.d(TAG, "setAppChannel " + channel + " " + saveChannel);
    }

    public static void setOn(Context context, int flags) {
        Log.d(TAG, "setOn " + flags);
    }

    public static void setDebugOn(boolean debugOn) {
        Log.d(TAG, "setDebugOn " + debugOn);
    }

    public static void onResume(Fragment fragment) {
        Log.d(TAG, "onResume " + (fragment == null ? null : fragment.getClass().getSimpleName()));
    }

    public static void onPause(Fragment fragment) {
        Log.d(TAG, "onPause " + (fragment == null ? null : fragment.getClass().getSimpleName()));
    }
}
