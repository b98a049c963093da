/*
 * ImageView that forces MATRIX scale type and owns a ScaleImageAttacher. It calls update after
 * every image change and size change, so the fit is recomputed and the zoom is reset.
 */
package com.albetia.utils.view.scaleimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的图片：双指缩放、双击放大、放大后拖动，见 ScaleImageAttacher
 */
public class ScaleImageView extends AppCompatImageView {

	/**
	 * Assigned only after the super constructor finishes.
	 */
	private final ScaleImageAttacher attacher;

	public ScaleImageView(Context context) {
		this(context, null);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		super.setScaleType(ScaleType.MATRIX);
		attacher = new ScaleImageAttacher(this);
	}

	/**
	 * 设置单击图片的监听
	 */
	public void setOnViewTapListener(ScaleImageAttacher.OnViewTapListener listener) {
		attacher.setOnViewTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The super constructor can set an image, for example from a src attribute, before
		// attacher is assigned, so null is expected then.
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs only after construction, so no null check is needed; it recomputes the fit for the
		// new size.
		attacher.update();
	}
}
