/*
 * Stores the click listener for one state page together with whether that listener is attached
 * only to the page's image; both values can be replaced later through the setters.
 */
package com.albetia.hhbaseutils.model;

import android.view.View;

/**
 * 记录某个状态页的点击事件，以及点击事件是否只设置在图片上
 */
public class HHLoadViewStateRecord {
    /**
     * Kept exactly as passed in, including null.
     */
    private View.OnClickListener onClickListener;
    //true：只有图片响应点击；false：整个状态页响应点击
    private boolean justImageView;

    public HHLoadViewStateRecord(View.OnClickListener onClickListener, boolean justImageView) {
        this.onClickListener = onClickListener;
        this.justImageView = justImageView;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public boolean isJustImageView() {
        return justImageView;
    }

    public void setJustImageView(boolean justImageView) {
        this.justImageView = justImageView;
    }
}
