/*
 * Static checks of the running device's SDK level; each returns true on that Android release or
 * any newer one.
 */
package com.albetia.hhbaseutils;

import android.os.Build;

/**
 * sdk版本工具类
 *
 */

public class SdkVersion {
    /**
     * 是否是Android 11及以上
     */
    public static boolean isAndroidR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * 是否是Android 10及以上
     */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

}
