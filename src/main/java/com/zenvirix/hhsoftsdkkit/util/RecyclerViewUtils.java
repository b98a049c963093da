/*
 * Puts a layout manager on a RecyclerView and can add one default decoration: a
 * DividerItemDecoration for linear lists or a 5dp SpacingItemDecoration for grids. Each call adds
 * a new decoration on top of any existing ones. Calling a setter twice with the flag on therefore
 * stacks two dividers or two spacings.
 */
package com.zenvirix.hhsoftsdkkit.util;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetia.hhbaseutils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.view.DividerItemDecoration;
import com.zenvirix.hhsoftsdkkit.view.SpacingItemDecoration;

/**
 * RecyclerView 布局设置工具。
 */
public class RecyclerViewUtils {

    /** 网格默认 item 间隔（dp）。 */
    private static final float GRID_SPACING_DP = 5.0F;

    /**
     * 设置线性布局。
     *
     * @param orientation  RecyclerView.VERTICAL(1) / RecyclerView.HORIZONTAL(0)
     * @param showDivider  是否添加默认分割线（DividerItemDecoration）
     */
    public static void setLinearLayoutManager(Context context, RecyclerView recyclerView, int orientation, boolean showDivider) {
        // The false argument means no reverse layout, so the first item sits at the top or the
        // left.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, orientation, false));
        if (showDivider) {
            recyclerView.addItemDecoration(new DividerItemDecoration(context, 0, false));
        }
    }

    /**
     * 设置网格布局（纵向）。
     *
     * @param spanCount   列数
     * @param showSpacing 是否添加默认 item 间隔（SpacingItemDecoration）
     */
    public static void setGridLayoutManager(Context context, RecyclerView recyclerView, int spanCount, boolean showSpacing) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        if (showSpacing) {
            // The dp spacing is converted to pixels with DensityUtils.dip2px before it reaches the
            // decoration.
            recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dip2px(context, GRID_SPACING_DP)));
        }
    }
}
