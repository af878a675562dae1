/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry reachable here serves.
 * Written from the Chefs app's own calls, not from Tencent's code; only the members the app uses.
 *
 * IWXAPI: the app's handle on WeChat, made by WXAPIFactory.createWXAPI. There is no WeChat app here:
 *  - isWXAppInstalled() is false unless a test called WXAPIFactory.setWXAppInstalled(true);
 *  - sendReq(req) sends nothing: it keeps req where a test can read it
 *    (WXAPIFactory.getLastRequest()) and returns true;
 *  - handleIntent(intent, handler) reads the answer "the WeChat app" put in the intent's extras
 *    (contract in BaseResp's header) and hands it to handler.onResp; false if the intent has no answer.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
