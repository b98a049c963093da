/*
 * Gives callers field-level codec names and forwards every call to HHEncryptUtils.
 */
package com.albetia.hhbaseutils;

import android.net.Uri;

/**
 * 接口字段编解码：result 中的字段值以 Base64 传输，密码以 MD5 摘要发送。
 */
public class TextCodec {

	/** 解码 result 中的单个字段值（Base64）。 */
	public static String decode(String value) {
		return HHEncryptUtils.decodeBase64(value);
	}

	/** 同 decode。 */
	public static String decodeValue(String value) {
		return HHEncryptUtils.decodeBase64(value);
	}

	/** 编码单个值（Base64），用于发给其它应用的 JSON 字段。 */
	public static String encode(String value) {
		return HHEncryptUtils.encodeBase64(value);
	}

	/** 密码摘要：与旧版 BasicDataManager 相同的 32 位 MD5。 */
	public static String encrypt(String value) {
		return HHEncryptUtils.encodeMD5_32(value);
	}

	/** 解码整段文本：先做 URL 解码，再 Base64 解码。 */
	public static String decodeText(String text) {
		// Uri.decode turns "%3D" back into "=" and leaves "+" unchanged, so "aGk%3D" becomes
		// "aGk=" and then "hi".
		return HHEncryptUtils.decodeBase64(Uri.decode(text));
	}
}
