/*
 * Activity base that builds its whole screen in code: a vertical LinearLayout holding a TitleBar
 * strip and a body FrameLayout that takes the remaining height. It attaches a LoadingConfig to the
 * body, and that config's retry action calls the subclass's loadData. The status bar is restyled
 * only when isAppCallbackEnabled is true, and the TitleBar is built with the boolean that call
 * returns. The loading style comes from the application's StyleProvider unless a subclass
 * overrides getLoadingStyle, with PROGRESS as the fallback.
 */
package com.zenvirix.hhsoftsdkkit.base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.R;
import com.zenvirix.hhsoftsdkkit.contract.StyleProvider;
import com.zenvirix.hhsoftsdkkit.loading.LoadingConfig;
import com.zenvirix.hhsoftsdkkit.loading.TitleBar;
import com.zenvirix.hhsoftsdkkit.util.StatusBarUtils;

public abstract class BaseLoadingActivity extends BaseActivity {
    private LinearLayout contentLayout;
    private FrameLayout bodyFrame;
    // 标题栏
    private TitleBar titleBar;
    
    // 加载动画
    private LoadingConfig loadingView;
    // 自适应 状态栏 沉浸式
    private boolean isStatusBarTranslucent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first because it stores the context that getContext returns and
        // the layouts below are built with.
        super.onCreate(savedInstanceState);
        //-------------------用线性布局完成----------------------------
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        //----------------- 自定义布局 标题栏控件----------------------------
        titleBar = new TitleBar(this);
        // 自适应 状态栏，颜色 和 直接设置沉浸式；
        if (isAppCallbackEnabled()) {
            // The boolean returned by setStatusBarColor is kept and passed to the TitleBar; when
            // the global flag is off the bar gets false and the status bar is not touched.
            isStatusBarTranslucent = StatusBarUtils.setStatusBarColor(this, R.color.transparent, false);
            titleBar = new TitleBar(this, isStatusBarTranslucent);
        }else{
            titleBar = new TitleBar(this, false);
        }

        // Disabling only strips the back text view's drawables and their padding; the title layout
        // is still added to the screen.
        if (!isTitleBarEnabled()) {
            titleBar.getBackTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            titleBar.getBackTextView().setCompoundDrawablePadding(0);
        }

        contentLayout.addView(titleBar.getTitleLayout(),
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        bodyFrame = new FrameLayout(getContext());
        // Height 0 with weight 1 makes the body fill whatever height is left after the
        // wrap_content title bar.
        contentLayout.addView(bodyFrame,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0,
                        1f
                )
        );

        // The content view is set before LoadingConfig attaches to bodyFrame, so subclasses
        // calling getBodyFrame after super.onCreate get a frame already on screen.
        setContentView(contentLayout);


        // 加载动画添加到 bodyFrame 上
        loadingView = new LoadingConfig(
            getLoadingStyle() != null ? getLoadingStyle() : LoadingConfig.LoadingStyle.PROGRESS, 
                bodyFrame, 
                () -> onRetry()
        );
    }

    //点击重试
    private void onRetry() {
        // Retry re-runs the subclass's loadData, so any in-flight guard must live there.
        loadData();
    }

    /**
     * 加载风格，默认使用全局配置，子类可重写
     */
    protected LoadingConfig.LoadingStyle getLoadingStyle() {
        // 全局有什么 用什么动画
        if (getApplication() instanceof BaseApplication) {
            // A null style from the provider becomes PROGRESS, and so does any application that is
            // not a BaseApplication.
            StyleProvider callback = ((BaseApplication) getApplication()).getCallback();
            return callback.getStyle() != null ? callback.getStyle() : LoadingConfig.LoadingStyle.PROGRESS;
        }
        return LoadingConfig.LoadingStyle.PROGRESS;
    }


    protected TitleBar getTitleBar() {
        return titleBar;
    }

    protected LoadingConfig getLoadingView() {
        return loadingView;
    }

    protected FrameLayout getBodyFrame() {
        return bodyFrame;
    }

    // 是否开启标题栏
    protected boolean isTitleBarEnabled() {
        // Default keeps the back text view's drawables; returning false strips them during
        // onCreate.
        return true;
    }

    // 加载数据列表 item 异步请求接口/直接 抽象定义
    protected abstract void loadData();
}
