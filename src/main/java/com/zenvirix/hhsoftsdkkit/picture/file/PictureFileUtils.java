/*
 * Static file helpers for the selector. createCameraFile calls createCaptureFile with no output
 * folder, and createCaptureFile picks a folder, creates it and names the file. getPath turns an
 * address back into a filesystem path. buildDestPath maps a file name to DCIM/Camera, and
 * PictureBaseActivity excludes that path from its media-store query.
 */
package com.zenvirix.hhsoftsdkkit.picture.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zenvirix.hhsoftsdkkit.picture.config.LongImageChecker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files of the selector and editor: new capture/output files, the path behind an address, and
 * the public camera folder a capture is copied into.
 */
public class PictureFileUtils {

    /**
     * A new file for an edit or a capture in the app's own pictures (or movies) folder.
     */
    public static File createCameraFile(Context context, int type, String fileName, String suffix) {
        return createCaptureFile(context, type, null, fileName, suffix);
    }

    /**
     * A new file in outputDir, or in the app's own pictures (video: movies) folder when it is
     * empty; the name is fileName, or IMG_/VID_ and the time, with suffix (.jpg / .mp4 when empty).
     */
    public static File createCaptureFile(Context context, int type, String outputDir, String fileName, String suffix) {
        // Only the video code changes the folder and default suffix; any other type, audio
        // included, is treated as a picture.
        boolean video = type == LongImageChecker.getTypeVideo();
        File dir;
        if (!TextUtils.isEmpty(outputDir)) {
            dir = new File(outputDir);
        } else {
            // getExternalFilesDir returns null when external storage is unavailable, so the app's
            // internal files folder is used instead.
            dir = context.getExternalFilesDir(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = context.getFilesDir();
            }
        }
        // Only the folder is created. The returned File just names the new file, which doesn't
        // exist yet.
        dir.mkdirs();
        if (TextUtils.isEmpty(suffix)) {
            // The suffix is appended as it is, so it must include its dot.
            suffix = video ? ".mp4" : ".jpg";
        }
        // A given fileName is used unchanged, and suffix isn't added to it.
        String name = fileName;
        if (TextUtils.isEmpty(name)) {
            // A millisecond timestamp, formatted with Locale.US so the digits are always ASCII;
            // the result looks like IMG_yyyyMMdd_HHmmssSSS.jpg.
            String time = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
            name = (video ? "VID_" : "IMG_") + time + suffix;
        }
        return new File(dir, name);
    }

    /**
     * The file path behind a file:// or content:// address (the media store's data column).
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            // Reads the DATA column of the first row the address resolves to.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // The fallback for other schemes, or for a content address the query can't resolve: the
        // Uri's own path, which need not be a real file.
        return uri.getPath();
    }

    /**
     * The path of the same file name in the public camera folder (DCIM/Camera).
     */
    public static String buildDestPath(String path) {
        // Keeps only the file name. For example, /x/y/IMG_1.jpg maps to IMG_1.jpg under the public
        // DCIM/Camera folder.
        File cameraDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        return new File(cameraDir, new File(path).getName()).getAbsolutePath();
    }
}
