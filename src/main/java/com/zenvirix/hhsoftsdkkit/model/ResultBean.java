/*
 * A generic serializable result envelope: status code, message, detail and typed payload.
 */
package com.zenvirix.hhsoftsdkkit.model;

import java.io.Serializable;

public class ResultBean<T> implements Serializable {
    public int code;
    public String message;
    public String detail;
    public T data;
}
