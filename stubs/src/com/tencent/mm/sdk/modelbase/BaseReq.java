// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.*, not served by any registry here):
// the common base of the requests handed to IWXAPI.sendReq. Only what the app uses.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** Caller-chosen id that ties a request to its answer. */
    public String transaction;
}
