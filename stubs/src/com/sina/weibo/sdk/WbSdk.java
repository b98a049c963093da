// Stand-in for the Weibo share SDK (com.sina.weibo.sdk.*, the old 4.x API, not served by any
// registry here). Only what the app calls: install keeps the app's AuthInfo.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public final class WbSdk {

    private static AuthInfo authInfo;

    private WbSdk() {
    }

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
