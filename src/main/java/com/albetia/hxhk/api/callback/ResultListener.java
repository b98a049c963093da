/*
 * Hook that AuthLauncher calls from worker threads with a Bundle holding what and result.
 */
package com.albetia.hxhk.api.callback;

/**
 * 相应请求的回调接口
 * @see HxApi#fetchAccessToken(Responses.ResponseData, ApiCallback)
 * @see HxApi#fetchUserInfo(String, String, ApiCallback)
 */
public interface ResultListener {

    void onResult(Object o);
}
