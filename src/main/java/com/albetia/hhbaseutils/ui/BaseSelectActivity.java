/*
 * Launches HHSelectPhotoActivity, or a subclass of it, for a result, and passes the chosen image
 * paths to the subclass through onPhotosSelected. The maximum count travels in the
 * "flag_select_count" extra, and the paths come back as a string list in "flag_result".
 */
package com.albetia.hhbaseutils.ui;

import android.content.Intent;

import java.util.ArrayList;

/**
 * 图片选择Activity
 */

public abstract class BaseSelectActivity extends BaseLoadActivity{

    /**
     * 打开图片选择窗口
     *
     * @param count 选择图片的数量
     */
    public void startSelectPhoto(int count) {
        startSelectPhotoActivity(count, HHSelectPhotoActivity.class);
    }

    /**
     * 打开图片选择窗口界面
     *
     * @param count 可选图片数量
     * @param clazz 界面类
     */
    protected void startSelectPhotoActivity(int count, Class<? extends HHSelectPhotoActivity> clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("flag_select_count", count);
        // Request code 10000 is the one onActivityResult matches to read the picked paths.
        startActivityForResult(intent, 10000);
    }

    /**
     * 接收结果
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //只有返回成功并且，请求码是图片选择，才去获取值
        if (resultCode == RESULT_OK && requestCode == 10000) {
            ArrayList<String> list = data.getStringArrayListExtra("flag_result");
            if (null != list) {
                //成功后将值返回，让子类去处理
                onPhotosSelected(list);
            }
        }
        // Results under request code 10001 are handled the same way; a cancelled result or a null
        // list calls nothing.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            ArrayList<String> list = data.getStringArrayListExtra("flag_result");
            if (null != list) {
                //成功后将值返回，让子类去处理
                onPhotosSelected(list);
            }
        }
    }

    /**
     * 选择图片后的回调
     *
     * @param paths 选择后的图片路径
     */
    protected abstract void onPhotosSelected(ArrayList<String> paths);
}
