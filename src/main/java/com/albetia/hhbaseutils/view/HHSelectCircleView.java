/*
 * Shows a horizontal row of equal round dots with one of them highlighted. clearCircles empties
 * the row and resets the highlight to index 0, addCircles appends dots, and setSelectPosition
 * moves the highlight by swapping the backgrounds of two dots. selectPosition is the state these
 * methods share, and it always refers to a child index once dots exist.
 */
package com.albetia.hhbaseutils.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.DensityUtils;

/**
 * 图片位置指示器：一排小圆点，选中位置的圆点高亮
 */
public class HHSelectCircleView extends LinearLayout {

	private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");
	private static final int COLOR_SELECTED = Color.WHITE;

	private int circleSize;
	private int circleMargin;
	/**
	 * Index of the highlighted dot; addCircles highlights a new dot only when that dot's index
	 * equals this value.
	 */
	private int selectPosition = 0;

	public HHSelectCircleView(Context context) {
		this(context, null);
	}

	public HHSelectCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		circleSize = DensityUtils.dip2px(context, 6);
		circleMargin = DensityUtils.dip2px(context, 3);
	}

	/**
	 * 清除所有圆点
	 */
	public void clearCircles() {
		removeAllViews();
		selectPosition = 0;
	}

	/**
	 * 添加圆点，第一个圆点为选中状态
	 * 
	 * @param count 圆点个数
	 */
	public void addCircles(int count) {
		for (int i = 0; i < count; i++) {
			View circle = new View(getContext());
			LayoutParams params = new LayoutParams(circleSize, circleSize);
			params.leftMargin = circleMargin;
			params.rightMargin = circleMargin;
			// getChildCount() is read before addView, so it is the index the new dot will take;
			// after clearCircles only the first dot matches 0.
			circle.setBackground(createCircle(getChildCount() == selectPosition));
			addView(circle, params);
		}
	}

	/**
	 * 设置选中的位置
	 */
	public void setSelectPosition(int position) {
		if (position < 0 || position >= getChildCount()) {
			return;
		}
		getChildAt(selectPosition).setBackground(createCircle(false));
		getChildAt(position).setBackground(createCircle(true));
		selectPosition = position;
	}

	private GradientDrawable createCircle(boolean selected) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
		return drawable;
	}
}
