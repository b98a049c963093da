/*
 * Top-bar manager for a BasePageFragment that inflates the default top layout once, on the first
 * getTopView call, and styles it from the static TopBarConfig.Defaults values and the
 * application's main color. Its back view is hidden and given no action. The setters dereference
 * views created by getTopView, so they only work after that first call.
 */
package com.albetia.hhbaseutils.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.fragment.BasePageFragment;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.ui.BaseApplication;

public class BaseTopView implements HHTopViewManagerImp {

    private BasePageFragment page;
    private TextView titleView;
    private TextView backView;
    private LinearLayout moreContainer;
    private TextView moreView;
    private TextView lineView;
    /**
     * Null until getTopView inflates it; once set, the child views have been looked up too.
     */
    private View rootView;

    public BaseTopView(BasePageFragment page) {
        this.page = page;
    }

    @Override
    public View getTopView() {
        if (rootView == null) {
            rootView = View.inflate(page.getActivity(), R.layout.hh_include_top_default, null);
            // Runs before the child lookups because it touches only rootView.
            applyAppBackground();
            titleView = ViewFinder.findView(rootView, R.id.hh_tv_top_title);
            backView = ViewFinder.findView(rootView, R.id.hh_tv_top_back);
            moreContainer = ViewFinder.findView(rootView, R.id.hh_ll_top_more);
            moreView = ViewFinder.findView(rootView, R.id.hh_tv_top_more);
            // INVISIBLE keeps the back view's space, so a left-aligned title placed RIGHT_OF it
            // still gets the same offset.
            backView.setVisibility(View.INVISIBLE);
            lineView = ViewFinder.findView(rootView, R.id.hh_tv_top_line);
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
     * Adds rules to the title's current params without removing earlier ones; LEFT places the
     * title right of the back view, vertically centred, with sideSpacing dp converted to pixels as
     * its left margin.
     */
    public void setTitleAlign(TopBarConfig.TitleAlign align, int sideSpacing) {
        RelativeLayout.LayoutParams titleViewParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        if (align == TopBarConfig.TitleAlign.LEFT) {
            titleViewParams.addRule(RelativeLayout.RIGHT_OF, backView.getId());
            titleViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            titleViewParams.leftMargin = DensityUtils.dip2px(page.getActivity(), sideSpacing);
        } else {
            titleViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        titleView.setLayoutParams(titleViewParams);
    }

    public void setBackgroundRes(int resId) {
        rootView.setBackgroundResource(resId);
    }

    /**
     * Does nothing unless the application is a BaseApplication; a non-zero configured drawable
     * takes precedence over the app's main color.
     */
    private void applyAppBackground() {
        if (page.getActivity().getApplication() instanceof BaseApplication) {
            BaseApplication baseApplication = (BaseApplication) page.getActivity().getApplication();
            if (TopBarConfig.Defaults.topBackgroundDrawable != 0) {
                setBackgroundRes(TopBarConfig.Defaults.topBackgroundDrawable);
            } else {
                rootView.setBackgroundColor(baseApplication.getAppInfo().getMainColor());
            }
        }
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

    /**
     * A zero drawable, line color or line height, or a non-positive title size, leaves the
     * layout's own value; title color and alignment are applied in every case.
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
        lineParams.height = DensityUtils.dip2px(page.getActivity(), heightDp);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lineView.setLayoutParams(lineParams);
    }
}
