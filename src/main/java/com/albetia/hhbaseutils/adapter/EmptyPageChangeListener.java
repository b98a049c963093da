/*
 * No-op ViewPager page-change listener, so subclasses override only the callbacks they need and
 * inherit empty bodies for the rest.
 */
package com.albetia.hhbaseutils.adapter;

import androidx.viewpager.widget.ViewPager;

/**
 * 描述：简单实现页面变化监听接口，方便其他类继承
 **/
public class EmptyPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int arg0) {}

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}

    @Override
    public void onPageSelected(int arg0) {}

}
