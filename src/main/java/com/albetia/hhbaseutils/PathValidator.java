/*
 * Small static checks on storage state, file paths and extensions, used before reading or writing
 * files.
 */
package com.albetia.hhbaseutils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * 文件路径相关的检查
 */
public class PathValidator {

    /**
     * 文件类型
     */
    public enum FileType {
        IMAGE_GIF, IMAGE_WEBP, OTHER
    }

    /**
     * 外部存储是否可用
     */
    public static boolean isStorageReady() {
        // Only a read-write mount counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 路径指向一个存在并且不为空的文件
     */
    public static boolean isValidPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // Missing paths and directories fail isFile, and empty files fail the length test.
        return file.isFile() && file.length() > 0;
    }

    /**
     * 根据路径的扩展名判断文件类型
     */
    public static FileType getFileType(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return FileType.OTHER;
        }
        // Lowercasing with Locale.ROOT makes ".GIF" match whatever the device locale; only the
        // name is checked, never the content.
        String path = filePath.toLowerCase(Locale.ROOT);
        if (path.endsWith(".gif")) {
            return FileType.IMAGE_GIF;
        } else if (path.endsWith(".webp")) {
            return FileType.IMAGE_WEBP;
        }
        return FileType.OTHER;
    }

    /**
     * 目录不存在时创建（包括上级目录）
     *
     * @return 目录存在或创建成功
     */
    public static boolean ensurePath(String dirPath) {
        File dir = new File(dirPath);
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists; the result is still false when the path is a regular file.
        return dir.isDirectory() || dir.mkdirs();
    }
}
