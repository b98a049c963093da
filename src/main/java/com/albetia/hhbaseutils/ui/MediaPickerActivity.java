/*
 * Launches a picker screen for a result and hands its returned list to one of two abstract
 * callbacks that subclasses implement. Request code 10000 returns a string list and goes to
 * onPhotosSelected; 10001 returns an HHSystemPhotoModel list and goes to onVideosSelected.
 */
package com.albetia.hhbaseutils.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.albetia.hhbaseutils.model.HHSystemPhotoModel;

import java.util.ArrayList;

/**
 * 选择图片或视频
 */
public abstract class MediaPickerActivity extends BaseLoadActivity {

    protected void selectPhotos(int maxPick) {
        launchPicker(maxPick, HHSelectPhotoActivity.class);
    }

    /**
     * The class parameter lets subclasses launch a customised picker; request code 10000 must
     * match the check in onActivityResult.
     */
    protected void launchPicker(int maxPick, Class<? extends HHSelectPhotoActivity> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("flag_select_count", maxPick);
        startActivityForResult(intent, 10000);
    }
    protected void selectVideo() {
        Log.e("picker","getVideo==");
        Intent intent = new Intent(this, HHSelectVideoActivity.class);
        // Video picking is fixed at one item.
        intent.putExtra("flag_select_count", 1);
        startActivityForResult(intent, 10001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or other request codes trigger no callback.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 10000) {
            ArrayList<String> lists = data
                    .getStringArrayListExtra("flag_result");
            if (lists != null) {
                onPhotosSelected(lists);
            }
        }
        if (resultCode == Activity.RESULT_OK
                && requestCode == 10001) {
            // A missing extra yields null and skips the callback.
            ArrayList<HHSystemPhotoModel>  lists = (ArrayList<HHSystemPhotoModel>)
                    data.getSerializableExtra("flag_result");
            if (lists != null) {
                onVideosSelected(lists);
            }
        }
    }

    protected abstract void onPhotosSelected(ArrayList<String> lists);
    protected abstract void onVideosSelected(ArrayList<HHSystemPhotoModel> lists);

}
