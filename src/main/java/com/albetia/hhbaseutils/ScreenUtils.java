/*
 * Reads screen width, screen height and status bar height from the context's resources, all in
 * pixels.
 */
package com.albetia.hhbaseutils;

import android.content.Context;

/**
 * 屏幕尺寸相关
 */
public class ScreenUtils {

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @return 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度（px），取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, which gives 0 here instead
        // of a resource lookup error.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
