/*
 * Builds the top bar for a BasePageFragment and places it in the page's top container, replacing
 * what was there. DEFAULT creates a BaseTopView, whose manager is kept for later changes such as
 * the title.
 */
package com.albetia.hhbaseutils.widget;

import android.view.View;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.fragment.BasePageFragment;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;

/**
 * 控制 TopView
 */
public class TopViewController {
    private BasePageFragment page;
    private View topView;
    private HHTopViewManagerImp topViewManager;

    public TopViewController(BasePageFragment page) {
        this.page = page;
    }

    public void showTopView(TopBarConfig.TopStyle style) {
        switch (style) {
            case DEFAULT: {
                topViewManager = new BaseTopView(page);
                topView = topViewManager.getTopView();
                break;
            }
        }
        // Without a view for the style, the container is left untouched.
        if (topView == null) {
            return;
        }
        LinearLayout container = page.getTopContainer();
        container.removeAllViews();
        // Height comes from the hh_top_height dimension, giving every page bar the same height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                page.getResources().getDimensionPixelSize(R.dimen.hh_top_height));
        container.addView(topView, layoutParams);
    }

    /**
     * Null until showTopView has run.
     */
    public HHTopViewManagerImp getTopViewManager() {
        return topViewManager;
    }
}
