/*
 * Click callback for one photo list row, given its holder and position.
 */
package com.albetia.hhbaseutils.imp;

import com.albetia.hhbaseutils.model.HHSelectPhotoHolder;

/**
 * 图片列表条目的点击回调
 */
public interface OnItemClickListener {
    void onItemClicked(HHSelectPhotoHolder holder, int position);
}
