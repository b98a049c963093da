/*
 * TranslateAnimation that reports the interpolated time to an optional ProgressListener on each
 * frame, after applying the translation.
 */
package com.albetia.hhbaseutils.animation;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.albetia.hhbaseutils.LogUtils;

public class PanelAnimation extends TranslateAnimation {

	private static final String TAG = PanelAnimation.class.getSimpleName(); 
	public PanelAnimation(int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType,
                          float toYValue) {
		super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
	}

	private ProgressListener listener;

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The superclass sets the translation first, so the listener is called for a frame whose
		// transform is already in t; each value is also logged.
		super.applyTransformation(interpolatedTime, t);
		LogUtils.info(TAG, "interpolatedTime :" +interpolatedTime);
		if(listener != null){
			listener.onProgress(interpolatedTime);
		}
	}

	public interface ProgressListener {

		/**
		 * @param progress
		 *            the interpolatedTime.
		 */
		void onProgress(float progress);

	}
}
