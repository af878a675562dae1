/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry reachable here serves.
 * Written from the Chefs app's own calls, not from Tencent's code; only the members the app uses,
 * plus the Intent-extras contract below that lets a test play the WeChat app.
 *
 * BaseResp: an answer from the WeChat app, handed to IWXAPIEventHandler.onResp by IWXAPI.handleIntent.
 * getType(): 1 for an auth answer (SendAuth.Resp), 2 for a share answer (SendMessageToWX.Resp).
 *
 * Intent-extras contract (what "the WeChat app" puts in the Intent that opens wxapi.WXEntryActivity):
 *   EXTRA_COMMAND_TYPE  "_wxapi_command_type"         int     1 = auth answer, 2 = share answer (required)
 *   EXTRA_ERR_CODE      "_wxapi_baseresp_errcode"     int     ErrCode value; absent reads as ERR_OK (0)
 *   EXTRA_AUTH_CODE     "_wxapi_sendauth_resp_token"  String  the auth code (SendAuth.Resp.code), type 1 only
 * toBundle(Bundle) writes these extras for a response, e.g. in a test:
 *   SendAuth.Resp resp = new SendAuth.Resp(); resp.errCode = BaseResp.ErrCode.ERR_OK; resp.code = "abc";
 *   Bundle extras = new Bundle(); resp.toBundle(extras);
 *   Intent intent = new Intent(context, WXEntryActivity.class).putExtras(extras);
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";

    /** Error codes the app tests (compile-time constants: the app switches on them). */
    public static final class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_AUTH_DENIED = -4;

        private ErrCode() {
        }
    }

    public int errCode;

    /** 1 for an auth answer, 2 for a share answer. */
    public abstract int getType();

    /** Writes this answer into {@code bundle} as the extras described in the header. */
    public void toBundle(Bundle bundle) {
        bundle.putInt(EXTRA_COMMAND_TYPE, getType());
        bundle.putInt(EXTRA_ERR_CODE, errCode);
    }
}
