package com.albetia.hhbaseutils.model;

/**
 * 顶部视图的全局配置
 */
public class HHTopViewInfo {
    //是否使用toolbar作为顶部视图
    public boolean useToolbar = false;
}
