/*
 * Static entry point that gives apps an HxApi backed by HxApiImpl. HxApiImpl's constructors are
 * package-private, so apps must create instances through this class.
 */
package com.albetia.hxhk.api;

import android.content.Context;

import com.albetia.hxhk.api.callback.HxApi;
import com.albetia.hxhk.util.Logger;

/**
 * 提供方创建实例，提供操作接口的代理对象，便于发送给华信客户端请求
 * @see HxApiImpl
 */
public class ApiFactory {

    private static final String TAG = ApiFactory.class.getSimpleName();

    /**
     * Throws even when reached through reflection, so the class can only be used through its
     * static methods.
     */
    private ApiFactory() {
        throw new RuntimeException(getClass().getSimpleName()+" should not be instantiated");
    }
    /**
     * 对应用程序提供API接口的实现类实例, app调用的入口
     *
     * @param context 应用上下文
     * @param appId   appId
     * @return HxApi 对象
     */
    public static HxApi createApi(Context context, String appId) {
        Logger.info(TAG, "createWXAPI, appId = " + appId);
        return new HxApiImpl(context, appId);
    }

    /**
     * 对应用程序提供API接口的实现类实例
     *
     * @param context 应用上下文
     * @param appId   appId
     * @return HxApi 对象
     * @param appSecret appSecret
     */
    public static HxApi createApi(Context context, String appId, String appSecret) {
        // The two-argument overload never sets appSecret. This one stores it, and shareContent
        // puts it into its content JSON next to appId.
        Logger.info(TAG, "createWXAPI, appId = " + appId);
        return new HxApiImpl(context, appId, appSecret);
    }
}
