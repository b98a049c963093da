package com.albetia.hhbaseutils.imp;

/**
 * @description 下载进度监听
 */
public interface DownLoadListener {

	/**
	 * 已下载的数据量改变
	 * 
	 * @param percent 已下载的百分比（0-100）
	 * @param count 已下载的字节数
	 */
	void onSizeChangedListener(int percent, int count);
}
