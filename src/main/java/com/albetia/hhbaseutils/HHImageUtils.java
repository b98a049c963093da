/*
 * Shrinks images to fit a bounding box and saves them as JPEG. compressImageFile reads only the
 * image bounds first, decodes with a power-of-two sample size, and hands the bitmap to
 * compressBitmap with recycle set. compressBitmap scales exactly, writes the file, then recycles
 * the scaled copy and, if asked, the source.
 */
package com.albetia.hhbaseutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.albetia.hhbaseutils.model.HHCompressResult;

import java.io.File;
import java.io.FileOutputStream;

/**
 * @description 图片压缩：按最大宽高等比缩小，再以JPEG质量压缩写入文件。
 * 图片的加载见 merry.koreashopbuyer.util.ImageLoader
 */
public class HHImageUtils {

	private static final String TAG = HHImageUtils.class.getSimpleName();

	/**
	 * 压缩图片并保存
	 * 
	 * @param bitmap 原图，为null时压缩失败
	 * @param maxWidth 最大宽度
	 * @param maxHeight 最大高度
	 * @param savePath 保存路径
	 * @param quality JPEG质量（0-100）
	 * @param recycle 压缩后是否回收原图
	 * @return 压缩结果
	 */
	public static HHCompressResult compressBitmap(Bitmap bitmap, int maxWidth, int maxHeight, String savePath,
			int quality, boolean recycle) {
		if (bitmap == null || TextUtils.isEmpty(savePath)) {
			return new HHCompressResult(false);
		}
		Bitmap scaled = bitmap;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 只缩小不放大，宽高按同一比例缩放
		float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
		if (scale < 1f) {
			// Math.max keeps each side at least 1 pixel even when the ratio is tiny.
			int newWidth = Math.max(1, Math.round(width * scale));
			int newHeight = Math.max(1, Math.round(height * scale));
			scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
		}
		boolean success = false;
		FileOutputStream out = null;
		try {
			File file = new File(savePath);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(file);
			success = scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.info(TAG, "compressBitmap failed==" + e);
			success = false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The temporary scaled copy is always recycled; the source is recycled only when
			// recycle is true, after which the caller must not use it.
			if (scaled != bitmap) {
				scaled.recycle();
			}
			if (recycle) {
				bitmap.recycle();
			}
		}
		return new HHCompressResult(success);
	}

	/**
	 * 压缩图片文件并保存，读取时按最大宽高采样，避免大图占用过多内存
	 * 
	 * @param filePath 原图路径
	 * @param maxWidth 最大宽度
	 * @param maxHeight 最大高度
	 * @param savePath 保存路径
	 * @param quality JPEG质量（0-100）
	 * @return 是否压缩成功
	 */
	public static boolean compressImageFile(String filePath, int maxWidth, int maxHeight, String savePath,
			int quality) {
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// Bounds decoding leaves outWidth and outHeight at -1 for an unreadable file, which ends
		// here with false.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return false;
		}
		// 采样率取2的幂，采样后的宽高仍不小于最大宽高，再由 compressBitmap 精确缩放
		int sampleSize = 1;
		// For the same 4000x3000 image into 1280x1280, sample 2 leaves 2000x1500, still at least
		// the box; sample 4 would give 1000 wide, so the loop stops at 2.
		while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		// A null decode result makes compressBitmap report failure.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		return compressBitmap(bitmap, maxWidth, maxHeight, savePath, quality, true).compressSuccess;
	}
}
