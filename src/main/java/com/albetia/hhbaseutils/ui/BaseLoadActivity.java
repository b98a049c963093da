/*
 * Adds a state page to the base activity. initOther creates the LoadingView manager and, unless
 * initOnCreate returns true, puts the page into the loading state at once. changeLoadState
 * forwards to that manager, so it must not be called before initOther has run.
 */
package com.albetia.hhbaseutils.ui;

import com.albetia.hhbaseutils.imp.HHLoadViewImp;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.widget.LoadingView;

/**
 * Activity基类，带有加载布局
 * 需要实现onPageLoad
 */

public abstract class BaseLoadActivity extends BaseActivity implements HHLoadViewImp {
    //加载页面管理类
    private LoadingView loadViewManager;

    @Override
    protected void initOther() {
        super.initOther();
        /*=======================状态页管理===============================*/
        loadViewManager = new LoadingView(this, this);
        //initOnCreate返回false时，显示加载状态页
        if (!initOnCreate()) {
            //在create时状态页改为加载状态
            changeLoadState(HHLoadState.LOADING);
        }
    }

    /**
     * 更改页面的状态
     *
     * @param loadStatus 页面状态
     */
    @Override
    public void changeLoadState(HHLoadState loadStatus) {
        loadViewManager.setState(loadStatus);
    }

    /**
     * 获取页面状态管理类
     *
     * @return LoadingView
     */
    @Override
    public LoadingView getLoadViewManager() {
        return loadViewManager;
    }

}
