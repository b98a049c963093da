/*
 * Forwards a list response to ResponseUtils.decodeResponse, which returns it unchanged except that
 * null becomes an empty string.
 */
package com.zenvirix.hhsoftlib.util;

import com.zenvirix.hhsoftlib.net.ResponseUtils;

/**
 * 列表接口响应预处理：整段响应（code/msg/result 信封）不编码，原样交给列表解析。
 */
public class RequestResultHelper {

    public static String decodeResult(String body) {
        return ResponseUtils.decodeResponse(body);
    }
}
