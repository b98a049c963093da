/*
 * Lets the user draw finger strokes over a bitmap. Strokes are stored in image coordinates: each
 * touch point goes through inverseMatrix, onDraw draws the bitmap and strokes through imageMatrix,
 * and getImageBitmap replays the same strokes at the image's own size with no matrix. updateMatrix
 * must run whenever the bitmap, fitView or the view size changes, because both matrices and the
 * pen-width conversion in getScale depend on it.
 */
package merry.koreashopbuyer.view.scrawl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦：在一张图片上用手指画线，可设置画笔颜色和粗细，可撤销。
 * 线条按图片的坐标记录，getImageBitmap() 得到原图大小的、画上线条的图片。
 */
public class DrawingView extends View {

    /**
     * 一笔：路径（图片坐标）、颜色、粗细（图片坐标下的宽度）
     */
    private static class Stroke {
        /**
         * Path points are in image coordinates, so the stroke lands on the same image pixels
         * however the image is scaled on screen.
         */
        Path path = new Path();
        int color;
        float width;
    }

    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * The stroke the finger is drawing now; it is already in strokes, so it is drawn live. It is
     * null between gestures, so stray MOVE or UP events add nothing.
     */
    private Stroke currentStroke;
    /**
     * Shared by all strokes: drawStrokes resets its color and width before each path.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private int penColor = Color.RED;
    /**
     * 画笔在屏幕上的粗细，像素
     */
    private float penSize = 10f;

    private Bitmap bitmap;
    /**
     * true 时图片按比例缩放到适应View并居中，false 时按原大小从左上角画
     */
    private boolean fitView = true;
    /**
     * 图片坐标到View坐标的变换，以及它的逆变换
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * Maps view (touch) coordinates back to image coordinates; kept in step with imageMatrix by
     * updateMatrix.
     */
    private final Matrix inverseMatrix = new Matrix();
    private float lastX, lastY;

    public DrawingView(Context context) {
        super(context);
        init();
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 设置画笔颜色，对之后画的线生效
     */
    public void setPenColor(int color) {
        this.penColor = color;
    }

    /**
     * 设置画笔粗细（像素），对之后画的线生效
     */
    public void setPenSize(float size) {
        this.penSize = size;
    }

    /**
     * 加载要涂鸦的图片，已画的线条清除
     *
     * @param fitView true 时图片按比例缩放到适应View并居中显示
     */
    public void loadBitmap(Bitmap bitmap, boolean fitView) {
        this.bitmap = bitmap;
        this.fitView = fitView;
        // Old strokes are dropped because their coordinates belong to the previous image.
        strokes.clear();
        currentStroke = null;
        updateMatrix();
        invalidate();
    }

    /**
     * 清除所有线条
     */
    public void clear() {
        strokes.clear();
        currentStroke = null;
        invalidate();
    }

    /**
     * 撤销最后一笔
     */
    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            // Clearing currentStroke stops a gesture in progress from extending a stroke that was
            // just removed.
            currentStroke = null;
            invalidate();
        }
    }

    /**
     * 画上线条后的图片：有图片时与原图同样大小，没有图片时与View同样大小。View还没有大小时返回 null。
     */
    public Bitmap getImageBitmap() {
        int width;
        int height;
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            width = getWidth();
            height = getHeight();
        }
        // Bitmap.createBitmap rejects zero or negative sizes, so null is returned while the view
        // is unmeasured and has no image.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (bitmap != null) {
            // Drawn at the origin with no matrix, so the result is at full image resolution and
            // the strokes, already in image coordinates, line up.
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        drawStrokes(canvas);
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A fitted image is scaled to the view, so a new size needs a new matrix.
        updateMatrix();
    }

    private void updateMatrix() {
        imageMatrix.reset();
        // With no bitmap, no fitting or no size yet, the matrix stays identity, and image
        // coordinates equal view coordinates.
        if (bitmap != null && fitView && getWidth() > 0 && getHeight() > 0) {
            RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // CENTER keeps the aspect ratio: a 2000x1000 image in a 1000x1000 view gets scale 0.5
            // and is shifted down 250 px.
            imageMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        imageMatrix.invert(inverseMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // save/restore keeps the image transform from affecting anything drawn on this canvas
        // afterwards.
        canvas.save();
        canvas.concat(imageMatrix);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }
        drawStrokes(canvas);
        canvas.restore();
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            paint.setColor(stroke.color);
            paint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        // With the 0.5 scale and 250 px shift above, a touch at (500, 500) maps to image point
        // (1000, 500).
        inverseMatrix.mapPoints(point);
        float x = point[0];
        float y = point[1];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the gesture away in the middle of a stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                currentStroke = new Stroke();
                currentStroke.color = penColor;
                // 线条按图片坐标记录，屏幕上的粗细换算成图片上的粗细
                currentStroke.width = penSize / getScale();
                currentStroke.path.moveTo(x, y);
                // 只点一下也留下一个点
                currentStroke.path.lineTo(x + 0.1f, y);
                strokes.add(currentStroke);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    // The last touch point is the control point and the midpoint to the new one is
                    // the end point, which smooths the line; from (0,0) to (10,0) the curve ends
                    // at (5,0).
                    currentStroke.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentStroke != null) {
                    // The path ended at a midpoint, so the final segment runs to the real lift-off
                    // point.
                    currentStroke.path.lineTo(x, y);
                    currentStroke = null;
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float getScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // The X scale is enough because CENTER scales both axes equally; a non-positive value
        // falls back to 1.
        float scale = values[Matrix.MSCALE_X];
        return scale > 0 ? scale : 1f;
    }

}
