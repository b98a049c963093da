/*
 * Colours the status bar and lets the window draw beneath it. The order of steps is: clear
 * translucent mode, enable system bar background drawing, set the colour, then apply layout flags
 * so content can extend under the bar.
 */
package com.zenvirix.hhsoftsdkkit.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏设置
 */
public class StatusBarUtils {

    /**
     * 设置状态栏颜色，内容延伸到状态栏下（沉浸式）。
     *
     * @param colorResId 状态栏颜色资源
     * @param darkText   状态栏文字/图标是否用深色（Android 6.0 及以上有效）
     * @return 是否已沉浸（内容画到状态栏下，标题栏需要留出状态栏高度）；Android 5.0 以下为 false
     */
    public static boolean setStatusBarColor(Activity activity, int colorResId, boolean darkText) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
        // setSystemUiVisibility replaces every earlier visibility flag on the decor view. Any flag
        // set before, such as one hiding navigation, is cleared.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // The light-status-bar flag needs API 23, so on API 21 and 22 darkText has no effect.
        if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        return true;
    }
}
