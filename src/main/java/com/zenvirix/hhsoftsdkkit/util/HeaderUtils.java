/*
 * Builds the default header value by putting "Bearer " in front of whatever UserPrefs.getEmpty
 * returns for the given context.
 */
package com.zenvirix.hhsoftsdkkit.util;

import android.content.Context;

import merry.koreashopbuyer.util.UserPrefs;

/**
 * 默认请求头的值：Bearer 加本地保存的登录凭据（与 NetworkUtils 401 重试时的 Authorization 相同）。
 */
public class HeaderUtils {

    public static String getHeaderValue(Context context) {
        return "Bearer " + UserPrefs.getEmpty(context);
    }
}
