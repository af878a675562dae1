/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry reachable here serves.
 * Written from the Chefs app's own calls, not from Tencent's code; only the members the app uses.
 *
 * SendAuth: the WeChat log-in exchange. Req is what WelcomeFragment sends (scope, state); Resp is the
 * answer WXEntryActivity reads (type 1, with the auth code). Data holders only; nothing is sent anywhere.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /** The auth code WeChat gives back (extra "_wxapi_sendauth_resp_token"). */
        public String code;

        @Override
        public int getType() {
            return 1;
        }

        /** Writes the command type, error code and auth code as Intent extras (see BaseResp). */
        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(EXTRA_AUTH_CODE, code);
        }
    }
}
