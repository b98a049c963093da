/*
 * Reports whether the device has an active network that is connected.
 */
package com.zenvirix.appupdate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查
 */
public class NetworkChecker {

    /**
     * 当前是否有可用（已连接）的网络。
     */
    public static boolean isNetworkAvailable(Context context) {
        // Uses the application context so the service lookup does not hold onto the caller.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // unavailable.
        return info != null && info.isConnected();
    }
}
