/*
 * Wraps a string in a SpannableString with one foreground-colour span over [start, end). For
 * example, start 2 and end 4 colour the third and fourth characters.
 */
package merry.koreashopbuyer.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * 设置文字颜色、字体大小等属性的工具类
 */
public class WjhTextUtils {


    /**
     * 设置字符串中部分文字的颜色
     *
     * @param colorString 设置后的最终字符串例如：特价  ￥14.00
     * @param textColor   字体设置颜色例如Color.RED
     * @param start       字体颜色开始的位置例如2
     * @param end         字体颜色结束的位置例如4
     * @return
     */
    public static SpannableString setTextColorSpannable(String colorString, int textColor, int start, int end) {
        SpannableString wordtoSpan = new SpannableString(colorString);
        // With EXCLUSIVE_INCLUSIVE, text later inserted right at end takes the colour and text
        // inserted at start does not. Start and end must lie within the string.
        wordtoSpan.setSpan(new ForegroundColorSpan(textColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return wordtoSpan;
    }
}
