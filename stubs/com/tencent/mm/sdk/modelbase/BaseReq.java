/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry reachable here serves.
 * Written from the Chefs app's own calls, not from Tencent's code; only the members the app uses.
 *
 * BaseReq: the common base of the requests the app sends to WeChat (SendAuth.Req, SendMessageToWX.Req).
 * It carries data only; nothing is sent anywhere (see IWXAPI.sendReq / WXAPIFactory).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** Set by the app to tell its requests apart (e.g. "img" + time, "webpage" + time). */
    public String transaction;
}
