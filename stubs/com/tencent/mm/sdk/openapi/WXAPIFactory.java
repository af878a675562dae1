/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry reachable here serves.
 * Written from the Chefs app's own calls, not from Tencent's code; only the members the app uses,
 * plus a few static hooks for tests.
 *
 * WXAPIFactory.createWXAPI(...) returns a stand-in IWXAPI (see IWXAPI's header) that talks to nobody.
 * Test hooks (one static state for the whole process; call reset() between tests):
 *  - setWXAppInstalled(boolean): whether isWXAppInstalled() answers true (default false: no WeChat here);
 *  - getLastRequest(): the last request the app passed to sendReq;
 *  - reset(): back to "not installed" and no request.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private static volatile boolean wxAppInstalled = false;
    private static volatile BaseReq lastRequest;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(appId);
    }

    /**
     * context and checkSignature are ignored here; in the WeChat SDK, checkSignature turns on
     * verifying the WeChat app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(appId);
    }

    /** Test hook: whether the (absent) WeChat app counts as installed. */
    public static void setWXAppInstalled(boolean installed) {
        wxAppInstalled = installed;
    }

    static boolean isWXAppInstalledFlag() {
        return wxAppInstalled;
    }

    static void recordRequest(BaseReq req) {
        lastRequest = req;
    }

    /** Test hook: the last request given to sendReq, or null if none since reset(). */
    public static BaseReq getLastRequest() {
        return lastRequest;
    }

    /** Test hook: not installed, no requests. */
    public static void reset() {
        wxAppInstalled = false;
        lastRequest = null;
    }
}
