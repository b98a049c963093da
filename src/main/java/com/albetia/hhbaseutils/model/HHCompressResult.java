/*
 * Holds a single flag telling a caller whether an image compression succeeded.
 */
package com.albetia.hhbaseutils.model;

/**
 * @description 图片压缩的结果
 */
public class HHCompressResult {

	/**
	 * 是否压缩成功（压缩后的图片已写入保存路径）
	 */
	public boolean compressSuccess;

	public HHCompressResult(boolean compressSuccess) {
		this.compressSuccess = compressSuccess;
	}
}
