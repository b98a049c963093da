package com.albetia.hhbaseutils.imp;

/**
 * 图片轮播的数据
 */
public interface HHImageViewPagerImp {
    /**
     * 显示的图片地址
     */
    String getDefaultImage();
}
