/*
 * Adds pinch, double-tap and drag zoom to an ImageView by drawing it through baseMatrix
 * (fit-center into the padded view) followed by suppMatrix (the user's zoom and pan). onTouch
 * feeds every event to a scale detector and a gesture detector. Each gesture edits suppMatrix and
 * then calls checkAndDisplayMatrix, which clamps the pan and pushes the combined matrix to the
 * view. update must run whenever the drawable or view size changes, and it discards any zoom. The
 * view's scale type must be MATRIX for setImageMatrix to take effect.
 */
package com.albetia.utils.view.scaleimage;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放和拖动：双指缩放，双击在原始大小和放大之间切换，放大后单指拖动，
 * 拖到图片边缘后交给父控件（如 ViewPager 翻页）；单击回调 OnViewTapListener
 */
public class ScaleImageAttacher implements View.OnTouchListener {

	/**
	 * Scales are relative to the fitted image, so 1.0 shows the whole picture and 3.0 is three
	 * times that.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 2.0f;
	private static final float MAX_SCALE = 3.0f;

	/**
	 * 单击图片的回调
	 */
	public interface OnViewTapListener {
		/**
		 * @param view 被单击的View
		 * @param x 单击位置的x坐标
		 * @param y 单击位置的y坐标
		 */
		void onViewTap(View view, float x, float y);
	}

	private final ImageView imageView;
	//图片居中完整显示的矩阵
	private final Matrix baseMatrix = new Matrix();
	//用户缩放和拖动的矩阵
	private final Matrix suppMatrix = new Matrix();
	/**
	 * Reused by getDrawMatrix and overwritten on every call, so callers must not keep it.
	 */
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	/**
	 * Scratch buffer for getScale that avoids an allocation per touch event.
	 */
	private final float[] matrixValues = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private OnViewTapListener viewTapListener;

	public ScaleImageAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				// Skips growing at MAX_SCALE and shrinking at MIN_SCALE, but still allows moving
				// back into range.
				if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
					// 缩放后的比例限制在最小和最大之间
					float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
					suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
					checkAndDisplayMatrix();
				}
				return true;
			}
		});
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Stops a pinch from also panning the image.
				if (scaleDetector.isInProgress()) {
					return false;
				}
				// distanceX and distanceY are previous minus current position, so they are negated
				// to make the image follow the finger.
				suppMatrix.postTranslate(-distanceX, -distanceY);
				checkAndDisplayMatrix();
				// 拖到左右边缘时允许父控件拦截（如翻页）
				RectF rect = getDisplayRect();
				ViewParent parent = ScaleImageAttacher.this.imageView.getParent();
				if (parent != null && rect != null) {
					// After clamping, left >= 0 means the left edge is already visible; a
					// rightward drag (distanceX < 0) then hands the gesture back to the parent. A
					// fitted or narrower image, being centered, always qualifies.
					boolean atLeftEdge = rect.left >= 0 && distanceX < 0;
					boolean atRightEdge = rect.right <= getImageViewWidth() && distanceX > 0;
					if (atLeftEdge || atRightEdge) {
						parent.requestDisallowInterceptTouchEvent(false);
					}
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				// Toggles between states: below 2.0 it zooms to 2.0, otherwise it returns to 1.0.
				// For example, 2.5 gives a factor of 0.4 around the tap point.
				float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
				suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
				checkAndDisplayMatrix();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Reported only after the double-tap timeout, so a double tap never also triggers
				// a single tap.
				if (viewTapListener != null) {
					viewTapListener.onViewTap(ScaleImageAttacher.this.imageView, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		this.viewTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Without a drawable, the event is left unconsumed so the view behaves normally.
		if (imageView.getDrawable() == null) {
			return false;
		}
		ViewParent parent = v.getParent();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
			// 按下时先不让父控件拦截，拖到边缘时再放开
			parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && parent != null) {
			// A second finger means a pinch, so the parent is blocked until the gesture ends.
			parent.requestDisallowInterceptTouchEvent(true);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Always consumes the event, so the view receives the rest of the gesture.
		return true;
	}

	/**
	 * 图片或View大小改变后重新计算，缩放还原
	 */
	public void update() {
		Drawable drawable = imageView.getDrawable();
		int viewWidth = getImageViewWidth();
		int viewHeight = getImageViewHeight();
		// Both matrices restart from identity, so any zoom and pan is lost.
		suppMatrix.reset();
		baseMatrix.reset();
		// Before layout, the width or height is 0, and some drawables report no intrinsic size;
		// the view then draws with identity until a later update.
		if (drawable == null || viewWidth <= 0 || viewHeight <= 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			imageView.setImageMatrix(baseMatrix);
			return;
		}
		RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, viewWidth, viewHeight);
		// Fits the whole drawable keeping its aspect ratio. Example: 1000x500 into 500x800 scales
		// by 0.5 to 500x250 and shifts down (800-250)/2 = 275.
		baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		checkAndDisplayMatrix();
	}

	private float getScale() {
		suppMatrix.getValues(matrixValues);
		// Valid because suppMatrix only ever receives uniform scales and translations, so MSCALE_X
		// equals the zoom factor.
		return matrixValues[Matrix.MSCALE_X];
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		// postConcat applies suppMatrix after baseMatrix, so gesture coordinates in view space can
		// be used directly as focus points.
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	private RectF getDisplayRect() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return null;
		}
		// Maps the drawable bounds through the full matrix into a shared RectF that later calls
		// overwrite.
		displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		getDrawMatrix().mapRect(displayRect);
		return displayRect;
	}

	/**
	 * 限制拖动范围：图片比View小时居中，比View大时不露出空白
	 */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		int viewWidth = getImageViewWidth();
		int viewHeight = getImageViewHeight();
		float dx = 0;
		float dy = 0;
		// If the image is narrower than the view, it is centered. Example: a view 500 wide with
		// the image at -50..350 gives dx = 100 - (-50) = 150, placing it at 100..400.
		if (rect.width() <= viewWidth) {
			dx = (viewWidth - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < viewWidth) {
			dx = viewWidth - rect.right;
		}
		if (rect.height() <= viewHeight) {
			dy = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewHeight) {
			dy = viewHeight - rect.bottom;
		}
		suppMatrix.postTranslate(dx, dy);
		// Pushes the clamped combined matrix; this is the only place that displays gesture
		// changes.
		imageView.setImageMatrix(getDrawMatrix());
	}

	private int getImageViewWidth() {
		// Size of the content area inside the padding; it is 0 or less before layout.
		return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
	}

	private int getImageViewHeight() {
		return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
	}
}
