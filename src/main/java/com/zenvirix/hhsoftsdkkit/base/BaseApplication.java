/*
 * Application base that runs the subclass's SDK setup in onCreate and then publishes a
 * StyleProvider whose loading style and enabled flag come from the abstract getLoadingStyle and
 * isDebugMode, read by activities and fragments through getCallback.
 */
package com.zenvirix.hhsoftsdkkit.base;

import android.app.Application;

import com.zenvirix.hhsoftsdkkit.contract.StyleProvider;
import com.zenvirix.hhsoftsdkkit.loading.LoadingConfig;

public abstract class BaseApplication extends Application {
    // 加载动画相关回调
    private StyleProvider callback;
    @Override
    public void onCreate() {
        super.onCreate();
        // initSdk runs before the callback is assigned, so getCallback returns null for anything
        // reached during initSdk.
        initSdk();
        callback = new StyleProvider() {
            @Override
            public LoadingConfig.LoadingStyle getStyle() {
                return getLoadingStyle();
            }

            @Override
            public boolean isEnabled() {
                return isDebugMode();
            }
        };
    }

    //获取全局动画状态
    public StyleProvider getCallback() {
        return callback;
    }

    //初始化 第三方插件
    protected abstract void initSdk();

    //加载动画风格
    protected abstract LoadingConfig.LoadingStyle getLoadingStyle();
    //是否调试
    protected abstract  boolean isDebugMode();
}
