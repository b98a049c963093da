/*
 * Reuses the video picker screen for images: local media comes from SystemUtils.getLocalImages,
 * the camera entry takes a photo, and the result lists file paths. The instance initializer runs
 * after the parent constructor, so its permission array replaces the parent's. openCamera stores
 * the new file path, and onActivityResult uses it when the camera returns.
 */
package com.albetia.hhbaseutils.ui;

import android.Manifest;
import android.content.Intent;

import com.albetia.hhbaseutils.MediaFileUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.model.HHSystemPhotoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：选择图片
 * 和选择视频是同一个页面，数据换成本地图片，相机入口改为拍照，返回选择的图片路径
 * 参数：flag_select_count 可选数量；flag_sure_color 确定按钮文字颜色；flag_is_show_camera 是否显示拍照入口（默认显示）
 * 结果：flag_result 图片路径列表（ArrayList&lt;String&gt;）
 */
public class HHSelectPhotoActivity extends HHSelectVideoActivity {
    //拍照的请求码，和SystemUtils.takePhoto一致
    private static final int REQUEST_CODE_TAKE_PHOTO = 1000;
    //拍照保存路径
    private String photoPath = "";

    {
        //选择图片不需要录音权限
        needPermissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
        };
    }

    @Override
    public void initValues() {
        super.initValues();
        setPageTitle(R.string.hh_select_photo);
    }

    @Override
    protected List<HHSystemPhotoModel> loadLocalMedia() {
        return SystemUtils.getLocalImages(getPageContext());
    }

    @Override
    protected boolean showCameraEntry() {
        return getIntent().getBooleanExtra("flag_is_show_camera", true);
    }

    /**
     * 打开相机拍照，结果在onActivityResult中处理
     */
    @Override
    protected String openCamera() {
        // Keeps the path in a field because the camera result intent is not read for it;
        // onActivityResult builds the model from photoPath.
        photoPath = MediaFileUtils.createImageFile();
        SystemUtils.takePhoto(this, photoPath);
        return photoPath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍照的图片作为唯一的选择结果返回
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // A taken photo replaces any images picked in the list, so the result holds exactly
            // one path.
            getSelectedModels().clear();
            HHSystemPhotoModel model = new HHSystemPhotoModel();
            model.setFilePath(photoPath);
            getSelectedModels().add(model);
            returnSelected();
        }
    }

    /**
     * 返回选择的图片路径
     */
    @Override
    protected void returnSelected() {
        // Copies each selected model's path in selection order; an empty selection returns an
        // empty list with RESULT_OK.
        ArrayList<String> paths = new ArrayList<>();
        for (HHSystemPhotoModel model : getSelectedModels()) {
            paths.add(model.getFilePath());
        }
        Intent intent = new Intent();
        intent.putExtra("flag_result", paths);
        setResult(RESULT_OK, intent);
        finish();
    }
}
