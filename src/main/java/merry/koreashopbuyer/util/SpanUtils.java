/*
 * Returns a copy of the given text with one character range drawn in a foreground color.
 */
package merry.koreashopbuyer.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class SpanUtils {
    /**
     * 文字变色
     * @param text
     * @param colorId
     * @param start
     * @param end
     * @return
     */
    public static SpannableString highlightText(String text, int colorId, int start,int end) {
        // start is inclusive and end exclusive; e.g. highlightText("Total: 12", color, 7, 9)
        // colors "12", and an out-of-range index makes setSpan throw.
        SpannableString spanText = new SpannableString(text);
        // colorId is used directly as an ARGB color value, so a color resource id must be resolved
        // to a color first.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colorId);
        spanText.setSpan(foregroundColorSpan, start, end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanText;
    }
}
