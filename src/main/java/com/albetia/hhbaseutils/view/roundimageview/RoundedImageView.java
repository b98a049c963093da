/*
 * Draws the image through a BitmapShader that is scaled to centre-crop the padded content area,
 * clipped to a rounded rectangle, or to a centred circle when a subclass's isOval returns true.
 * onDraw gets its bitmap from getBitmap. getBitmap returns a BitmapDrawable's own bitmap, or
 * renders any other drawable once into a cached bitmap. Without a bitmap, the normal ImageView
 * drawing is used.
 */
package com.albetia.hhbaseutils.view.roundimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.albetia.hhbaseutils.DensityUtils;

/**
 * 圆角图片：图片居中裁剪后按圆角矩形绘制
 */
public class RoundedImageView extends AppCompatImageView {

	/**
	 * 默认圆角（dp）
	 */
	private static final int DEFAULT_RADIUS_DP = 5;

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	private final RectF drawRect = new RectF();
	/**
	 * In pixels; in oval mode it is replaced by half the diameter.
	 */
	private float cornerRadius;

	//非BitmapDrawable时绘制出的位图，图片不变时复用
	private Drawable cachedDrawable;
	private Bitmap cachedBitmap;

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		cornerRadius = DensityUtils.dip2px(context, DEFAULT_RADIUS_DP);
	}

	/**
	 * 是否绘制为圆形
	 */
	protected boolean isOval() {
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		if (bitmap == null) {
			super.onDraw(canvas);
			return;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		float radius = cornerRadius;
		if (isOval()) {
			//取宽高中较小的边作为直径，居中
			float size = Math.min(width, height);
			left += (width - size) / 2;
			top += (height - size) / 2;
			width = size;
			height = size;
			// Example: 200x100 content gives size 100, moves left right by 50 and sets radius 50,
			// which draws a full circle.
			radius = size / 2;
		}
		drawRect.set(left, top, left + width, top + height);

		//居中裁剪：按较大的缩放比例填满绘制区域
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		// Example: a 100x100 bitmap in 200x100 content gives scale max(2, 1) = 2, so it becomes
		// 200x200 and is shifted up by 50, cropping top and bottom equally.
		float scale = Math.max(width / bitmapWidth, height / bitmapHeight);
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(left + (width - bitmapWidth * scale) / 2, top + (height - bitmapHeight * scale) / 2);
		// A new shader is built on every draw from the current bitmap and matrix, so a change in
		// size or image takes effect on the next draw.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		canvas.drawRoundRect(drawRect, radius, radius, bitmapPaint);
	}

	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Only the most recent non-bitmap drawable is kept, matched by identity.
		if (drawable == cachedDrawable && cachedBitmap != null) {
			return cachedBitmap;
		}
		// Drawables without an intrinsic size, such as color fills, are rendered at the view's
		// size; before layout that size is 0 and null is returned.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		cachedDrawable = drawable;
		cachedBitmap = bitmap;
		return bitmap;
	}
}
