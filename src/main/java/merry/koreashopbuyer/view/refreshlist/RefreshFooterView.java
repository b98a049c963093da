/*
 * Load-more footer that inflates its layout into itself and implements LoadingIndicator by
 * starting and stopping the circle view's frame animation. getRefreshFooterView returns this same
 * view, so it can be added to a list as a footer.
 */
package merry.koreashopbuyer.view.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import merry.koreashopbuyer.R;

/**
 * 默认的上拉加载更多控件
 */

public class RefreshFooterView extends LinearLayout implements LoadingIndicator {

    /**
     * 加载时显示加载动画的容器
     */
    private HHSoftLoadingCircleView loadingIcon;
    /**
     * 容器视图
     */
    private View footerContainer;

    public RefreshFooterView(Context context) {
        this(context, null);
    }

    public RefreshFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化视图
     *
     * @param context
     */
    private void initView(Context context) {
        // Because this view is passed as the root, the layout is attached to it and the returned
        // view is this view itself, so both lookups search its children.
        View view = inflate(context, R.layout.hhsoft_include_refresh_list_footer, this);
        footerContainer = view.findViewById(R.id.hh_ll_refresh_container);
        loadingIcon = view.findViewById(R.id.zenvirix_iv_refresh_loadmore_icon);
    }

    @Override
    public void startLoading() {
        loadingIcon.startAnimation();
    }

    @Override
    public void stopLoading() {
        loadingIcon.stopAnimation();
    }

    public View getRefreshFooterView() {
        return this;
    }
}
