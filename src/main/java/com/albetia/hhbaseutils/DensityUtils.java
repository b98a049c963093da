/*
 * Converts dp and sp sizes to whole pixels using the context's display metrics.
 */
package com.albetia.hhbaseutils;

import android.content.Context;

/**
 * dp、sp和px之间的转换
 */
public class DensityUtils {

    /**
     * dp转换为px
     *
     * @param context 上下文
     * @param dpValue dp值
     * @return px值（四舍五入）
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 15dp at
        // density 2.75 is 41.25, plus 0.5 gives 41.75, cast to 41.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp转换为px
     *
     * @param context 上下文
     * @param spValue sp值
     * @return px值（四舍五入）
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so sp results grow with it while dp
        // results do not.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
