package com.albetia.hhbaseutils.imp;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 页面（Activity和Fragment）的基本操作
 */
public interface HHPageBaseOper {
    /**
     * 获取页面的上下文
     */
    Context getPageContext();

    /**
     * 获取放置内容的容器
     */
    FrameLayout getBaseContainerLayout();

    /**
     * 获取页面的内容视图
     */
    View getBaseView();

    /**
     * 设置页面的内容视图
     */
    void setBaseView(View view);

    /**
     * 往内容容器的最上层添加视图
     */
    void addViewToContainer(View view);

    /**
     * 初始化页面视图
     */
    View initView();

    /**
     * 初始化页面的值
     */
    void initValues();

    /**
     * 初始化监听
     */
    void initListeners();

    /**
     * 处理页面Handler的消息
     */
    void processHandlerMsg(Message msg);
}
