/*
 * Holds one file to upload, set once in the constructor, with getters for path and type.
 */
package com.zenvirix.ddm.upload;

/**
 * 待上传的一张图片：本地路径和图片类型（上传字段名 img_序号_类型 中的类型）。
 */
public class UploadImage {
    private String path;
    /**
     * Used as the type part of the upload field name.
     */
    private String type;
    private boolean isVideo;

    public UploadImage(String path, String type, boolean isVideo) {
        this.path = path;
        this.type = type;
        this.isVideo = isVideo;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }
}
