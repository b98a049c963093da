/*
 * Carries one media file's paths, type and size between screens as a Parcelable. The editors read
 * editPath when edited is true and path otherwise, and after saving they set both flags plus the
 * new width and height. writeToParcel and the Parcel constructor must keep the same field order,
 * since the stream has no field names.
 */
package com.zenvirix.hhsoftsdkkit.picture.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked or listed media file; editPath is the edited copy once edited is set.
 */
public class PictureInfo implements Parcelable {
    private String path;
    private String editPath;
    /**
     * Written to the parcel as one byte, 1 for true and 0 for false; any non-zero byte reads back
     * as true.
     */
    private boolean edited;
    private String mimeType;
    private int width;
    private int height;
    /**
     * Copied from the media store duration column for every row, not only for videos.
     */
    private long duration;
    /**
     * Set by PictureAlbumLoader from the MIME type through LongImageChecker.
     */
    private int mediaType;

    public PictureInfo() {
    }

    protected PictureInfo(Parcel in) {
        path = in.readString();
        editPath = in.readString();
        edited = in.readByte() != 0;
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
        mediaType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(editPath);
        dest.writeByte((byte) (edited ? 1 : 0));
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
        dest.writeInt(mediaType);
    }

    /**
     * No file descriptors are written, so zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<PictureInfo> CREATOR = new Creator<PictureInfo>() {
        @Override
        public PictureInfo createFromParcel(Parcel in) {
            return new PictureInfo(in);
        }

        @Override
        public PictureInfo[] newArray(int size) {
            return new PictureInfo[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getEditPath() {
        return editPath;
    }

    public void setEditPath(String editPath) {
        this.editPath = editPath;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
