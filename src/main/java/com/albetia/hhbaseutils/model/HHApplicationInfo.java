package com.albetia.hhbaseutils.model;

/**
 * 应用初始化信息：主题色和状态页信息
 */
public abstract class HHApplicationInfo {

    /**
     * 获取应用主题色
     *
     * @return 主题色
     */
    public abstract int getMainColor();

    /**
     * 设置应用的状态页信息
     */
    public abstract void setAppLoadViewInfo();
}
