/*
 * Passes a field value straight to TextCodec.decode and returns its result.
 */
package com.zenvirix.hhsoftlib.util;

import com.albetia.hhbaseutils.TextCodec;

/**
 * 字段解码：result 中的字段值以 Base64 传输。
 */
public class DecodeUtils {

    public static String decode(String value) {
        return TextCodec.decode(value);
    }
}
