/*
 * Nested callback for reporting a request's response text or failure text.
 */
package com.zenvirix.appupdate;

//请求接口方法回调
    public interface UpdateListener{
    interface Callback2 {
        void onSuccess(String response);
        void onFailure(String response);
    }
}
