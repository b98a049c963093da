/*
 * Hosts the edit hub for one picture. It reads the picture model and its list position from the
 * intent, shows the current image, and launches the filter, graffiti and text-watermark screens,
 * or uCrop for cropping. Those edit screens send the changed model back as a PictureModelEvent on
 * EventBus, which replaces the model here and reloads the image. A crop comes back through
 * onActivityResult instead. Saving posts a PictureItemEvent carrying the position and finishes.
 * The EventBus registration made in initData lasts until onDestroy.
 */
package com.zenvirix.hhsoftsdkkit.pictureedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.albetia.hhbaseutils.R;
import com.zenvirix.hhsoftsdkkit.base.BaseTitleActivity;
import com.zenvirix.hhsoftsdkkit.picture.config.LongImageChecker;
import com.zenvirix.hhsoftsdkkit.picture.file.PictureFileUtils;
import com.zenvirix.hhsoftsdkkit.picture.file.PictureVersionUtils;
import com.zenvirix.hhsoftsdkkit.picture.model.PictureInfo;
import com.albetia.utils.view.scaleimage.ScaleImageView;
import com.zenvirix.hhsoftsdkkit.picture.widget.longimage.ImageSourceUtil;
import com.zenvirix.hhsoftsdkkit.picture.widget.longimage.ImageViewState;
import com.zenvirix.hhsoftsdkkit.picture.widget.longimage.SubsamplingScaleImageView;
import com.zenvirix.hhsoftsdkkit.pictureedit.PictureEditEvents.PictureItemEvent;
import com.zenvirix.hhsoftsdkkit.pictureedit.PictureEditEvents.PictureModelEvent;
import com.zenvirix.hhsoftsdkkit.util.BitmapFileUtil;
import com.albetia.hhbaseutils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.util.ImageLoader;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片编辑---首页
 */
public class HHSoftPictureEditIndexActivity extends BaseTitleActivity {

    /**
     * Current picture being edited; replaced whole when an edit screen posts its result, so every
     * later read sees the newest edited copy.
     */
    private PictureInfo pictureModel;
    /**
     * List position passed back unchanged in PictureItemEvent; -1 when the intent carries none.
     */
    private int position;
    private RadioButton graffitiRadio;
    private RadioButton addTextRadio;
    private RadioButton filterRadio;
    private RadioButton cropRadio;
    private ScaleImageView previewImage;
    private SubsamplingScaleImageView longImage;
    /**
     * Path last shown by loadImage, either the edited copy or the source; the crop step reads it
     * as its input.
     */
    private String picturePath;
    /**
     * Edited path as it was on entry (null if not yet edited), so cancel can tell files created in
     * this session from ones that already existed.
     */
    private String openedEditPath;
    /**
     * Set by each radio click just before startEditTool reads it.
     */
    private EditTool currentTool;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //自定义标题
        getTitleBar().getTitleTextView().setText(R.string.hhsoft_picture_edit);
        getTitleBar().getTitleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        getTitleBar().getTitleTextView().setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        getTitleBar().getLineView().setVisibility(View.GONE);
        getTitleBar().getTitleLayout().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));

        getTitleBar().getBackTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.hh_photo_edit_crop_close, 0, 0, 0);
        getTitleBar().getBackTextView().setPadding(DensityUtils.dip2px(getContext(), 10.0F), 0, 0, 0);

        getTitleBar().getMoreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.hh_photo_edit_crop_ok, 0, 0, 0);

        //两个标题栏按钮
        getTitleBar().getBackTextView().setOnClickListener(this::onCancelClick);
        getTitleBar().getMoreTextView().setOnClickListener(this::onSaveClick);

        // Views must exist before initData, because it calls loadImage, which touches previewImage
        // and longImage; listeners are attached last.
        initViews();
        initData();
        initListeners();
    }

    private void onCancelClick(View cancelView) {
        // An edited copy is a file made by one of the edit screens, so leaving without saving
        // deletes it unless it already existed when this screen opened; the unedited source
        // file is never touched.
        if (pictureModel.isEdited() && !TextUtils.equals(pictureModel.getEditPath(), openedEditPath)) {
            BitmapFileUtil.deleteFile(pictureModel.getEditPath());
        }
        finish();
    }

    private void onSaveClick(View view) {
        // An unedited picture closes without any event, so the caller keeps its old model.
        if (pictureModel.isEdited()) {
            EventBus.getDefault().post(new PictureItemEvent(position, pictureModel));
            // Media scan so the newly written edited file shows up in the device media store.
            ImageLoader.scanMediaFile(getContext(), pictureModel.getEditPath());
        }
        finish();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        View rootView = View.inflate(getContext(), R.layout.hhsoft_picture_activity_edit_index, null);
        graffitiRadio = findView(rootView, R.id.hh_rb_image_edit_graffiti);
        addTextRadio = findView(rootView, R.id.hh_rb_image_edit_add_text);
        filterRadio = findView(rootView, R.id.hh_rb_image_edit_filter);
        cropRadio = findView(rootView, R.id.hh_rb_image_edit_crop);
        previewImage = findView(rootView, R.id.preview_image);
        longImage = findView(rootView, R.id.longImg);
        getBodyFrame().addView(rootView);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        position = getIntent().getIntExtra("position", -1);
        // A model is required: the next line calls isEdited on it.
        pictureModel = getIntent().getParcelableExtra("model");
        openedEditPath = pictureModel.isEdited() ? pictureModel.getEditPath() : null;
        loadImage();
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        filterRadio.setOnClickListener(this::onFilterClick);
        graffitiRadio.setOnClickListener(this::onGraffitiClick);
        addTextRadio.setOnClickListener(this::onWaterTextClick);
        cropRadio.setOnClickListener(this::onCropClick);
    }

    private void onFilterClick(View v) {
        currentTool = EditTool.FILTER;
        startEditTool();
    }

    private void onGraffitiClick(View v) {
        currentTool = EditTool.GRAFFITI;
        startEditTool();
    }

    private void onWaterTextClick(View v) {
        currentTool = EditTool.WATERTEXT;
        startEditTool();
    }

    private void onCropClick(View v) {
        currentTool = EditTool.CROP;
        startEditTool();
    }

    private enum EditTool {
        GRAFFITI, WATERTEXT, FILTER, MOSAIC, CROP
    }

    private void loadImage() {
        // Always shows the newest edit when there is one, so chained edits build on each other
        // rather than on the source.
        picturePath = pictureModel.isEdited() ? pictureModel.getEditPath() : pictureModel.getPath();
        // Only one of the two views is visible, chosen by LongImageChecker from the model.
        boolean isLongImage = LongImageChecker.isLongImage(pictureModel);

        previewImage.setVisibility(isLongImage ? View.GONE : View.VISIBLE);
        longImage.setVisibility(isLongImage ? View.VISIBLE : View.GONE);
        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);//加载所有缓存
            // Glide decodes to a bitmap with a 480 by 800 target size; disk caching stores both
            // source and transformed data.
            Glide.with(getContext()).asBitmap()
                    .load(picturePath)
                    .apply(options)
                    .into(new SimpleTarget(480, 800) {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            setLoadedBitmap(((Bitmap) resource), transition);
                        }

                        // isLongImage is captured from the enclosing call, so the bitmap goes to
                        // whichever view was made visible above.
                        public void setLoadedBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            if (isLongImage) {
                                //加载切图显示长图
                                showLongImage(bitmap, longImage);
                            } else {
                                previewImage.setImageBitmap(bitmap);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startEditTool() {
        // The filter, graffiti and watermark screens each get the current model under "model" and
        // are not started for a result; they report back through PictureModelEvent.
        switch (currentTool) {
            case GRAFFITI://涂鸦
                Intent grafficintent = new Intent(getContext(), HHSoftPictureEditDrawActivity.class);
                grafficintent.putExtra("model", pictureModel);
                startActivity(grafficintent);
                break;
            case WATERTEXT://文字水印
                Intent waterintent = new Intent(getContext(), HHSoftPictureEditWaterActivity.class);
                waterintent.putExtra("model", pictureModel);
                startActivity(waterintent);
                break;
            case FILTER://色彩滤镜
                Intent filterintent = new Intent(getContext(), HHSoftPictureEditFilterActivity.class);
                filterintent.putExtra("model", pictureModel);
                startActivity(filterintent);
                break;
            // No button sets MOSAIC, and this case launches nothing.
            case MOSAIC:
                break;
            case CROP://图片裁剪
                // On Android Q and later a path that carries a scheme is parsed as a URI; any other
                // path is wrapped as a file URI.
                Uri fromUri = PictureVersionUtils.isAndroidQ() && Uri.parse(picturePath).getScheme() != null ? Uri.parse(picturePath) : Uri.fromFile(new File(picturePath));
                // The crop writes to a freshly created file, so the crop input is never
                // overwritten.
                Uri destinationUri = Uri.fromFile(PictureFileUtils.createCameraFile(getContext(), 1, null, null));
                UCrop.Options options = new UCrop.Options();
                options.setToolbarTitle("");
                // Free-style cropping lets the user resize the crop box to any aspect ratio.
                options.setFreeStyleCropEnabled(true);
                UCrop.of(fromUri, destinationUri)
                        .withOptions(options)
                        .start(this, 3);
                break;
        }
    }

    /**
     * 加载长图
     */
    private void showLongImage(Bitmap bitmap, SubsamplingScaleImageView view) {
        // Long images get pinch, quick-scale and pan enabled, with a 100 ms double-tap zoom.
        view.setQuickScaleEnabled(true);
        view.setZoomEnabled(true);
        view.setPanEnabled(true);
        view.setDoubleTapZoomDuration(100);
        view.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        view.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
        // The bitmap is wrapped as an image source and shown from an initial state built from
        // scale 0, point (0,0) and ORIENTATION_0.
        view.setImage(ImageSourceUtil.fromBitmap(bitmap),
                new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop is handled; any other result leaves the model as it was.
        if (resultCode == RESULT_OK && requestCode == 3) {
            final Uri resultUri = UCrop.getOutput(data);
            Log.e("jordan", "resultUri==" + resultUri.getPath() + "==" + resultUri.getScheme());
            // The previous edited copy is deleted before it is replaced, so the model points at
            // one edited file at a time.
            if (pictureModel.isEdited()) {
                BitmapFileUtil.deleteFile(pictureModel.getEditPath());
            }
            pictureModel.setEdited(true);
            // The crop output URI is turned into a file path so later screens can read it as a
            // path.
            pictureModel.setEditPath(PictureFileUtils.getPath(getContext(), resultUri));

            // The cropped file is decoded only to read its real size; if decoding returns null,
            // the old width and height stay.
            Bitmap bitmap = BitmapFactory.decodeFile(pictureModel.getEditPath());
            if (bitmap != null) {
                pictureModel.setWidth(bitmap.getWidth());
                pictureModel.setHeight(bitmap.getHeight());
            }

            loadImage();

        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PictureModelEvent event) {
        // Events without a model are ignored; otherwise the edit screen's model becomes the
        // current one and the image reloads.
        if (event != null && event.getPictureModel() != null) {
            pictureModel = event.getPictureModel();
            loadImage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
