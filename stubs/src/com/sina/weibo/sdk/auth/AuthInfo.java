// Stand-in for the Weibo share SDK (com.sina.weibo.sdk.*, not served by any registry here):
// the app key, redirect address and scope the app registers with. Only the constructor it uses.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
