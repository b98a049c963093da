/*
 * Holds the values of one swipe-menu button (title, text size, color, background and width), which
 * are read when the row's buttons are built.
 */
package com.albetia.hhbaseutils.view.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单项
 */
public class SwipeMenuItem {
    private Context context;
    private String title;
    /**
     * A value of 0 or less keeps the TextView's default size; otherwise it is passed to
     * setTextSize, which reads it as sp.
     */
    private int titleSize;
    private int titleColor;
    private Drawable background;
    /**
     * Width in pixels of this button's column; the row's menu width is the sum of these, so a menu
     * whose widths are all 0 cannot be swiped.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
