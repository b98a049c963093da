/*
 * Passes single field values to TextCodec and returns whole response bodies unchanged, turning
 * null into an empty string.
 */
package com.zenvirix.hhsoftlib.net;

import com.albetia.hhbaseutils.TextCodec;

/**
 * 响应解码：result 中的字段值按 Base64 传输。
 */
public class ResponseUtils {

    /** 解码 result 中的单个字段值。 */
    public static String decodeValue(String value) {
        return TextCodec.decodeValue(value);
    }

    /** 列表接口的整段响应：信封本身不编码，原样返回（null 返回空串）。 */
    public static String decodeResponse(String body) {
        return body == null ? "" : body;
    }
}
