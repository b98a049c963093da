/*
 * Receives download percentages, completion and error messages from the downloader.
 */
package com.zenvirix.module.update;

public interface DownloadCallback {
	/**
	 * 下载进度
	 */
	void onProgress(int progress);

	/**
	 * 完成下载
	 */
	void onFinished();

	/**
	 * 下载出错
	 */
	void onError(String message);
}
