// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.*, not served by any registry here):
// the handle the app talks to WeChat through. Only the members the app calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Registers the app id with WeChat; false when that could not be done. */
    boolean registerApp(String appId);

    /** The API level of the installed WeChat app; 0 when none is installed. */
    int getWXAppSupportAPI();

    /** Hands a request to WeChat; false when it was not sent. */
    boolean sendReq(BaseReq req);
}
