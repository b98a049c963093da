package com.albetia.hhbaseutils.imp;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.widget.LoadingView;

/**
 * 带有加载状态页的页面需要实现的接口
 */
public interface HHLoadViewImp {
    /**
     * 页面创建时调用
     *
     * @return true：直接显示内容；false：先显示加载中的状态页
     */
    boolean initOnCreate();

    /**
     * 状态变为加载中时调用，在这里加载页面数据
     */
    void onPageLoad();

    /**
     * 更改页面的状态
     *
     * @param loadState 页面状态
     */
    void changeLoadState(HHLoadState loadState);

    /**
     * 获取页面状态管理类
     */
    LoadingView getLoadViewManager();
}
