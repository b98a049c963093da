package com.albetia.hxhk.api.callback;

import com.albetia.hxhk.model.ErrorResult;

/**
 * 相应请求的回调接口
 * @see HxApi#fetchAccessToken(Responses.ResponseData, ApiCallback)
 * @see HxApi#fetchUserInfo(String, String, ApiCallback)
 */
public interface ApiCallback {

    void onSuccess(Object info);

    void onError(ErrorResult errorResult);

    void onCancel();
}
