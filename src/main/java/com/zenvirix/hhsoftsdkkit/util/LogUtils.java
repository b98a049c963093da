/*
 * Wraps android.util.Log at info and error level, each gated by a static level, and splits long
 * messages into chunks.
 */
package com.zenvirix.hhsoftsdkkit.util;

import android.util.Log;

public class LogUtils {

    /**
     * At 3 both gates pass: logInfo needs a level above 0, and logError needs one above 2.
     */
    private static int logLevel = 3;


    /**
     * 标签、输出内容
     *
     * @param TAG           日志标签
     * @param content       日志内容
     */


    public static void logLong(String TAG, String content) {
        // Chunk length shrinks as the tag grows. For example, a 10-character tag gives
        // 1991-character chunks.
        int sublen = 2001 - TAG.length();
        String tempContent = content;
        while (tempContent.length() > sublen) {
            Log.i(TAG, tempContent.substring(0, sublen));
            tempContent = tempContent.substring(sublen);
        }
        Log.i(TAG, tempContent);
    }

    public static void logInfo(String TAG, String content) {
        if (logLevel > 0) {
            Log.i(TAG, content);
        }

    }

    public static void logError(String TAG, String content) {
        if (logLevel > 2) {
            Log.e(TAG, content);
        }

    }


}
