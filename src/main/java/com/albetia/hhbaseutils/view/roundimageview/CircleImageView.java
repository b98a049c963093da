/*
 * Reuses RoundedImageView's centre-crop drawing, and isOval returning true clips the image to a
 * circle whose diameter is the shorter content side.
 */
package com.albetia.hhbaseutils.view.roundimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片（如头像）：图片居中裁剪后按圆形绘制
 */
public class CircleImageView extends RoundedImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected boolean isOval() {
		return true;
	}
}
