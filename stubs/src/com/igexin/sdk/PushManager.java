// Stand-in for the GeTui push SDK (com.igexin.sdk.*, not served by any registry here).
// There is no push server to connect to: initialize and registerPushIntentService only remember
// the app's service classes, and no message ever arrives.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.util.Log;

public class PushManager {

    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends Service> pushService;
    private Class<? extends GTIntentService> intentService;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> serviceClass) {
        this.pushService = serviceClass;
        Log.i(TAG, "push stand-in: no push server, " + serviceClass.getName() + " kept");
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        this.intentService = serviceClass;
    }
}
