/*
 * Immutable start state read by SubsamplingScaleImageView each time it restores its start
 * position. The centre is in the picture's pixels after rotation, and a scale below the minimum,
 * such as 0, just means minimum scale.
 */
package com.zenvirix.hhsoftsdkkit.picture.widget.longimage;

import android.graphics.PointF;

/**
 * Where a SubsamplingScaleImageView starts: the scale (raised to the view's minimum scale), the
 * picture point shown at the view's centre, and the rotation in degrees (0, 90, 180, 270).
 */
public class ImageViewState {
    private final float scale;
    private final PointF center;
    private final int orientation;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.center = center;
        this.orientation = orientation;
    }

    public float getScale() {
        return scale;
    }

    public PointF getCenter() {
        return center;
    }

    public int getOrientation() {
        return orientation;
    }
}
