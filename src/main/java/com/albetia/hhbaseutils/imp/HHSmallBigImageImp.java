package com.albetia.hhbaseutils.imp;

import java.io.Serializable;

/**
 * 有缩略图和大图的图片数据
 */
public interface HHSmallBigImageImp extends Serializable {
    /**
     * 缩略图（列表中显示）
     */
    String getDefaultImage();

    /**
     * 大图（查看大图时显示）
     */
    String getBigImage();
}
