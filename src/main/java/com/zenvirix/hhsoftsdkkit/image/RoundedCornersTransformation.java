/*
 * Glide bitmap transformation that clips an image to a rounded rectangle with a separate radius
 * for each of the four corners, leaving the area outside the corners transparent. transform draws
 * the source through a clamped bitmap shader, along a rounded path, into a pooled bitmap of the
 * same size. updateDiskCacheKey mixes the four radii into the cache key, so results with different
 * rounding are cached apart.
 */
package com.zenvirix.hhsoftsdkkit.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 可分别设置四个角圆角半径的图片变换
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    /**
     * Combined with the four radii to form the disk cache key.
     */
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.CustomRoundedCorners";
    private static final byte[] cacheKeyBytes = ID.getBytes(CHARSET);

    /**
     * Radii are in pixels of the source bitmap, because transform draws at the source size; the
     * constructor replaces the default of 10.
     */
    private int topLeftRadius = 10;
    private int topRightRadius = 10;
    private int bottomLeftRadius = 10;
    private int bottomRightRadius = 10;

    public RoundedCornersTransformation(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int
            bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        // The result takes the input bitmap's own size.
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();

        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rectF = new RectF(0, 0, w, h);
        // Path.addRoundRect takes x and y radius pairs clockwise from the top-left, so
        // bottom-right comes before bottom-left. With radii 10, 10, 0, 0, only the top corners are
        // rounded.
        float[] rids = new float[8];
        rids[0] = rids[1] = this.topLeftRadius;
        rids[2] = rids[3] = this.topRightRadius;
        rids[4] = rids[5] = this.bottomRightRadius;
        rids[6] = rids[7] = this.bottomLeftRadius;
        Path path = new Path();
        path.addRoundRect(rectF, rids, Path.Direction.CW);
        canvas.drawPath(path, paint);

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);
        // Sixteen bytes: four big-endian ints in top-left, top-right, bottom-left, bottom-right
        // order, added after the fixed ID bytes.
        byte[] radiusData = ByteBuffer.allocate(4 * Integer.SIZE / Byte.SIZE)
                .putInt(topLeftRadius)
                .putInt(topRightRadius)
                .putInt(bottomLeftRadius)
                .putInt(bottomRightRadius)
                .array();
        messageDigest.update(radiusData);

    }
}
