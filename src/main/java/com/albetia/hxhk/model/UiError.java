/*
 * Plain error holder with a numeric code, a short message and a detail string, set together
 * through the full constructor.
 */
package com.albetia.hxhk.model;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError() {
    }

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

}
