/*
 * Groups album media under one folder name, with a checked flag marking the category the picker
 * currently shows; the photo list can be swapped later, while the folder name is set only by the
 * constructor.
 */
package com.albetia.hhbaseutils.model;

import java.util.List;

/**
 * 相册分类：文件夹名和里面的图片
 */
public class HHSelectPhotoTypeModel {
    //文件夹名，"全部"一项为null
    private String dirName;
    private List<HHSystemPhotoModel> photoList;
    //是否是当前选中的分类
    private boolean checked;

    /**
     * Leaves every field at its default: null name and list, and unchecked.
     */
    public HHSelectPhotoTypeModel() {
    }

    public HHSelectPhotoTypeModel(String dirName, List<HHSystemPhotoModel> photoList) {
        this.dirName = dirName;
        this.photoList = photoList;
    }

    public String getDirName() {
        return dirName;
    }

    public List<HHSystemPhotoModel> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<HHSystemPhotoModel> photoList) {
        this.photoList = photoList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
