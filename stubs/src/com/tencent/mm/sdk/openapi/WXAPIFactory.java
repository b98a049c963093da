// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.*, not served by any registry here).
// There is no WeChat to talk to: the handle it makes answers "WeChat not installed" - it
// registers nothing, reports API level 0 (so pay is never offered) and sends no request, so
// nothing is ever shared or paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private static final String TAG = "WXAPIFactory";

    private WXAPIFactory() {
    }

    /**
     * Context and appId are ignored, unlike the WeChat SDK, whose handle works with the installed
     * WeChat for that app id.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NotInstalledApi();
    }

    private static final class NotInstalledApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            Log.i(TAG, "WeChat is not installed (stand-in SDK); registerApp ignored");
            return false;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Log.i(TAG, "WeChat is not installed (stand-in SDK); request not sent");
            return false;
        }
    }
}
