/*
 * Plain mutable holder for one folder in the selector; PictureAlbumLoader fills it row by row,
 * adding to the list from getImages and then storing the new size with setImageCount.
 */
package com.zenvirix.hhsoftsdkkit.picture.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A media folder of the selector: its name, path, cover (first image) and files.
 */
public class PictureFolder {
    private String folderName;
    private String folderPath;
    private String firstImagePath;
    /**
     * Set independently of images; setImages and adding through getImages leave it unchanged, so
     * callers must update it themselves.
     */
    private int imageCount;
    private boolean checked;
    /**
     * Starts as an empty list, so a new folder can be added to straight away through getImages.
     */
    private List<PictureInfo> images = new ArrayList<>();

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<PictureInfo> getImages() {
        return images;
    }

    public void setImages(List<PictureInfo> images) {
        this.images = images;
    }
}
