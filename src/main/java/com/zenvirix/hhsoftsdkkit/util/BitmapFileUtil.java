/*
 * Static helpers for image files: a mount check for external storage, directory creation,
 * single-file deletion and JPEG writing. Each helper reports the outcome as a boolean instead of
 * throwing, so callers only need to check the return value.
 */
package com.zenvirix.hhsoftsdkkit.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片文件工具：保存、删除、建目录、存储是否可用。
 */
public class BitmapFileUtil {

    /**
     * 外部存储是否可用（已挂载）。
     */
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 创建目录（含父目录）；已存在时直接返回 true。
     */
    public static boolean createDir(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File dir = new File(dirPath);
        // exists() comes first because mkdirs() returns false for a path that already exists. An
        // existing plain file at that path also counts as success.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * 删除文件；路径为空或文件不存在时返回 false。
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // isFile() makes a directory path return false without any attempt to delete it.
        return file.isFile() && file.delete();
    }

    /**
     * 把 Bitmap 按 JPEG 质量 quality 写入 file（父目录不存在时先创建）。
     *
     * @return 是否保存成功
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File file, int quality) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is ignored; if it fails, the FileOutputStream below throws and the
            // method returns false.
            parent.mkdirs();
        }
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            // quality goes straight to compress, which expects 0 to 100. compress's own false
            // result is returned after the flush.
            boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            output.flush();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
