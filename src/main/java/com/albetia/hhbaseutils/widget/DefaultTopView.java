/*
 * Top-bar manager for a BaseActivity that inflates the default top layout lazily on the first
 * getTopView call and styles it from TopBarConfig.Defaults and the application's main color.
 * Unlike the fragment variant, the back view stays visible and closes the activity, and a
 * left-side more view is exposed as well. The setters and view getters depend on getTopView having
 * run first, since the views are only found then.
 */
package com.albetia.hhbaseutils.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.ui.BaseActivity;
import com.albetia.hhbaseutils.ui.BaseApplication;

public class DefaultTopView implements HHTopViewManagerImp {
    private BaseActivity activity;
    private TextView titleView;
    private TextView backView;
    private LinearLayout moreContainer;
    private TextView moreView;
    private TextView moreLeftView;
    private TextView lineView;
    /**
     * Null until getTopView inflates it; once set, the child views have been looked up too.
     */
    private View rootView;

    public DefaultTopView(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getTopView() {
        if (rootView == null) {
            rootView = View.inflate(activity, R.layout.hh_include_top_default, null);
            // Runs before the child lookups because it touches only rootView.
            applyAppBackground();
            titleView = ViewFinder.findView(rootView, R.id.hh_tv_top_title);
            backView = ViewFinder.findView(rootView, R.id.hh_tv_top_back);
            moreContainer = ViewFinder.findView(rootView, R.id.hh_ll_top_more);
            moreView = ViewFinder.findView(rootView, R.id.hh_tv_top_more);
            moreLeftView = ViewFinder.findView(rootView, R.id.hh_tv_top_more_left);
            lineView = ViewFinder.findView(rootView, R.id.hh_tv_top_line);
            // A tap on back calls SystemUtils.hideKeyboard with the clicked view first, while the
            // activity is still running, and then finishes the activity.
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemUtils.hideKeyboard(activity, v);
                    activity.finish();
                }
            });
            // Styling runs last, after every child view is found, because it writes to the back,
            // title and line views.
            setDefaultTopInfo();
        }
        return rootView;
    }


    /**
     * Uses a 10 dp side spacing.
     */
    public void setTitleAlign(TopBarConfig.TitleAlign align) {
        setTitleAlign(align, 10);
    }

    /**
     * Adds rules without removing earlier ones; LEFT places the title right of the back view with
     * sideSpacing dp as its left margin, any other value centres it in the bar.
     */
    public void setTitleAlign(TopBarConfig.TitleAlign align, int sideSpacing) {
        RelativeLayout.LayoutParams titleViewParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        if (align == TopBarConfig.TitleAlign.LEFT) {
            titleViewParams.addRule(RelativeLayout.RIGHT_OF, backView.getId());
            titleViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            titleViewParams.leftMargin = DensityUtils.dip2px(activity, sideSpacing);
        } else {
            titleViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        titleView.setLayoutParams(titleViewParams);
    }

    public void setBackgroundRes(int resId) {
        rootView.setBackgroundResource(resId);
    }

    /**
     * Takes a packed color int, not a resource id as setBackgroundRes does.
     */
    public void setBackgroundColorValue(int mainColorInt) {
        rootView.setBackgroundColor(mainColorInt);
    }

    /**
     * Only acts when the application is a BaseApplication; a non-zero configured drawable wins
     * over the app's main color.
     */
    private void applyAppBackground() {
        if (activity.getApplication() instanceof BaseApplication) {
            BaseApplication baseApplication = (BaseApplication) activity.getApplication();
            if (TopBarConfig.Defaults.topBackgroundDrawable != 0) {
                setBackgroundRes(TopBarConfig.Defaults.topBackgroundDrawable);
            } else {
                setBackgroundColorValue(baseApplication.getAppInfo().getMainColor());
            }
        }
    }

    public TextView getBackView() {
        return backView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public LinearLayout getMoreContainer() {
        return moreContainer;
    }

    public TextView getMoreView() {
        return moreView;
    }

    public TextView getMoreLeftView() {
        return moreLeftView;
    }

    /**
     * A zero drawable, line color or line height, or a non-positive title size, keeps the layout's
     * value; title color and alignment are set in every case.
     */
    @Override
    public void setDefaultTopInfo() {
        if (TopBarConfig.Defaults.backDrawable != 0) {
            backView.setBackgroundResource(TopBarConfig.Defaults.backDrawable);
        }
        if (TopBarConfig.Defaults.backLeftDrawable != 0) {
            backView.setCompoundDrawablesWithIntrinsicBounds(TopBarConfig.Defaults.backLeftDrawable, 0, 0, 0);
        }
        if (TopBarConfig.Defaults.titleSize > 0) {
            titleView.setTextSize(TopBarConfig.Defaults.titleSize);
        }
        titleView.setTextColor(TopBarConfig.Defaults.titleTextColor);
        setTitleAlign(TopBarConfig.Defaults.titleMode);
        if (TopBarConfig.Defaults.topLineColor != 0) {
            lineView.setBackgroundColor(TopBarConfig.Defaults.topLineColor);
        }
        if (TopBarConfig.Defaults.topLineHeight != 0) {
            setLineHeight(TopBarConfig.Defaults.topLineHeight);
        }
    }

    /**
     * Converts heightDp to pixels and pins the line full-width to the bottom of the bar.
     */
    public void setLineHeight(int heightDp) {
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        lineParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lineParams.height = DensityUtils.dip2px(activity, heightDp);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lineView.setLayoutParams(lineParams);
    }

    /**
     * Null until getTopView has been called.
     */
    public View getRootView() {
        return rootView;
    }
}
