/*
 * Downloads a URL over HttpURLConnection into a file on the calling thread, taking the file name
 * from the URL when the target is a directory. download resolves the target and creates its parent
 * folders, requires a 200 response, then passes the stream and content length to
 * StreamUtils.writeToFile. It disconnects on every path.
 */
package com.albetia.hhbaseutils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @description 文件下载（在调用线程中执行，不要在主线程调用）
 */
public class FileDownloader {

	private static final String TAG = FileDownloader.class.getSimpleName();

	/**
	 * Applies to connecting and, separately, to each blocking read; it does not limit the whole
	 * transfer.
	 */
	private static final int TIMEOUT = 15 * 1000;

	/**
	 * 下载文件
	 * 
	 * @param fileUrl 文件地址
	 * @param savePath 保存路径；是目录时，文件以地址中的文件名保存在该目录下
	 * @return 是否下载成功
	 */
	public static boolean download(String fileUrl, String savePath) {
		if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(savePath)) {
			return false;
		}
		File file = new File(savePath);
		// Example: savePath "/sdcard/dl/" with a URL path ending in "/files/app.apk" saves to
		// "/sdcard/dl/app.apk".
		if (file.isDirectory() || savePath.endsWith(File.separator)) {
			file = new File(savePath, getFileName(fileUrl));
		}
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(fileUrl).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// Only exactly 200 counts as success; any other code, including 206, returns false.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtils.info(TAG, "download failed, response code==" + connection.getResponseCode());
				return false;
			}
			StreamUtils.writeToFile(connection.getInputStream(), file.getAbsolutePath(),
					connection.getContentLength(), null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// 删除下载不完整的文件
			file.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 地址中的文件名，没有时以当前时间命名
	 */
	private static String getFileName(String fileUrl) {
		String name = Uri.parse(fileUrl).getLastPathSegment();
		// The last path segment excludes the query, so a path ending in "/img?id=3" yields "img".
		// It has no dot, so the name becomes the current millisecond time plus ".jpg".
		if (TextUtils.isEmpty(name) || !name.contains(".")) {
			name = System.currentTimeMillis() + ".jpg";
		}
		return name;
	}
}
