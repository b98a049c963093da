/*
 * RecyclerView holder for one photo picker row: it looks up the photo image, the selection box and
 * the video duration text once in the constructor, so binding code reuses these views.
 */
package com.albetia.hhbaseutils.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ViewFinder;

/**
 * 选择图片列表的条目
 */
public class HHSelectPhotoHolder extends RecyclerView.ViewHolder {
    public View view;
    public ImageView photoImageView;
    public ImageView boxImageView;
    public TextView videoDurationTextView;

    public HHSelectPhotoHolder(View itemView) {
        super(itemView);
        // Keeps the row root as a public field next to itemView.
        view = itemView;
        photoImageView = ViewFinder.findView(itemView, R.id.hh_img_select_photo);
        boxImageView = ViewFinder.findView(itemView, R.id.hh_img_select_box);
        videoDurationTextView = ViewFinder.findView(itemView, R.id.hh_tv_video_duration);
    }
}
