/*
 * A Glide bitmap transformation that redraws the image at its own size with all four corners
 * rounded. The radius is given in dp and converted with the system display density. It is stored
 * in a static field, so every instance uses the radius from the most recent constructor call. The
 * radius is also part of the disk cache key.
 */
package merry.koreashopbuyer.util.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 四个圆角
 */
public class RoundedCornersTransform extends BitmapTransformation {
    /**
     * Shared by all instances: constructing one with 8dp changes the radius for instances already
     * created with 4dp.
     */
    private static float radius = 0f; // 圆角半径

    /**
     * 默认圆角半径为4dp
     *
     * @param context
     */
    public RoundedCornersTransform(Context context) {
        this(context, 4);
    }

    /**
     * 参数是dp，按屏幕密度换算为像素
     *
     * @param context
     * @param px
     */
    public RoundedCornersTransform(Context context, int px) {
        super();
        // Uses the system display density, not the context's. E.g. density 3.0 with 4dp gives a
        // 12px radius.
        float screenW = Resources.getSystem().getDisplayMetrics().density;
        radius = screenW * px;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the output keeps the input's size, which CenterCrop
        // has already set.
        return roundBitmap(pool, toTransform);
    }

    /**
     * 圆角处理
     *
     * @param pool
     * @param source
     * @return
     */
    private static Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // A pooled bitmap is tried first, and a new one is allocated only when the pool returns
        // null.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP maps source pixels one-to-one inside the rounded rectangle, and the drawing leaves
        // the corner areas outside it untouched.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Adding the radius keeps cached results for different radii apart; e.g. 12px yields
        // "...RoundedCornersTransform12.0".
        messageDigest.update(("merry.koreashopbuyer.util.image.RoundedCornersTransform" + radius).getBytes(Key.CHARSET));
    }
}
