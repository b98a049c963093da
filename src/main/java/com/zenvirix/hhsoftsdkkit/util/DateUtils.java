/*
 * Static helpers convert between Date, epoch milliseconds and text using SimpleDateFormat
 * patterns, with a new formatter on each call. Parse failures are swallowed: parseDate yields
 * null, parseMillis yields -1 and convertFormat returns the input text.
 */
package com.zenvirix.hhsoftsdkkit.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * 获取系统当前时间
     *
     * @return 返回值为long类型的时间戳(便于时间计算)
     */
    public static long currentTimeMillis() {
        return new Date().getTime();
    }

    public static Date parseDate(String dateString, String pattern) {

        // An invalid pattern throws IllegalArgumentException here, before the try block, so the
        // caller receives it.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern); // 使用SimpleDateFormat解析字符串  // 指定日期格式

        Date date = null;
        try {
            // Any exception from parsing is caught and leaves date null.
            date = formatter.parse(dateString); // 解析字符串为Date
        } catch (Exception e) {

        }
        return date;
    }
    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern); // 指定日期格式
        return formatter.format(date); // 将Date对象格式化为指定格式的字符串
    }

    public static long parseMillis(String dateString, String pattern) {
        Date date = parseDate(dateString, pattern);
        if (null != date) {
            return date.getTime();
        } else {
            // -1 signals that parseDate returned null.
            return -1L;
        }
    }

    public static String formatMillis(Long millis, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern); // 定义日期格式
        // millis is unboxed here, so a null Long throws NullPointerException.
        Date date = new Date(millis); // 将毫秒值转换为Date对象
        return formatter.format(date); // 使用DateFormat对象将Date对象格式化为字符串并返回
    }

    /**
     * 当前时间按pattern格式化后的字符串
     */
    public static String getCurrentTime(String pattern) {
        return formatDate(new Date(), pattern);
    }

    /**
     * 当前时间，只保留pattern所含的精度（如"yyyy-MM-dd"得到当天零点）
     */
    public static Date getCurrentDate(String pattern) {
        // Returns null only if the pattern cannot parse its own formatted output.
        return parseDate(getCurrentTime(pattern), pattern);
    }

    /**
     * 把fromPattern格式的时间文本转为toPattern格式；解析不了时原样返回
     */
    public static String convertFormat(String text, String fromPattern, String toPattern) {
        Date date = parseDate(text, fromPattern);
        return null == date ? text : formatDate(date, toPattern);
    }
}
