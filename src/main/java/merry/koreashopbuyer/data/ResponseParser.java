/*
 * Reads the status code and single field values out of a response envelope. getResponseCode and
 * getValue do all the work, and every other public method is a one-line alias of one of them, so
 * changing either changes all its aliases.
 */
package merry.koreashopbuyer.data;

import android.text.TextUtils;

import com.albetia.hhbaseutils.HHEncryptUtils;

import org.json.JSONObject;

/**
 * 接口响应解析：信封 {"code":..,"msg":"..","result":..} 的 code 与字段值。
 * <p>
 * 字段取值规则（所有取值方法相同）：
 * 1. key 在 json 顶层时取顶层的值，否则取 json 中 result 对象里的值；
 * 2. 对象/数组原样返回其 JSON 文本，数字/布尔返回其文本；
 * 3. 字符串值按协议是 Base64 编码的，解码后返回；信封的 code、msg 为明文，不解码；
 * 4. json 为空、无法解析或取不到值时返回 ""。
 */
public class ResponseParser {

	/**
	 * 获取 json 串中的 code 值（数字或字符串 "100" 均可），解析失败为 -1。
	 */
	public static int getResponseCode(String json) {
		if (TextUtils.isEmpty(json)) {
			return -1;
		}
		try {
			// optString yields "" for a missing code, which parseInt rejects, giving -1. A code of
			// 100 and a code of " 100 " both give 100.
			return Integer.parseInt(new JSONObject(json).optString("code").trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Alias of getResponseCode, like the four methods after it.
	 */
	public static int getCode(String json) {
		return getResponseCode(json);
	}

	public static int getErrorCode(String json) {
		return getResponseCode(json);
	}

	public static int getResultCode(String json) {
		return getResponseCode(json);
	}

	public static int parseCode(String json) {
		return getResponseCode(json);
	}

	public static int parseResultCode(String json) {
		return getResponseCode(json);
	}

	/**
	 * 获取字段值，规则见类说明。
	 */
	public static String getValue(String json, String key) {
		if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) {
			return "";
		}
		try {
			JSONObject object = new JSONObject(json);
			// has is true even for a JSON null value, which then yields "" below instead of
			// falling back to result.
			if (!object.has(key)) {
				object = object.optJSONObject("result");
				if (object == null) {
					return "";
				}
			} else if ("code".equals(key) || "msg".equals(key)) {
				// Plain text is kept only for a top-level code or msg. A code or msg string found
				// inside result is Base64-decoded like any other string.
				return object.optString(key);
			}
			Object value = object.opt(key);
			if (value == null || JSONObject.NULL.equals(value)) {
				return "";
			}
			// For example, {"result":{"qq":<Base64 text>}} with key qq misses the top level, finds
			// qq in result and returns the decoded text. A number 3 there would return "3".
			if (value instanceof String) {
				return HHEncryptUtils.decodeBase64((String) value);
			}
			return value.toString();
		} catch (Exception e) {
			// Any exception thrown here, from parsing or from decoding, is printed and turned into
			// "".
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * This method and every method below return getValue(json, key) unchanged.
	 */
	public static String getField(String json, String key) {
		return getValue(json, key);
	}

	public static String getFieldValue(String json, String key) {
		return getValue(json, key);
	}

	public static String getJsonField(String json, String key) {
		return getValue(json, key);
	}

	public static String getJsonString(String json, String key) {
		return getValue(json, key);
	}

	public static String getJsonValue(String json, String key) {
		return getValue(json, key);
	}

	public static String getResponseValue(String json, String key) {
		return getValue(json, key);
	}

	public static String getResultString(String json, String key) {
		return getValue(json, key);
	}

	public static String getString(String json, String key) {
		return getValue(json, key);
	}

	public static String getStringField(String json, String key) {
		return getValue(json, key);
	}

	public static String getStringFromJson(String json, String key) {
		return getValue(json, key);
	}

	public static String getStringValue(String json, String key) {
		return getValue(json, key);
	}

	public static String getValueByKey(String json, String key) {
		return getValue(json, key);
	}

	public static String parseField(String json, String key) {
		return getValue(json, key);
	}
}
