/*
 * Wraps one string as a UTF-8 text/plain body, the form RequestManager uses for each text field of
 * a multipart request.
 */
package com.zenvirix.hhsoftlib.net;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * multipart 文本部分构造。
 */
public class RequestBodyUtils {

    /** 文本部分，Content-Type 为 text/plain; charset=utf-8；null 按空串发送。 */
    public static RequestBody createTextBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), value == null ? "" : value);
    }
}
