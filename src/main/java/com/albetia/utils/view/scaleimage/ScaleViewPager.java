/*
 * ViewPager whose touch handling swallows IllegalArgumentException, logs it, and reports the event
 * as not handled.
 */
package com.albetia.utils.view.scaleimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放 ScaleImageView 的 ViewPager：双指缩放时 ViewPager 拦截触摸可能抛出
 * IllegalArgumentException（pointerIndex out of range），这里忽略该异常
 */
public class ScaleViewPager extends ViewPager {

	public ScaleViewPager(Context context) {
		super(context);
	}

	public ScaleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Returning false from intercept leaves the event with the child, for example the
			// zoomed image.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}
}
