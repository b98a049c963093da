/*
 * Writes INFO logs in pieces short enough for logcat, unless logLevel is zero or below.
 */
package com.zenvirix.hhsoftlib.util;

import android.util.Log;

/**
 * 日志输出：长内容（如整段 JSON）分段输出，避免被 logcat 截断。
 */
public class LogUtils {

    /** 0 关闭日志输出。 */
    private static int logLevel = 3;

    /** logcat 单条日志的安全长度。 */
    private static final int CHUNK_LENGTH = 3000;

    /**
     * 以 INFO 级别输出；超过单条长度时分段输出。
     */
    public static void log(String tag, String msg) {
        if (logLevel <= 0) {
            return;
        }
        String content = String.valueOf(msg);
        // For example, 7000 characters go out as pieces of 3000, 3000 and 1000. A null msg logs
        // the text "null".
        while (content.length() > CHUNK_LENGTH) {
            Log.i(tag, content.substring(0, CHUNK_LENGTH));
            content = content.substring(CHUNK_LENGTH);
        }
        Log.i(tag, content);
    }
}
