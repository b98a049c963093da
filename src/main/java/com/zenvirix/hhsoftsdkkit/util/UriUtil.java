/*
 * Opens an InputStream for a Uri: file paths are read directly and every other scheme goes to the
 * ContentResolver. Any failure, including a missing file, comes back as null. The caller owns the
 * returned stream and must close it.
 */
package com.zenvirix.hhsoftsdkkit.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Uri 工具
 */
public class UriUtil {

    /**
     * 打开 Uri 的输入流：文件路径（无 scheme 或 file://）直接读文件，content:// 等交给
     * ContentResolver。打不开时返回 null。
     */
    public static InputStream openInputStream(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            String scheme = uri.getScheme();
            // A Uri without a scheme, such as one parsed from a bare path like /data/a.jpg, has
            // that path as getPath, so it is opened as a file.
            if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
                return new FileInputStream(uri.getPath());
            }
            return context.getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
