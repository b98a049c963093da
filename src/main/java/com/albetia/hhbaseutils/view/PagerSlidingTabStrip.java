/*
 * Builds one text tab per ViewPager page inside a horizontal container, and draws a bottom line
 * plus an indicator under the current tab. setViewPager must run after the pager has an adapter;
 * it registers PageListener and calls notifyDataSetChanged, which rebuilds the tabs and styles
 * them. During a swipe PageListener stores the page and fraction, scrolls the strip and redraws,
 * so onDraw can interpolate the indicator. Clicking a tab only calls setCurrentItem, and the
 * listener callbacks do the rest.
 */
package com.albetia.hhbaseutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.DensityUtils;

/**
 * ViewPager 的标签栏：每页一个标签（文字取自 PagerAdapter.getPageTitle），
 * 当前页的标签下绘制指示线并随页面滑动，底部绘制一条分隔线；点击标签切换页面
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;

	/**
	 * Page the indicator starts from and the fraction toward the next page, both copied from
	 * onPageScrolled; selectedPosition changes only in onPageSelected, so the text color switches
	 * once while the indicator moves continuously.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	private int selectedPosition = 0;

	private int indicatorColor = Color.parseColor("#666666");
	private int underlineColor = Color.parseColor("#1A000000");
	private int indicatorHeight;
	private int underlineHeight;
	private int textColor = Color.parseColor("#666666");
	private int selectedTextColor = Color.parseColor("#666666");
	private int textSize;
	private int tabPadding;
	//标签是否平分宽度
	private boolean shouldExpand = false;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab container to at least the strip's width, which lets the weighted tabs
		// of shouldExpand share the visible width; setWillNotDraw(false) makes this container's
		// onDraw run.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = DensityUtils.dip2px(context, 2);
		underlineHeight = DensityUtils.dip2px(context, 1);
		tabPadding = DensityUtils.dip2px(context, 12);
		// Converted to pixels once here, so updateTabStyles applies it with COMPLEX_UNIT_PX
		// instead of scaling it again.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * 关联 ViewPager，按它的页面创建标签；需在 ViewPager 设置 adapter 之后调用
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		pager.addOnPageChangeListener(new PageListener());
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		notifyDataSetChanged();
	}

	/**
	 * 按 ViewPager 的页面重新创建标签
	 */
	public void notifyDataSetChanged() {
		// Needs pager set by setViewPager; tabs are rebuilt from scratch with titles from
		// getPageTitle, so call this again after the page count or titles change.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			addTab(i, adapter.getPageTitle(i));
		}
		updateTabStyles();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured per tab and equals the page index because tabs are added in
				// page order.
				pager.setCurrentItem(position);
			}
		});
		tabsContainer.addView(tab, position);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// With shouldExpand the tabs split the width by weight and side padding is dropped;
			// otherwise each tab wraps its text plus tabPadding on both sides.
			tab.setPadding(shouldExpand ? 0 : tabPadding, 0, shouldExpand ? 0 : tabPadding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		View tab = tabsContainer.getChildAt(position);
		// 当前标签尽量保持在标签栏中间
		int newScrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int tabCount = tabsContainer.getChildCount();
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		int height = getHeight();

		// 底部分隔线
		rectPaint.setColor(underlineColor);
		// The canvas is already translated by the scroll position, so container coordinates are
		// used directly and the line spans all tabs, not only the visible part.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// 指示线：当前标签与下一个标签之间按滑动比例插值
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// Example: offset 0.25, current tab 0..100 and next tab 100..260 give a line from 25
			// to 140; on the last tab there is no next tab, so the line stays under it.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Ignores pages that have no tab yet, as when the adapter grew but
			// notifyDataSetChanged has not run.
			if (position >= tabsContainer.getChildCount()) {
				return;
			}
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// The pixel offset is that fraction of the current tab's own width, so the strip's
			// scroll tracks the swipe.
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When the swipe settles, the strip recentres exactly on the final page's tab,
				// dropping any leftover fractional offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			updateTabStyles();
		}
	}

	public void setIndicatorColorResource(int resId) {
		this.indicatorColor = ContextCompat.getColor(getContext(), resId);
		invalidate();
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	public void setUnderlineColorResource(int resId) {
		this.underlineColor = ContextCompat.getColor(getContext(), resId);
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setTextColorResource(int resId) {
		this.textColor = ContextCompat.getColor(getContext(), resId);
		updateTabStyles();
	}

	public void setSelectedTextColorResource(int resId) {
		this.selectedTextColor = ContextCompat.getColor(getContext(), resId);
		updateTabStyles();
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}
}
