/*
 * Plain record of one image or video from the system album, filled field by field through setters.
 * It is Serializable, so an instance can be written with Java serialization, for example as a
 * Bundle extra.
 */
package com.albetia.hhbaseutils.model;

import java.io.Serializable;

/**
 * 系统相册中的图片或视频
 */
public class HHSystemPhotoModel implements Serializable {
    //文件路径
    private String filePath;
    //所在文件夹名
    private String dirName;
    //文件名
    private String displayName;
    //文件大小(byte)
    private int size;
    //添加时间(秒)
    private long addDate;
    //旋转角度
    private int orientation;
    //视频时长(毫秒)
    private long duration;
    //是否选中
    private boolean select;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getSize() {
        return size;
    }

    /**
     * An int byte count tops out at Integer.MAX_VALUE, 2147483647 bytes, about 2 GB.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public long getAddDate() {
        return addDate;
    }

    /**
     * Seconds, not milliseconds; multiply by 1000 before passing it to APIs such as java.util.Date
     * that take milliseconds.
     */
    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Milliseconds; for example 90500 means 1 minute 30.5 seconds.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
