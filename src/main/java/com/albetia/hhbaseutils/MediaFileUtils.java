/*
 * Chooses a cache directory on the device and builds unique paths for new camera photos and videos
 * inside it. Only the path is returned; the file itself is not created, though the directory is
 * made if missing.
 */
package com.albetia.hhbaseutils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.albetia.hhbaseutils.ui.BaseApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaFileUtils  {

	/**
	 * 获取文件缓存根路径
	 */
	public static String getCacheRoot() {
		Context context = BaseApplication.getAppContext();
		String cachePath;
		// External storage is used when it is mounted or not removable. On Android Q and later the
		// app's external pictures directory is used, on older versions the external cache
		// directory, and otherwise the internal cache directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
				!Environment.isExternalStorageRemovable()) {
			if (SdkVersion.isAndroidQ()) {
				cachePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
			} else {
				cachePath = context.getExternalCacheDir().getPath();
			}
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return cachePath;
	}

	/**
	 * 照相后创建图片文件
	 * @return 图片文件路径
	 */
	public static String createImageFile() {
		String root = MediaFileUtils.getCacheRoot();
		File dir = new File(root);
		// Returns null when the directory cannot be created, so callers must handle a null path.
		if (!dir.exists()) {
			boolean suc = dir.mkdirs();
			if (!suc) {
				Log.e("jordan", "failed to create directory");
				return null;
			}
		}

		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
		String imageFileName = "IMG_" + timeStamp + ".jpg";
		File image = new File(dir.getPath() + File.separator + imageFileName);
		return image.getPath();
	}

	public static String createVideoFile() {
		String root = MediaFileUtils.getCacheRoot();
		File dir = new File(root);
		if (!dir.exists()) {
			boolean suc = dir.mkdirs();
			if (!suc) {
				Log.e("jordan", "failed to create directory");
				return null;
			}
		}

		// Create a video file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
		// Same naming scheme as photos, with a camera_ prefix and an .mp4 extension.
		String imageFileName = "camera_" + timeStamp + ".mp4";
		File video = new File(dir.getPath() + File.separator + imageFileName);
		return video.getPath();
	}
}
