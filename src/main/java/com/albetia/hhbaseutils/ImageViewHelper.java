/*
 * Gives a check-mark ImageView its selected icon. CENTER_INSIDE shrinks the icon to fit but never
 * enlarges it, and keeps its aspect ratio.
 */
package com.albetia.hhbaseutils;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * @description ImageView 的显示样式
 */
public class ImageViewHelper {

	/**
	 * 选中标记的样式：显示选中图标，图标按原比例居中
	 */
	public static void applyCheckStyle(Context context, ImageView checkView) {
		checkView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hh_select_photo_se));
		checkView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}
}
