/*
 * Page text is cached as one file per name. getCacheFile turns a name into a file in the app cache
 * directory, saveCache overwrites that file with the UTF-8 bytes of the text, and readCache reads
 * it back. readCache turns a missing or unreadable file into "", so callers only need to check for
 * emptiness.
 */
package merry.koreashopbuyer.util;

import com.zenvirix.ddm.base.KShopBuyerApplacation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps the last good response of a page as a UTF-8 text file in the app cache directory, so the
 * page can show it before the network answers.
 */
public class CacheHelper {

	/**
	 * The cache file for name, e.g. "index" gives cacheDir/index.
	 */
	public static File getCacheFile(String name) {
		return new File(KShopBuyerApplacation.getAppContext2().getCacheDir(), name);
	}

	/**
	 * The saved text, or "" when there is none or it can't be read.
	 */
	public static String readCache(File file) {
		if (file == null || !file.exists()) {
			return "";
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// All bytes are collected before decoding, so a multi-byte UTF-8 character split
			// across two 4096-byte reads still decodes whole.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			close(in);
		}
	}

	/**
	 * Replaces the saved text; false when it could not be written.
	 */
	public static boolean saveCache(File file, String content) {
		if (file == null || content == null) {
			return false;
		}
		OutputStream out = null;
		try {
			// FileOutputStream opens without append, which truncates the file, so the old text is
			// fully replaced and never extended.
			out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * Errors on closing are dropped; the result of readCache or saveCache was already decided by
	 * the read or the write.
	 */
	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
			}
		}
	}
}
