/*
 * Fragment version of the loading screen. onCreateView builds a vertical LinearLayout with a
 * TitleBar on top and a weighted body FrameLayout. It attaches a LoadingConfig to the body whose
 * retry calls loadData, then calls initView so subclasses fill the body before the root is
 * returned. Unlike the activity version it never touches the status bar and builds the TitleBar
 * from the host activity alone.
 */
package com.zenvirix.hhsoftsdkkit.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenvirix.hhsoftsdkkit.contract.StyleProvider;
import com.zenvirix.hhsoftsdkkit.loading.LoadingConfig;
import com.zenvirix.hhsoftsdkkit.loading.TitleBar;

public abstract class BaseLoadingFragment extends BaseFragment {
    private LinearLayout contentLayout;
    private FrameLayout bodyFrame;
    // 标题栏
    private TitleBar titleBar;
    
    // 加载动画
    private LoadingConfig loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //-------------------用线性布局完成----------------------------
        contentLayout = new LinearLayout(getHostContext());
        // Built from getHostContext, which is non-null here because onCreateView runs only while
        // the fragment is attached.
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        //----------------- 自定义布局 标题栏控件----------------------------
        titleBar = new TitleBar(getActivity());
        contentLayout.addView(titleBar.getTitleLayout(),
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        // The check runs after the title layout is already added; it only removes the back text
        // view's drawables and padding.
        if (!isTitleBarEnabled()) {
            titleBar.getBackTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            titleBar.getBackTextView().setCompoundDrawablePadding(0);
        }

        bodyFrame = new FrameLayout(getHostContext());
        // Height 0 with weight 1 gives the body all height the title bar does not use.
        contentLayout.addView(bodyFrame,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0,
                        1f
                )
        );

        // The loading view exists before initView runs, so initView may use getLoadingView and
        // getBodyFrame; a null style from an override becomes PROGRESS.
        loadingView = new LoadingConfig(
                getLoadingStyle() != null ? getLoadingStyle() : LoadingConfig.LoadingStyle.PROGRESS,
                bodyFrame,
                () -> onRetry()
        );
        //初始化View
        initView();
        // The built layout replaces the base fragment's default view.
        return contentLayout;
    }


    //点击重试
    private void onRetry() {
        loadData();
    }

    //加载风格----通过定义---借口实现传递
    protected LoadingConfig.LoadingStyle getLoadingStyle() {
        // getActivity() is non-null during onCreateView; a null provider style or a
        // non-BaseApplication app both yield PROGRESS.
        if (getActivity().getApplication() instanceof BaseApplication) {
            StyleProvider callback = ((BaseApplication) getActivity().getApplication()).getCallback();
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

    protected boolean isTitleBarEnabled() {
        return true;
    }

    /**
     * 子类统一添加自己的 View
     */
    protected abstract void initView();

    // 加载数据列表 item 异步请求接口/直接 抽象定义
    protected abstract void loadData();
}
