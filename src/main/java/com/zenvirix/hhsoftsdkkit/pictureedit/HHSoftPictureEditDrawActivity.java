/*
 * onCreate decodes the edited copy when the model is edited, else the original, and lays out a
 * DrawView above a ColorPicker. DrawView fits the picture in the view, turns each touch into a
 * path in picture pixels, and takes the picker's colour at the start of each stroke. Saving
 * replays the same paths onto a full-size copy and writes it to a new file. Only once that write
 * succeeds does it delete the previous edited copy, update the model and post it on the EventBus
 * before finishing.
 */
package com.zenvirix.hhsoftsdkkit.pictureedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.R;
import com.zenvirix.hhsoftsdkkit.base.BaseTitleActivity;
import com.zenvirix.hhsoftsdkkit.picture.file.PictureFileUtils;
import com.zenvirix.hhsoftsdkkit.picture.model.PictureInfo;
import com.zenvirix.hhsoftsdkkit.pictureedit.PictureEditEvents.PictureModelEvent;
import com.zenvirix.hhsoftsdkkit.pictureedit.view.colorpicker.ColorPicker;
import com.zenvirix.hhsoftsdkkit.util.BitmapFileUtil;
import com.zenvirix.hhsoftsdkkit.util.PermissionTipHelper;
import com.zenvirix.hhsoftsdkkit.util.UriUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑---涂鸦：手指在图片上画线，颜色从下面的色块选；保存后写成新文件，用PictureModelEvent把模型送回首页
 */
public class HHSoftPictureEditDrawActivity extends BaseTitleActivity {
    private PictureInfo pictureModel;
    private DrawView drawView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getLineView().setVisibility(View.GONE);
        getTitleBar().getTitleLayout().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
        getTitleBar().getBackTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.hh_photo_edit_crop_close, 0, 0, 0);
        getTitleBar().getBackTextView().setPadding(DensityUtils.dip2px(getContext(), 10.0F), 0, 0, 0);
        getTitleBar().getMoreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.hh_photo_edit_crop_ok, 0, 0, 0);
        getTitleBar().getMoreTextView().setOnClickListener(this::onSaveClick);

        // Without a model there is nothing to edit, so the screen closes before building its
        // views.
        pictureModel = getIntent().getParcelableExtra("model");
        if (pictureModel == null) {
            finish();
            return;
        }
        String picturePath = pictureModel.isEdited() ? pictureModel.getEditPath() : pictureModel.getPath();
        // The path is parsed as a Uri and read through UriUtil. If decoding fails the bitmap is
        // null: DrawView then draws and accepts nothing, and saving shows the error toast.
        Bitmap bitmap = BitmapFactory.decodeStream(UriUtil.openInputStream(getContext(), Uri.parse(picturePath)));

        LinearLayout rootView = new LinearLayout(getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        ColorPicker colorPicker = new ColorPicker(getContext());
        drawView = new DrawView(getContext(), bitmap, colorPicker);
        // Weight 1 with zero height gives the drawing area all the space left above the colour
        // bar.
        rootView.addView(drawView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        rootView.addView(colorPicker);
        getBodyFrame().addView(rootView);
    }

    private void onSaveClick(View saveView) {
        Bitmap result = drawView.getResult();
        File drawFile = PictureFileUtils.createCameraFile(getContext(), 1, null, null);
        // A failed save leaves the model and any earlier edited file untouched.
        if (result != null && BitmapFileUtil.saveBitmapToFile(result, drawFile, 100)) {
            if (pictureModel.isEdited()) {
                // The superseded edited copy is removed only after the new one is on disk; the
                // original file at path is never deleted here.
                BitmapFileUtil.deleteFile(pictureModel.getEditPath());
            }
            pictureModel.setEditPath(drawFile.getAbsolutePath());
            pictureModel.setEdited(true);
            // Width and height come from the saved bitmap, which has the decoded picture's full
            // size.
            pictureModel.setWidth(result.getWidth());
            pictureModel.setHeight(result.getHeight());
            EventBus.getDefault().post(new PictureModelEvent(pictureModel));
            finish();
        } else {
            PermissionTipHelper.getInstance().showToast(getContext(), R.string.picture_save_error);
        }
    }

    /**
     * 图片居中完整显示；线条按图片坐标记下，保存时画在原尺寸的图片上
     */
    private static class DrawView extends View {
        private static final float STROKE_DP = 4;
        private final Bitmap bitmap;
        private final ColorPicker colorPicker;
        /**
         * paths and colors are parallel lists: index i of colors is the colour of stroke i.
         */
        private final List<Path> paths = new ArrayList<>();
        private final List<Integer> colors = new ArrayList<>();
        private final Matrix imageMatrix = new Matrix();
        /**
         * Maps view touches back to picture pixels; it is recomputed with imageMatrix on every
         * size change.
         */
        private final Matrix inverse = new Matrix();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DrawView(Context context, Bitmap bitmap, ColorPicker colorPicker) {
            super(context);
            this.bitmap = bitmap;
            this.colorPicker = colorPicker;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (bitmap != null) {
                // Fits the whole picture centred with its aspect ratio kept, so the matrix scales
                // both axes equally and strokeWidth can read a single scale.
                imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
                imageMatrix.invert(inverse);
            }
        }

        /** stroke width in picture pixels, so the line looks STROKE_DP wide on screen */
        private float strokeWidth() {
            float[] values = new float[9];
            imageMatrix.getValues(values);
            float scale = values[Matrix.MSCALE_X] == 0 ? 1 : values[Matrix.MSCALE_X];
            // Density 3 with a 2160 px picture shown 1080 px wide (scale 0.5) gives 24 picture
            // pixels, which appear as 12 screen pixels, or 4 dp. The same width is used when
            // saving, so saved strokes match what was shown.
            return STROKE_DP * getResources().getDisplayMetrics().density / scale;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bitmap == null) {
                return;
            }
            canvas.save();
            // Drawing in picture coordinates here is what lets getResult replay the same paths
            // without a matrix.
            canvas.concat(imageMatrix);
            canvas.drawBitmap(bitmap, 0, 0, null);
            drawPaths(canvas);
            canvas.restore();
        }

        private void drawPaths(Canvas canvas) {
            paint.setStrokeWidth(strokeWidth());
            for (int i = 0; i < paths.size(); i++) {
                paint.setColor(colors.get(i));
                canvas.drawPath(paths.get(i), paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) {
                return false;
            }
            float[] point = {event.getX(), event.getY()};
            inverse.mapPoints(point);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    Path path = new Path();
                    path.moveTo(point[0], point[1]);
                    paths.add(path);
                    // The colour is taken when the stroke starts, so changing the picker later
                    // leaves earlier strokes as they are.
                    colors.add(colorPicker.getColor());
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!paths.isEmpty()) {
                        paths.get(paths.size() - 1).lineTo(point[0], point[1]);
                    }
                    break;
                // Up, cancel and other actions end nothing explicitly; the next down simply starts
                // a new path.
                default:
                    break;
            }
            invalidate();
            return true;
        }

        Bitmap getResult() {
            if (bitmap == null) {
                return null;
            }
            // Strokes are drawn onto a mutable ARGB_8888 copy, so the decoded bitmap shown on
            // screen stays unmarked.
            Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            drawPaths(new Canvas(result));
            return result;
        }
    }
}
