/*
 * Turns numeric text into whole-number text, returning "0" for anything that cannot be parsed.
 */
package com.zenvirix.hhsoftlib.base;

import android.text.TextUtils;

/**
 * 类型转换：服务器返回的数值字段规整成整数文本。
 */
public class TypeUtils {

    /**
     * 把数值文本规整为整数文本（"3"、"3.0" -> "3"）；null、空串或不是数字时为 "0"。
     */
    public static String toInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        String text = value.trim();
        try {
            return String.valueOf(Integer.parseInt(text));
        } catch (NumberFormatException e) {
            try {
                // The decimal fallback truncates toward zero: " 3.9 " gives "3", "-2.7" gives "-2"
                // and "1e3" gives "1000".
                return String.valueOf((int) Double.parseDouble(text));
            } catch (NumberFormatException e1) {
                return "0";
            }
        }
    }
}
