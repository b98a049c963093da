/*
 * Keeps one global timestamp shared by every caller. isFastClick is true for any call within 500
 * ms of the last accepted call and doesn't move the timestamp then, so a burst is measured from
 * its first accepted tap. For example, calls at 0, 300 and 600 ms give false, true, false.
 */
package com.zenvirix.hhsoftsdkkit.picture.file;

/**
 * Guards against double taps: a click within 500 ms of the last accepted one is "fast".
 */
public class PictureClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
