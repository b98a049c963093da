/*
 * Copies input streams into files or strings and turns bitmaps into PNG bytes, always reading in 1
 * KB chunks.
 */
package com.albetia.hhbaseutils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.albetia.hhbaseutils.imp.DownLoadListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @description 数据流转换工具
 */
public class StreamUtils {

	private static final String TAG = StreamUtils.class.getName(); // 当前类名

	/**
	 * 将数据流写入到文件中, 下载文件
	 */
	public static void writeToFile(InputStream is, String path, int lengthCount, DownLoadListener listener)
			throws Exception {
		// A null stream or empty path returns without writing anything or closing the stream.
		if (is == null || TextUtils.isEmpty(path)) {
			return;
		}
		File filePath = new File(path); // 文件路径
		FileOutputStream fos = new FileOutputStream(filePath); // 输出流
		byte[] bs = new byte[1024]; // 字节
		int len = -1; // 字节数
		int count = 0;// 记录总共读取的长度
		// 读取字符
		while ((len = is.read(bs)) != -1) {
			fos.write(bs, 0, len);
			// Progress is reported only with a listener and a positive total. The percentage is
			// computed in float, so 512 of 2048 bytes gives 25.
			if (listener != null && lengthCount > 0) {
				count += len;
				listener.onSizeChangedListener((int) ((float) count / lengthCount * 100), count);
			}
		}
		fos.flush();
		fos.close();
		is.close();
	}

	/**
	 * 将输入流转化为字符串对象
	 */
	public static String readToString(InputStream is) throws IOException {
		if (is != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] bs = new byte[1024];
			int len = -1;
			while ((len = is.read(bs)) != -1) {
				baos.write(bs, 0, len);
			}
			baos.flush();
			is.close();
			bs = baos.toByteArray();
			// Bytes are decoded with the platform default charset.
			return new String(bs);
		}
		return null;
	}

	//将Bitmap格式的图片转成byte格式
	public static byte[] bitmapToBytes(Bitmap bitmap, boolean ifRecycle){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect. Recycling comes after
		// compress because the bytes are already held in the buffer.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if (ifRecycle){
			bitmap.recycle();
		}
		byte[] result = baos.toByteArray();
		try {
			baos.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}


}
