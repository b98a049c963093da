/*
 * Thin UTF-8 wrappers around android.util.Base64 and MessageDigest MD5. Each maps null input and
 * failures to a fixed string instead of throwing.
 */
package com.albetia.hhbaseutils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 编码/摘要工具：接口字段值的 Base64 解码、密码的 MD5 摘要。
 */
public class HHEncryptUtils {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * Base64 解码为 UTF-8 文本。null 或空串返回 ""；不是合法 Base64 的值原样返回。
	 */
	public static String decodeBase64(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		try {
			return new String(Base64.decode(str, Base64.DEFAULT), UTF_8);
		} catch (IllegalArgumentException e) {
			// Callers therefore cannot tell decoded text from an undecodable input returned
			// unchanged.
			return str;
		}
	}

	/**
	 * Base64 编码 UTF-8 文本（不换行）。null 按空串处理。
	 */
	public static String encodeBase64(String str) {
		if (str == null) {
			return "";
		}
		// NO_WRAP keeps the result on one line; DEFAULT would insert line breaks into long output.
		return Base64.encodeToString(str.getBytes(UTF_8), Base64.NO_WRAP);
	}

	/**
	 * 32 位小写十六进制 MD5 摘要。null 按空串处理。
	 */
	public static String encodeMD5_32(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest((str == null ? "" : str).getBytes(UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff makes a byte such as -1 format as "ff"; the 16 digest bytes
				// give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 解析外部链接（openwith）带来的数据串，得到 JSON 文本。
	 * The same link is read by the ddm MainActivity with TextCodec.decodeText; both use that
	 * decoding (no AES key exists anywhere in the source).
	 */
	public static String decodeAES_B(String str) {
		// Delegates to TextCodec.decodeText, which URL-decodes the text and then Base64-decodes it
		// through decodeBase64 above.
		return TextCodec.decodeText(str);
	}
}
