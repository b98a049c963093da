/*
 * Builds file paths for images. Public folders come from picturesRoot, scratch files from cacheDir
 * and every name from newImageName. Each directory goes through ensureDir before its path is
 * returned, so callers can open the file at once. getVideoCoverPath is the only method that writes
 * a file itself: a JPEG of one video frame in the cache folder.
 */
package com.zenvirix.ddm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.zenvirix.ddm.base.KShopBuyerApplacation;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件路径工具：图片保存、临时图片、下载目录、视频封面。
 * <p>
 * Directories end in "/" and are created when asked for; the file paths returned are new, unique
 * names inside them and do not exist yet.
 */
public class FileUtils {

    /**
     * 用户可见的图片保存目录（相册可见）。From Android Q on, the app's own Pictures directory.
     */
    public static String getSaveDir() {
        // Only below API 29 does this folder sit in shared storage. The app-specific folder used
        // from API 29 on is deleted when the app is uninstalled.
        return ensureDir(picturesRoot() + "saveImage/");
    }

    /**
     * 批量下载图片的保存目录。
     */
    public static String getDownloadDir() {
        return ensureDir(picturesRoot() + "download/");
    }

    /**
     * 保存图片（下载、二维码等）用的新文件路径。
     */
    public static String getImageSavePath() {
        return getSaveDir() + newImageName();
    }

    /**
     * 压缩后待上传图片用的新文件路径（保存目录下）。
     */
    public static String createImageSavePath() {
        return getImageSavePath();
    }

    /**
     * 拍照用的新图片文件路径。
     */
    public static String createImagePath() {
        // Camera output goes to its own photo subfolder beside saveImage and download.
        return ensureDir(picturesRoot() + "photo/") + newImageName();
    }

    /**
     * 压缩图片用的新文件路径，放在缓存目录。
     */
    public static String newImagePath() {
        return cacheDir() + newImageName();
    }

    /**
     * 临时图片（裁剪、压缩）路径，放在缓存目录。
     */
    public static String getTempImagePath() {
        // The temp_ prefix only sets these files apart from newImagePath files in the same cache
        // folder. Nothing here deletes either kind.
        return cacheDir() + "temp_" + newImageName();
    }

    /**
     * 取视频第一帧作为封面，保存为 jpg 并返回路径；取帧或写文件失败时返回 null。
     */
    public static String getVideoCoverPath(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        FileOutputStream output = null;
        try {
            // A bad path or an unreadable video throws here and is caught below, which returns
            // null.
            retriever.setDataSource(videoPath);
            Bitmap bitmap = retriever.getFrameAtTime();
            if (bitmap == null) {
                return null;
            }
            String coverPath = cacheDir() + "cover_" + newImageName();
            output = new FileOutputStream(coverPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
            output.flush();
            return coverPath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // This runs on every exit, including the early null return, so the retriever is always
            // released and the stream closed, whether or not a frame was written.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * There are three roots: the app-specific external Pictures folder from API 29 on, the public
     * Pictures folder below API 29, and internal files when external storage is not mounted. Every
     * root ends in KShopBuyer/.
     */
    private static String picturesRoot() {
        Context context = KShopBuyerApplacation.getAppContext2();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/KShopBuyer/";
            }
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/KShopBuyer/";
        }
        return context.getFilesDir().getPath() + "/KShopBuyer/";
    }

    private static String cacheDir() {
        Context context = KShopBuyerApplacation.getAppContext2();
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even while storage is mounted, so the internal cache
        // is checked for as well.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return ensureDir(dir.getPath() + "/image/");
    }

    private static String ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * A millisecond timestamp plus a random number from 0 to 999, so two names made in the same
     * millisecond collide only when their random parts match. A random value of 0.4567 gives the
     * suffix _456.jpg.
     */
    private static String newImageName() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault()).format(new Date());
        return "IMG_" + timeStamp + "_" + (int) (Math.random() * 1000) + ".jpg";
    }
}
