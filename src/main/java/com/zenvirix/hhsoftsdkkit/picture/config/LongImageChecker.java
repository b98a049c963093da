/*
 * Static helpers that classify media by mime type, find a mime type from a file extension, read
 * durations through MediaMetadataRetriever, and test for long images. The type codes match
 * PictureConfig.mediaType. Each duration read releases its retriever in finally and turns any
 * failure into 0.
 */
package com.zenvirix.hhsoftsdkkit.picture.config;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zenvirix.hhsoftsdkkit.picture.model.PictureInfo;

import java.io.File;

/**
 * Media types of the selector (0 all, 1 image, 2 video, 3 audio), mime types and durations of
 * files, and the long-image test: an image whose height is more than three times its width.
 */
public class LongImageChecker {
    private static final int LONG_RATIO = 3;

    public static int getTypeAll() {
        return 0;
    }

    public static int getTypeImage() {
        return 1;
    }

    public static int getTypeVideo() {
        return 2;
    }

    public static int getTypeAudio() {
        return 3;
    }

    /**
     * The size is read from the model, or from the file's bounds when the model has none.
     */
    public static boolean isLongImage(PictureInfo info) {
        if (info == null) {
            return false;
        }
        int width = info.getWidth();
        int height = info.getHeight();
        // A zero or negative size means the model has none. Only the bounds are decoded then, not
        // the pixels, from the edited file when there is one.
        if (width <= 0 || height <= 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(info.isEdited() ? info.getEditPath() : info.getPath(), options);
            width = options.outWidth;
            height = options.outHeight;
        }
        // width > 0 also rejects a failed decode, which leaves the size at -1. For example,
        // 1000×3000 is not long, because 3000 is not above 3000, but 1000×3001 is.
        return width > 0 && height > width * LONG_RATIO;
    }

    /**
     * A mime type carries no size, so no type alone marks a long image.
     */
    public static boolean isLongImage(String mimeType) {
        return false;
    }

    /**
     * 1 image, 2 video, 3 audio; anything else counts as an image.
     */
    public static int getMediaType(String mimeType) {
        // Matches by prefix, so "video/mp4" gives 2, while null or a type such as
        // "application/pdf" gives 1.
        if (mimeType != null && mimeType.startsWith("video")) {
            return getTypeVideo();
        }
        if (mimeType != null && mimeType.startsWith("audio")) {
            return getTypeAudio();
        }
        return getTypeImage();
    }

    public static boolean isSameMediaType(String mimeType, String otherMimeType) {
        // So two nulls, or an image and an unknown type, count as the same type.
        return getMediaType(mimeType) == getMediaType(otherMimeType);
    }

    /**
     * From the file's extension; null when the extension is unknown.
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        // Uses the last dot, so "a.tar.gz" looks up "gz".
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        // Lowercased so that "JPG" and "jpg" find the same entry.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
    }

    public static String getImageMimeType(String path) {
        String mimeType = getMimeType(new File(path));
        // Defaults to image/jpeg when the extension gives nothing.
        return TextUtils.isEmpty(mimeType) ? "image/jpeg" : mimeType;
    }

    public static String getVideoMimeType(String path) {
        String mimeType = getMimeType(new File(path));
        // Defaults to video/mp4 when the extension gives nothing.
        return TextUtils.isEmpty(mimeType) ? "video/mp4" : mimeType;
    }

    /**
     * Duration in milliseconds of the media file at path, 0 when it can't be read.
     */
    public static int getFileDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A path that can't be opened throws here, and the catch turns that into 0.
            retriever.setDataSource(path);
            return readDuration(retriever);
        } catch (Exception e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    /**
     * As getFileDuration, for a path or a content:// address (Android Q).
     */
    public static int getVideoDuration(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            Uri uri = path.startsWith("content://") ? Uri.parse(path) : Uri.fromFile(new File(path));
            retriever.setDataSource(context, uri);
            return readDuration(retriever);
        } catch (Exception e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    /**
     * release can throw too; that is only printed, so it never replaces the value being returned.
     */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int readDuration(MediaMetadataRetriever retriever) {
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The metadata is a millisecond count stored as text; a missing value gives 0.
        return TextUtils.isEmpty(duration) ? 0 : Integer.parseInt(duration);
    }
}
