/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry reachable here serves.
 * Written from the Chefs app's own calls, not from Tencent's code; only the members the app uses.
 *
 * SendMessageToWX: the share exchange. Req is what PostNewFragment and WebAppFragment send
 * (message, scene; transaction from BaseReq); Resp is the share answer (type 2) WXEntryActivity reads.
 * Data holders only; nothing is sent anywhere.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        /** Share to a chat. */
        public static final int WXSceneSession = 0;
        /** Share to the user's moments (timeline). */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return 2;
        }
    }
}
