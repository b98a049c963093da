package com.albetia.hxhk.api.callback;

import android.content.Intent;

import com.albetia.hxhk.model.Responses;
import com.albetia.hxhk.model.base.BaseRequest;

/**
 * 华信开放接口行为描述。具有检测安装及请求分享、请求令牌、请求支付、扫码登录的操作
 * @see HxApiImpl
 */
public interface HxApi {

    /**
     * 检测华信客户端是否已安装
     *
     * @return true 华信客户端已安装，false 华信客户端未安装
     */
    boolean isAppInstalled();

    /**
     * 判断当前客户端版本是否支持 第三方华信 Api
     *
     * @return true 支持，false 不支持
     */
    boolean isBaseApiSupported();


    /**
     * 判断客户端是否具备请求的版本条件
     *
     * @param versionCode 华信的API版本号
     * @return true 支持，false 不支持
     */
    boolean isApiVersionAtLeast(int versionCode);

    // 用于第三方程序向华信请求授权


    /**
     * 第三方应用程序调用此接口向华信请求授权，进入授权页面，用户同意后跳转返回授权结果
     *
     * @param request 参数
     * @return true 成功，false 失败
     */
    boolean sendAuthRequest(Responses.DetailData request);


    /**
     * 处理授权页面 onActivityResult 返回的结果
     * @param requestCode 请求代码
     * @param resultCode 结果代码
     * @param data 返回的数据
     * @param listener 回调
     * @return true 成功，false 失败
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data, ApiCallback listener);

    /**
     * 请求令牌并用callback返回数据
     * @see ResultListener#onResult(Object)
     * @param request 授权请求参数
     * @param callback 回调
     */
    void fetchAccessToken(Responses.ResponseData request, ApiCallback callback);

    /**
     * 根据用户代码和令牌获取用户的信息
     * @see ResultListener#onResult(Object)
     * @param code 华信用户代码
     * @param token 令牌信息
     * @param callback 回调
     */
    void fetchUserInfo(String code, String token, ApiCallback callback);


    /**
     * 请求支付
     *
     * @param payReq 订单信息
     * @return true 成功，false 失败
     */
    boolean startPayment(String payReq);

    /**
     * 开启聊天界面
     */
    boolean startChat(BaseRequest req);

    /**
     * 发送分享请求
     */
    boolean shareContent(BaseRequest request);

    // 用于华信向第三方程序发送Response

    /**
     * 处理华信返回的响应
     *
     * @param intent 华信返回的Intent
     * @param listener 回调
     * @return true 成功，false 失败
     */
    boolean handleResponseIntent(Intent intent, ResponseListener listener);
}
