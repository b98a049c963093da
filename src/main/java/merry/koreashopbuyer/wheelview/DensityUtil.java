/*
 * Converts dp to pixels by delegating to com.albetia.hhbaseutils.DensityUtils.dip2px.
 */
package merry.koreashopbuyer.wheelview;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return com.albetia.hhbaseutils.DensityUtils.dip2px(context, dpValue);
    }
}
