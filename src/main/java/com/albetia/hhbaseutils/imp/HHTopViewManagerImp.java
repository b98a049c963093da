package com.albetia.hhbaseutils.imp;

import android.view.View;

/**
 * 页面顶部视图的管理接口
 */
public interface HHTopViewManagerImp {
    /**
     * 获取顶部视图
     */
    View getTopView();

    /**
     * 设置顶部视图的默认信息
     */
    void setDefaultTopInfo();
}
