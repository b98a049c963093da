/*
 * Level-gated wrappers around android.util.Log; at level 3 all pass, and lowering it silences
 * error at 2, warn at 1, then info at 0.
 */
package com.albetia.hxhk.util;

import android.util.Log;

public class Logger {
    private static int level = 3;

    public static void info(String tag, String report) {
        if (level > 0) {
            Log.i(tag, report);
        }
    }

    public static void warn(String tag, String report) {
        if (level > 1) {
            Log.w(tag, report);
        }
    }

    public static void error(String tag, String report) {
        if (level > 2) {
            Log.e(tag, report);
        }
    }
}
