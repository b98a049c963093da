/*
 * Adds the same horizontal offset in pixels on the left and right of every item, without setting
 * top or bottom. For example, spacing 8 puts 16 between neighbouring items in a row.
 */
package com.zenvirix.hhsoftsdkkit.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 默认gridview/list_view 的item间隔
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
