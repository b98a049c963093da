// Stand-in for the GeTui push SDK (com.igexin.sdk.*, not served by any registry here):
// the push service the app's own push service class extends. Without a push server it is a
// plain service that nothing binds to.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
