/*
 * setImage rotates the bitmap if asked and stores the start state; restoreState applies it once
 * the view has a size and runs again on every size change, so resizing resets zoom and pan.
 * Gesture callbacks change the shared scale and translate fields through zoomTo or a direct
 * offset. Every change ends in apply, which clamps translate and writes the image matrix.
 */
package com.zenvirix.hhsoftsdkkit.picture.widget.longimage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a long picture: at its minimum scale it fits inside the view (CENTER_INSIDE) or fills it
 * (CENTER_CROP, so a long picture fills the width and pans up and down). Pinch and double tap zoom
 * when zoom is enabled, a drag pans when pan is enabled, and a double tap followed by a drag up or
 * down zooms when quick scale is enabled. A double tap zooms to the scale at which the picture
 * shows the given dpi (capped at three times the minimum scale), animated over the given duration.
 */
public class SubsamplingScaleImageView extends AppCompatImageView {
    public static final int ORIENTATION_0 = 0;
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    public static final int ZOOM_FOCUS_CENTER = 2;
    /**
     * Upper zoom limit as a multiple of the minimum scale, not an absolute scale.
     */
    private static final float MAX_ZOOM = 3f;

    private boolean zoomEnabled = true;
    private boolean panEnabled = true;
    private boolean quickScaleEnabled = true;
    private int doubleTapZoomDuration = 500;
    private int doubleTapZoomDpi = 160;
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;

    private Bitmap bitmap;
    private ImageViewState pendingState;
    /**
     * Screen pixels per picture pixel; zero until restoreState first runs.
     */
    private float scale;
    // view position of the picture's top-left corner
    private final PointF translate = new PointF();
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    // distance a finger moves before a double tap's drag counts as quick scale
    private final int touchSlop;
    /**
     * True while a double-tap drag is zooming; it blocks panning in onScroll and cancels a running
     * double-tap animation.
     */
    private boolean quickScaling;
    private float quickScaleLastY;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (zoomEnabled) {
                    zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (panEnabled && !quickScaling && !scaleDetector.isInProgress()) {
                    translate.offset(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoomEnabled) {
                    float min = minScale();
                    // At or within 1% of the minimum the tap zooms in; further in, it zooms back
                    // out to the minimum.
                    float target = scale > min * 1.01f ? min : doubleTapScale();
                    // onDoubleTap fires on the second tap's down, so a drag that follows starts
                    // quick scale and stops this animation.
                    animateZoom(target, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                if (!quickScaleEnabled || !zoomEnabled) {
                    return false;
                }
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    quickScaleLastY = e.getY();
                } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // Moves smaller than touchSlop from the second tap's down point are ignored,
                    // so a plain double tap does not also drag-zoom.
                    if (!quickScaling && Math.abs(e.getY() - quickScaleLastY) < touchSlop) {
                        return false;
                    }
                    quickScaling = true;
                    // Zooms about the view centre, not the finger. Dragging down 192 px on a 1920
                    // px tall view multiplies the scale by 1.1, and dragging up shrinks it;
                    // Math.max guards against a zero height.
                    zoomTo(scale * (1 + (e.getY() - quickScaleLastY) / Math.max(1, getHeight())), getWidth() / 2f, getHeight() / 2f);
                    quickScaleLastY = e.getY();
                } else if (e.getActionMasked() == MotionEvent.ACTION_UP && quickScaling) {
                    quickScaling = false;
                    return true;
                }
                return false;
            }
        });
    }

    public void setQuickScaleEnabled(boolean quickScaleEnabled) {
        this.quickScaleEnabled = quickScaleEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setPanEnabled(boolean panEnabled) {
        this.panEnabled = panEnabled;
    }

    public void setDoubleTapZoomDuration(int durationMs) {
        this.doubleTapZoomDuration = durationMs;
    }

    public void setDoubleTapZoomDpi(int dpi) {
        // At least 1, since doubleTapScale divides by it.
        this.doubleTapZoomDpi = Math.max(1, dpi);
    }

    public void setMinimumScaleType(int scaleType) {
        this.minimumScaleType = scaleType;
        // Only redraws with the current scale; the new minimum takes effect at the next
        // restoreState or zoom, which clamp against minScale.
        apply();
    }

    public void setImage(ImageSourceUtil source, ImageViewState state) {
        Bitmap picture = source.getBitmap();
        // Rotation is done once into a new bitmap, so for 90 or 270 the width and height swap and
        // a stored centre must be given in rotated pixels.
        if (picture != null && state != null && state.getOrientation() != ORIENTATION_0) {
            Matrix rotation = new Matrix();
            rotation.postRotate(state.getOrientation());
            picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), rotation, true);
        }
        bitmap = picture;
        pendingState = state;
        setImageBitmap(picture);
        // Does nothing until the view has been measured; onSizeChanged then applies the state.
        restoreState();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        restoreState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        if (getParent() != null) {
            // Stops parent views from taking over the gesture, for every touch while a picture is
            // set.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Applies the start state once the view and the picture both have a size.
     */
    private void restoreState() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        scale = minScale();
        PointF center = new PointF(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        if (pendingState != null) {
            // A stored scale can only raise the start scale above the minimum, never lower it.
            scale = Math.max(scale, pendingState.getScale());
            if (pendingState.getCenter() != null) {
                center = pendingState.getCenter();
            }
        }
        // Places the chosen picture point at the view centre; apply may shift it back if that
        // leaves an edge inside the view.
        translate.set(getWidth() / 2f - center.x * scale, getHeight() / 2f - center.y * scale);
        apply();
    }

    private float minScale() {
        float scaleX = getWidth() / (float) bitmap.getWidth();
        float scaleY = getHeight() / (float) bitmap.getHeight();
        // A 1080x1920 view with a 1080x6000 picture gives scaleX 1 and scaleY 0.32, so
        // centre-inside gives 0.32 and centre-crop gives 1, filling the width.
        return minimumScaleType == SCALE_TYPE_CENTER_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
    }

    private float doubleTapScale() {
        float screenDpi = (getResources().getDisplayMetrics().xdpi + getResources().getDisplayMetrics().ydpi) / 2;
        float target = screenDpi / doubleTapZoomDpi;
        // A 480 dpi screen with the default 160 gives 3; with a 0.32 minimum this is capped at
        // 0.96.
        return Math.max(minScale(), Math.min(minScale() * MAX_ZOOM, target));
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        float clamped = Math.max(minScale(), Math.min(minScale() * MAX_ZOOM, newScale));
        // the picture point under the focus stays under it
        translate.x = focusX - (focusX - translate.x) * clamped / scale;
        translate.y = focusY - (focusY - translate.y) * clamped / scale;
        scale = clamped;
        apply();
    }

    private void animateZoom(float target, final float focusX, final float focusY) {
        ValueAnimator animator = ValueAnimator.ofFloat(scale, target);
        animator.setDuration(doubleTapZoomDuration);
        animator.addUpdateListener(animation -> {
            // A quick-scale drag started after the double tap stops this animation, so the two do
            // not both drive the scale.
            if (quickScaling) {
                animation.cancel();
            } else {
                zoomTo((Float) animation.getAnimatedValue(), focusX, focusY);
            }
        });
        animator.start();
    }

    /**
     * Keeps the picture centred on an axis where it is smaller than the view, and its edges at
     * the view's edges where it is larger, then draws it.
     */
    private void apply() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        // With a view 1080 wide and a picture 2160 wide, translate.x is held between -1080 and 0,
        // so no gap opens at either edge.
        translate.x = width <= getWidth() ? (getWidth() - width) / 2 : Math.min(0, Math.max(getWidth() - width, translate.x));
        translate.y = height <= getHeight() ? (getHeight() - height) / 2 : Math.min(0, Math.max(getHeight() - height, translate.y));
        matrix.setScale(scale, scale);
        matrix.postTranslate(translate.x, translate.y);
        setImageMatrix(matrix);
    }
}
