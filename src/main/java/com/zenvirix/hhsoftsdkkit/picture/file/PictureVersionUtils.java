/*
 * Reports whether the device runs API 29 or later; both methods test the same condition and give
 * the same answer.
 */
package com.zenvirix.hhsoftsdkkit.picture.file;

import android.os.Build;

/**
 * Android Q (API 29) moved shared files behind content:// addresses; callers branch on it.
 */
public class PictureVersionUtils {

    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
