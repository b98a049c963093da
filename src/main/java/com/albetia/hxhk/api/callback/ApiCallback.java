/*
 * Receives the token and user-info results. HxApiImpl.ResultCallback reports both success and
 * failure through onSuccess.
 */
package com.albetia.hxhk.api.callback;

import com.albetia.hxhk.model.UiError;

/**
 * 相应请求的回调接口
 * @see HxApi#fetchAccessToken(Responses.ResponseData, ApiCallback)
 * @see HxApi#fetchUserInfo(String, String, ApiCallback)
 */
public interface ApiCallback {

    void onSuccess(Object info);

    void onError(UiError errorResult);

    void onCancel();
}
