/*
 * Sends messages to android.util.Log behind one static level: INFO output needs a level above 0
 * and errors a level above 2.
 */
package com.albetia.hhbaseutils;

import android.util.Log;

/**
 * @description 日志输出
 */
public class LogUtils {

	private static int LOG_LEVEL = 3;

	/**
	 * 输出INFO信息
	 */
	public static void info(String tag, String msg) {
		if (LOG_LEVEL > 0) {
			Log.i(tag, msg);
		}
	}

	/**
	 * 输出INFO信息及异常
	 */
	public static void infoWithThrowable(String tag, String msg, Throwable throwable) {
		if (LOG_LEVEL > 0) {
			Log.i(tag, msg + "===" + throwable.getClass() + "==" + throwable.getMessage());
		}
	}

	/**
	 * 输出错误信息
	 */
	public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
		// At the current level of 3 both checks pass; at 1 or 2 only INFO lines appear. The
		// throwable's class and message are appended to the text.
		if (LOG_LEVEL > 2) {
			Log.e(tag, msg + "===" + throwable.getClass() + "==" + throwable.getMessage());
		}
	}
}
