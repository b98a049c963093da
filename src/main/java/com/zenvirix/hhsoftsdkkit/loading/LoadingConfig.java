/*
 * Binds a LoadingStateView to a container and forwards every state change to it. The four setter
 * names all lead to the same call. The style is only stored and returned by getLoadingStyle.
 * centerViewBackgroundColor is read once in the constructor, and the other Defaults are read when
 * TitleBar is built.
 */
package com.zenvirix.hhsoftsdkkit.loading;

import android.view.View;
import android.widget.FrameLayout;

import com.zenvirix.hhsoftsdkkit.contract.LoadState;
import com.zenvirix.hhsoftsdkkit.model.BackgroundStyle;

/**
 * 页面加载状态视图：在 container 上显示加载中 / 无数据 / 失败，成功时移除（由 LoadingStateView
 * 完成）。进入加载中状态时回调 OnPageLoadListener，页面在回调里请求数据。
 * <p>
 * Defaults 为全局配置，在 Application 中设置。
 */
public class LoadingConfig {

    /** 加载动画风格。 */
    public enum LoadingStyle {
        PROGRESS
    }

    public static class Defaults {
        /** 标题文字大小（sp）。 */
        public static int loadingViewTitleTextSize = 18;
        /** 标题文字颜色。 */
        public static String loadingViewTitleTextColor = "#333333";
        /** 标题文字样式：1 粗体，其它为常规。 */
        public static int loadingViewTitleStyle = 0;
        /** 返回按钮图标，0 为无图标。 */
        public static int backDrawableRes = 0;
        /** 加载状态视图的背景色。 */
        public static String centerViewBackgroundColor = "#323232";
        /** 加载状态视图中按钮的背景色。 */
        public static String btnBackgroundColor = "#F65A81";
    }

    private final LoadingStyle style;
    private final LoadingStateView stateView;

    public LoadingConfig(LoadingStyle style, FrameLayout container, LoadViewManager.OnPageLoadListener pageLoadListener) {
        this.style = style;
        // The state view uses the container's context and receives the page-load listener, which
        // is called whenever the state becomes LOADING.
        this.stateView = new LoadingStateView(container.getContext(), container, pageLoadListener);
        BackgroundStyle backgroundStyle = new BackgroundStyle();
        // The background is taken from Defaults at this moment, so later changes to Defaults leave
        // this view unchanged.
        backgroundStyle.color = Defaults.centerViewBackgroundColor;
        stateView.setStyle(backgroundStyle);
    }

    public LoadingStyle getLoadingStyle() {
        return style;
    }

    /** 切换加载状态；LOADING 会回调 OnPageLoadListener。 */
    public void changeLoadState(LoadState state) {
        stateView.setState(state);
    }

    /** 同 changeLoadState。 */
    public void changeState(LoadState state) {
        changeLoadState(state);
    }

    /** 同 changeLoadState。 */
    public void setLoadState(LoadState state) {
        changeLoadState(state);
    }

    /** 同 changeLoadState。 */
    public void setState(LoadState state) {
        changeLoadState(state);
    }

    /**
     * 给无数据 / 失败状态设置点击事件（替代默认的点击重试），点击整个状态视图触发。
     */
    public void setOnStateClickListener(LoadState state, View.OnClickListener listener) {
        stateView.setState(state, listener);
    }
}
