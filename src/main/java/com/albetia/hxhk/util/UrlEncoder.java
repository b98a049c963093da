/*
 * Percent-encodes a string as UTF-8 form data, returning "" for null. For example, "a b&c" becomes
 * "a+b%26c".
 */
package com.albetia.hxhk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL 编码（UTF-8，application/x-www-form-urlencoded 规则）。null 按空串处理。
 */
public class UrlEncoder {

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported in Java, so this branch is practically unreachable; if
            // reached, it returns the text unencoded.
            return value;
        }
    }
}
