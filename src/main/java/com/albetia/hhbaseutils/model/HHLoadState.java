/*
 * Page load states passed to changeLoadState to switch the state view.
 */
package com.albetia.hhbaseutils.model;

/**
 * 页面加载状态：加载中、加载成功、没有数据、加载失败
 */
public enum HHLoadState {
    LOADING, SUCCESS, NODATA, FAILED
}
