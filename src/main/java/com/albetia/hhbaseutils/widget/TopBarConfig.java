/*
 * Holds process-wide top-bar defaults and, for one BaseActivity, creates an optional ToolbarView
 * and installs a top view in the activity's base top layout. The constructor decides on the
 * toolbar from defaultInfo.useToolbar or the force flag. setupTopView then builds a manager for
 * the chosen style and swaps its view into the layout.
 */
package com.albetia.hhbaseutils.widget;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHTopViewInfo;
import com.albetia.hhbaseutils.ui.BaseActivity;

/**
 * 管理基类的顶部视图
 * 
 */
public final class TopBarConfig {

	/**
	 * 顶部视图样式
	 * 
	 */
	public static enum TopStyle {
		DEFAULT, SEARCH
	}

	/**
	 * 标题对齐方式<br>
	 * 
	 */
	public static enum TitleAlign {
		LEFT, CENTER
	}

	/**
	 * 顶部视图的全局默认值，在Application中设置；0表示使用布局里的值
	 */
	public static final class Defaults {
		public static int backDrawable = 0;// 返回按钮背景
		public static int backLeftDrawable = 0;// 返回按钮左侧图标
		public static int titleSize = 18;// 标题字号(sp)
		public static int titleTextColor = Color.WHITE;// 标题颜色
		public static TitleAlign titleMode = TitleAlign.CENTER;// 标题对齐方式
		public static int topBackgroundDrawable = 0;// 顶部背景
		public static int topLineColor = 0;// 底部分隔线颜色
		public static int topLineHeight = 0;// 底部分隔线高度(dp)
	}

	/**
	 * A single shared instance. Its useToolbar flag is read only when a TopBarConfig is
	 * constructed, so later changes do not affect existing instances.
	 */
	public static final HHTopViewInfo defaultInfo = new HHTopViewInfo();

	private BaseActivity baseActivity;
	private boolean forceToolbar = false;// 强制添加actionToolbar
	private View topView;// 顶部视图
	private HHTopViewManagerImp topViewManager;
	private ToolbarView toolbar;

	/**
	 * @param baseActivity
	 *            顶部视图所在的Activity
	 * @param forceToolbar
	 *            是否强制添加toolbar
	 */
	public TopBarConfig(BaseActivity baseActivity, boolean forceToolbar) {
		this.baseActivity = baseActivity;
		this.forceToolbar = forceToolbar;
		// This is the only place the toolbar is created; without either flag it stays null.
		doActionbar();
	}

	private void doActionbar() {
		if (defaultInfo.useToolbar || forceToolbar) {
			toolbar = new ToolbarView(baseActivity);
		}
	}

	public TopBarConfig(BaseActivity baseActivity) {
		this(baseActivity, false);
	}

	/**
	 * 设置顶部视图
	 * 
	 * @param style
	 *            ，样式
	 */
	public void setupTopView(TopStyle style) {
		View oldTopView = topView;
		// For SEARCH no case matches, so topView and topViewManager keep their previous values. If
		// a view was already set, it is removed below and added back.
		switch (style) {
		case DEFAULT:
			topViewManager = new DefaultTopView(baseActivity);
			topView = topViewManager.getTopView();
			break;
		}
		// Before the first DEFAULT call topView is null, so nothing is added to the layout.
		if (topView == null) {
			return;
		}
		LinearLayout topLayout = baseActivity.getBaseTopLayout();
		// Removing the previous top view first lets repeated calls replace it instead of stacking several.
		// Width fills the parent and height is fixed by hh_top_height.
		if (oldTopView != null) {
			topLayout.removeView(oldTopView);
		}
		// 高度使用hh_top_height
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, baseActivity.getResources().getDimensionPixelSize(R.dimen.hh_top_height));
		topLayout.addView(topView, params);
	}

	/**
	 * Returns null until setupTopView has been called with DEFAULT.
	 */
	public HHTopViewManagerImp getTopViewManager() {
		return topViewManager;
	}

}
