/*
 * Wraps a bitmap for SubsamplingScaleImageView.setImage; fromBitmap keeps the given reference
 * as-is, and the view may rotate it into a new bitmap.
 */
package com.zenvirix.hhsoftsdkkit.picture.widget.longimage;

import android.graphics.Bitmap;

/**
 * The picture a SubsamplingScaleImageView shows.
 */
public class ImageSourceUtil {
    private final Bitmap bitmap;

    private ImageSourceUtil(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static ImageSourceUtil fromBitmap(Bitmap bitmap) {
        return new ImageSourceUtil(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
