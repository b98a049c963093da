/*
 * Puts text watermarks on the current image and saves the result as the picture's new edited copy.
 * The image, or its edited copy if one exists, is decoded and shown in a WaterView. Each tap on
 * the add button opens the text-entry screen for a result, and the returned text and colour become
 * a new text item. Saving writes the view's bitmap to a new file, points the model at it and posts
 * a PictureModelEvent so the edit hub reloads.
 */
package com.zenvirix.hhsoftsdkkit.pictureedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.R;
import com.zenvirix.hhsoftsdkkit.base.BaseTitleActivity;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureConfig;
import com.zenvirix.hhsoftsdkkit.picture.file.PictureFileUtils;
import com.zenvirix.hhsoftsdkkit.picture.model.PictureInfo;
import com.zenvirix.hhsoftsdkkit.pictureedit.PictureEditEvents.PictureModelEvent;
import com.zenvirix.hhsoftsdkkit.pictureedit.view.operate.TextItem;
import com.zenvirix.hhsoftsdkkit.pictureedit.view.operate.TextItemFactory;
import com.zenvirix.hhsoftsdkkit.pictureedit.view.operate.WaterView;
import com.zenvirix.hhsoftsdkkit.util.BitmapFileUtil;
import com.albetia.hhbaseutils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.util.PermissionTipHelper;
import com.zenvirix.hhsoftsdkkit.util.UriUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class HHSoftPictureEditWaterActivity extends BaseTitleActivity {

    private WaterView waterView;
    private PictureInfo pictureModel;
    private String picturePath;
    private TextView addTextButton;
    private TextItemFactory waterTextCreator;
    private Bitmap originalBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //自定义标题
        getTitleBar().getLineView().setVisibility(View.GONE);
        getTitleBar().getTitleLayout().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));

        getTitleBar().getBackTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.hh_photo_edit_crop_close, 0, 0, 0);
        getTitleBar().getBackTextView().setPadding(DensityUtils.dip2px(getContext(), 10.0F), 0, 0, 0);

        getTitleBar().getMoreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.hh_photo_edit_crop_ok, 0, 0, 0);

        getTitleBar().getMoreTextView().setOnClickListener(this::onSaveClick);

        initViews();
        initData();
        initListeners();
    }

    private void onSaveClick(View saveView) {
        // A new output file is created on every save, named from the shared PictureConfig output
        // name.
        File water = PictureFileUtils.createCameraFile(getContext(), 1, PictureConfig.getInstance().outputFileName, null);
        // Written at quality 100; on failure the model is left untouched and a toast is shown
        // instead.
        boolean result = BitmapFileUtil.saveBitmapToFile(waterView.getImageBitmap(), water, 100);
        if (result) {
            // The old edited copy is removed only after the new file has been written
            // successfully.
            if (pictureModel.isEdited()) {
                BitmapFileUtil.deleteFile(pictureModel.getEditPath());
            }
            pictureModel.setEditPath(water.getAbsolutePath());
            pictureModel.setEdited(true);
            if (waterView.getImageBitmap() != null) {
                // The model's size is taken from the rendered bitmap, so a changed image size is
                // reflected.
                pictureModel.setWidth(waterView.getImageBitmap().getWidth());
                pictureModel.setHeight(waterView.getImageBitmap().getHeight());
            }
            // Received by the hub's onEventMainThread, which swaps in this model and redraws.
            EventBus.getDefault().post(new PictureModelEvent(pictureModel));
            finish();
        } else {
            PermissionTipHelper.getInstance().showToast(getContext(), R.string.picture_save_error);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        View rootView = View.inflate(getContext(), R.layout.hh_photo_activity_edit_water, null);
        waterView = findView(rootView, R.id.iv_water);
        addTextButton = findView(rootView, R.id.tv_water_add);
        getBodyFrame().addView(rootView);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        waterTextCreator = new TextItemFactory(this);
        waterView.setMultiAdd(true);
        pictureModel = getIntent().getParcelableExtra("model");
        // Without a model there is nothing to edit, so the screen closes at once.
        if (pictureModel == null) {
            finish();
            return;
        }
        picturePath = pictureModel.isEdited() ? pictureModel.getEditPath() : pictureModel.getPath();
        // The path is parsed as a Uri and read as a stream through UriUtil, then decoded at full
        // resolution with no sampling.
        originalBitmap = BitmapFactory.decodeStream(UriUtil.openInputStream(getContext(), Uri.parse(picturePath)));
        waterView.setImageBitmap(originalBitmap);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HHSoftPictureEditWaterTextAddActivity.class);
                // Request code 0 is the one onActivityResult routes to addWaterText.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled entry or a result without data adds nothing.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 0:
                    addWaterText(data);
                    break;
                default:
                    break;
            }
        }
    }

    //添加文字水印
    private void addWaterText(Intent data) {
        String string = data.getStringExtra("content");
        // Falls back to red if no colour came back.
        int color = data.getIntExtra("color", Color.RED);
        TextItem textItem = waterTextCreator.addTextItem(string, waterView, 5, 150, 100);
        // A null item from the factory means nothing is added to the view.
        if (textItem != null) {
            textItem.setColor(color);
            textItem.refresh();
            waterView.addItem(textItem);
        }
    }

}
