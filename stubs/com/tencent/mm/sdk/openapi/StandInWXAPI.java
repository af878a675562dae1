/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry reachable here serves.
 * Not a vendor class: the IWXAPI that WXAPIFactory hands out. It talks to no WeChat app.
 *  - registerApp: remembers nothing beyond the app id, returns true;
 *  - isWXAppInstalled: WXAPIFactory.setWXAppInstalled's flag (default false);
 *  - sendReq: records the request for WXAPIFactory.getLastRequest(), returns true
 *    (false only for null);
 *  - handleIntent: builds the answer from the Intent extras described in BaseResp's header
 *    (type 1 -> SendAuth.Resp with code, type 2 -> SendMessageToWX.Resp; errCode on both), calls
 *    handler.onResp(resp) and returns true; returns false without calling anything when the intent
 *    carries no answer (no extras, no or unknown command type) or the handler is null.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

final class StandInWXAPI implements IWXAPI {

    private static final String TAG = "IWXAPI(stand-in)";

    private String appId;

    StandInWXAPI(String appId) {
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        Log.d(TAG, "registerApp " + appId);
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        // The real SDK looks for the installed WeChat app.
        return WXAPIFactory.isWXAppInstalledFlag();
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null) {
            return false;
        }
        // The real SDK passes the request to the WeChat app; this keeps it for tests.
        WXAPIFactory.recordRequest(req);
        Log.d(TAG, "sendReq " + req.getClass().getName() + " transaction=" + req.transaction + " app=" + appId);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null) {
            return false;
        }
        Bundle extras = intent.getExtras();
        if (extras == null || !extras.containsKey(BaseResp.EXTRA_COMMAND_TYPE)) {
            return false;
        }
        BaseResp resp;
        switch (extras.getInt(BaseResp.EXTRA_COMMAND_TYPE)) {
            case 1:
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.code = extras.getString(BaseResp.EXTRA_AUTH_CODE);
                resp = authResp;
                break;
            case 2:
                resp = new SendMessageToWX.Resp();
                break;
            default:
                return false;
        }
        resp.errCode = extras.getInt(BaseResp.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        handler.onResp(resp);
        return true;
    }
}
