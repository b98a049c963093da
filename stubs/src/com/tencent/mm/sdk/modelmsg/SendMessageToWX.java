// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.*, not served by any registry here):
// the share request. Only the members the app's share task uses.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {

        /** Share to a chat with one friend. */
        public static final int WXSceneSession = 0;
        /** Share to the friends' timeline. */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
