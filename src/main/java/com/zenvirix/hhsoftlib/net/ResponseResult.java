/*
 * Holds one parsed response: the status code, the message, the raw result text and the object a
 * caller parses from that text.
 */
package com.zenvirix.hhsoftlib.net;

/**
 * 接口响应模型：code / msg / result（result 为原始文本），object 为调用方解析出的数据。
 */
public class ResponseResult<T> {
    public int code;
    public String msg;
    public String result;
    public T object;
}
