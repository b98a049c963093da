/*
 * Gives every grid item the same offset on all four sides, 1dp converted to pixels once, when the
 * decoration is built.
 */
package com.albetia.hhbaseutils.model;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.albetia.hhbaseutils.DensityUtils;

/**
 * 网格列表条目之间的间隔（每个条目四周各1dp）
 */
public class HHGridItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public HHGridItemDecoration(Context context) {
        space = DensityUtils.dip2px(context, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own offset, so if space is 3px two items sit 6px apart
        // while the outer edges get 3px.
        outRect.set(space, space, space, space);
    }
}
