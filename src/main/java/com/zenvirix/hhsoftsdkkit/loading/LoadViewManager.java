/*
 * Only holds the page-load callback interface that LoadingConfig hands to its state view.
 */
package com.zenvirix.hhsoftsdkkit.loading;

/**
 * 页面加载状态相关的回调定义。
 */
public class LoadViewManager {

    /**
     * 进入加载中状态（首次加载或点击重试）时回调，页面在这里请求数据。
     */
    public interface OnPageLoadListener {
        void onPageLoad();
    }
}
