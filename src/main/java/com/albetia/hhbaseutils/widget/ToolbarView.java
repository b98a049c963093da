/*
 * Builds an AppCompat Toolbar for a BaseActivity in its constructor: it inflates the toolbar,
 * styles the title from TopBarConfig.Defaults, makes it the support action bar, adds it to the
 * activity's top layout at the configured top height and inflates the top menu. Construction must
 * happen after the activity's top layout exists.
 */
package com.albetia.hhbaseutils.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.ui.BaseActivity;

public class ToolbarView {
    private Toolbar toolbar;
    private BaseActivity activity;
    private TextView titleView;

    public ToolbarView(BaseActivity activity) {
        this.activity = activity;
        initToolbar();
    }

    private void initToolbar() {
        toolbar = (Toolbar) View.inflate(activity, R.layout.hh_item_base_toolbar, null);
        titleView = ViewFinder.findView(toolbar, R.id.hh_id_top_title);
        titleView.setTextSize(TopBarConfig.Defaults.titleSize);
        titleView.setTextColor(TopBarConfig.Defaults.titleTextColor);
        toolbar.setTitleTextColor(TopBarConfig.Defaults.titleTextColor);
        activity.setSupportActionBar(toolbar);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.hh_top_height));
        activity.getBaseTopLayout().addView(toolbar, params);
        if (TopBarConfig.Defaults.backLeftDrawable != 0) {
            toolbar.setNavigationIcon(TopBarConfig.Defaults.backLeftDrawable);
        }
        // getSupportActionBar is non-null here because setSupportActionBar ran above; this shows
        // the up arrow.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.inflateMenu(R.menu.hh_top_menu);
    }
}
