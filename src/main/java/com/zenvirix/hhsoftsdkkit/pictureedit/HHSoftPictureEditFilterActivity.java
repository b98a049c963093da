/*
 * onCreate decodes the edited copy when the model is edited, else the original, and shows it above
 * a row of three filter labels, starting with filteredBitmap pointing at the original. Each tap
 * rebuilds filteredBitmap from originalBitmap, so filters replace each other instead of stacking.
 * Saving writes whatever filteredBitmap holds. Only after that write succeeds does it delete the
 * previous edited copy, update the model and post it on the EventBus.
 */
package com.zenvirix.hhsoftsdkkit.pictureedit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.R;
import com.zenvirix.hhsoftsdkkit.base.BaseTitleActivity;
import com.zenvirix.hhsoftsdkkit.picture.file.PictureFileUtils;
import com.zenvirix.hhsoftsdkkit.picture.model.PictureInfo;
import com.zenvirix.hhsoftsdkkit.pictureedit.PictureEditEvents.PictureModelEvent;
import com.zenvirix.hhsoftsdkkit.util.BitmapFileUtil;
import com.zenvirix.hhsoftsdkkit.util.PermissionTipHelper;
import com.zenvirix.hhsoftsdkkit.util.UriUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 图片编辑---色彩滤镜：原图、黑白、怀旧三种，保存后写成新文件，用PictureModelEvent把模型送回首页
 */
public class HHSoftPictureEditFilterActivity extends BaseTitleActivity {
    /**
     * The array index is the filter id that showFilter receives: 0 leaves the picture as is, 1
     * removes colour, and 2 removes colour and then tints.
     */
    private static final int[] FILTER_NAMES = {R.string.hhsoft_picture_filter_none,
            R.string.hhsoft_picture_filter_gray, R.string.hhsoft_picture_filter_old};

    private PictureInfo pictureModel;
    private Bitmap originalBitmap;
    /**
     * Either the original itself or a new bitmap of the same size; this is the bitmap that gets
     * saved.
     */
    private Bitmap filteredBitmap;
    private ImageView previewImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getLineView().setVisibility(View.GONE);
        getTitleBar().getTitleLayout().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
        getTitleBar().getBackTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.hh_photo_edit_crop_close, 0, 0, 0);
        getTitleBar().getBackTextView().setPadding(DensityUtils.dip2px(getContext(), 10.0F), 0, 0, 0);
        getTitleBar().getMoreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.hh_photo_edit_crop_ok, 0, 0, 0);
        getTitleBar().getMoreTextView().setOnClickListener(this::onSaveClick);

        pictureModel = getIntent().getParcelableExtra("model");
        if (pictureModel == null) {
            finish();
            return;
        }
        String picturePath = pictureModel.isEdited() ? pictureModel.getEditPath() : pictureModel.getPath();
        // A failed decode leaves both bitmaps null: taps do nothing and saving shows the error
        // toast.
        originalBitmap = BitmapFactory.decodeStream(UriUtil.openInputStream(getContext(), Uri.parse(picturePath)));
        filteredBitmap = originalBitmap;

        LinearLayout rootView = new LinearLayout(getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        previewImage = new ImageView(getContext());
        previewImage.setImageBitmap(originalBitmap);
        rootView.addView(previewImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout filterBar = new LinearLayout(getContext());
        for (int i = 0; i < FILTER_NAMES.length; i++) {
            final int filter = i;
            TextView filterView = new TextView(getContext());
            filterView.setText(FILTER_NAMES[i]);
            int padding = DensityUtils.dip2px(getContext(), 12.0F);
            filterView.setPadding(padding, padding, padding, padding);
            filterView.setOnClickListener(v -> showFilter(filter));
            filterBar.addView(filterView);
        }
        rootView.addView(filterBar);
        getBodyFrame().addView(rootView);
    }

    private void showFilter(int filter) {
        if (originalBitmap == null) {
            return;
        }
        // No copy is made for filter 0; the original object is shown and saved.
        if (filter == 0) {
            filteredBitmap = originalBitmap;
        } else {
            ColorMatrix colorMatrix = new ColorMatrix();
            // Saturation 0 turns each pixel into its gray level.
            colorMatrix.setSaturation(0);
            if (filter == 2) {
                // 怀旧：黑白后偏棕
                ColorMatrix sepia = new ColorMatrix();
                // Scales red, green and blue after the gray step: a gray of 200 becomes 200, 190,
                // 164, a brown tint.
                sepia.setScale(1f, 0.95f, 0.82f, 1f);
                // postConcat applies sepia after the saturation change; the reverse order would
                // tint first and then gray out the tint.
                colorMatrix.postConcat(sepia);
            }
            // The filter is applied by drawing the original through a ColorMatrixColorFilter into
            // a fresh bitmap of the same size.
            filteredBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            new Canvas(filteredBitmap).drawBitmap(originalBitmap, 0, 0, paint);
        }
        previewImage.setImageBitmap(filteredBitmap);
    }

    private void onSaveClick(View saveView) {
        File filterFile = PictureFileUtils.createCameraFile(getContext(), 1, null, null);
        // Saving with no filter tapped writes the decoded picture unchanged to a new file. On
        // failure the model and any earlier edited file stay as they were.
        if (filteredBitmap != null && BitmapFileUtil.saveBitmapToFile(filteredBitmap, filterFile, 100)) {
            if (pictureModel.isEdited()) {
                BitmapFileUtil.deleteFile(pictureModel.getEditPath());
            }
            pictureModel.setEditPath(filterFile.getAbsolutePath());
            pictureModel.setEdited(true);
            // Dimensions equal the original's, since the filters never resize.
            pictureModel.setWidth(filteredBitmap.getWidth());
            pictureModel.setHeight(filteredBitmap.getHeight());
            EventBus.getDefault().post(new PictureModelEvent(pictureModel));
            finish();
        } else {
            PermissionTipHelper.getInstance().showToast(getContext(), R.string.picture_save_error);
        }
    }
}
