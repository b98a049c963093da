/*
 * One mutable options object shared through getInstance. A caller sets its public fields before
 * opening the selector, and every screen reads the same instance, so values stay set for later
 * openings until someone changes them.
 */
package com.zenvirix.hhsoftsdkkit.picture.config;

import com.zenvirix.hhsoftsdkkit.picture.HHSoftPicturePreviewActivity;

/**
 * Options of the picture selector and editor, one shared instance: a caller sets the fields and
 * then starts HHSoftPictureSelectorActivity, which reads them.
 */
public class PictureConfig {
    private static PictureConfig instance;

    /** 0 all, 1 image, 2 video, 3 audio (LongImageChecker.getTypeXxx) */
    public int mediaType = 0;
    /** 1 single, 2 multiple */
    public int selectionMode = 2;
    /**
     * Limit in multiple mode; PictureMediaAdapter ignores further taps once it is reached.
     */
    public int maxSelectCount = 9;
    /**
     * Grid columns; a cell's height is the screen width divided by this, so it must not be 0.
     */
    public int spanCount = 4;
    /**
     * Starting value of PictureMediaAdapter's camera-cell flag.
     */
    public boolean showCamera = true;
    public boolean showOriginal = false;
    public boolean includeGif = false;
    /** size bounds of the listed files in bytes; 0 means no bound */
    public long filterMinSize = 0;
    public long filterMaxSize = 0;
    /** a capture returns at once, without the grid */
    public boolean singleReturn = false;
    public boolean returnPathsOnly = false;
    public boolean enableCrop = false;
    /** folder and suffix of captured files; empty means the app's pictures or movies folder */
    public String outputDir;
    public String outputSuffix;
    /**
     * Copied into PictureBaseActivity.cameraFileName when that activity is created.
     */
    public String outputFileName;
    /** seconds, and 0 low / 1 high quality, handed to the camera app */
    public int videoDuration = 0;
    public int videoQuality = 1;
    public Class previewClass = HHSoftPicturePreviewActivity.class;

    public static synchronized PictureConfig getInstance() {
        if (instance == null) {
            instance = new PictureConfig();
        }
        return instance;
    }
}
