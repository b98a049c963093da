/*
 * Reads fields from the JSON response strings returned by the data managers: an integer status
 * code, a Base64-encoded payload, a raw field value and the msg text. Empty input and JSON parse
 * failures produce a fallback value (-1 or an empty string) instead of a JSONException.
 */
package merry.koreashopbuyer.data;

import android.text.TextUtils;

import com.albetia.hhbaseutils.HHEncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {
	/**
	 * 获取json串中的code值
	 * 
	 * @param json
	 *            json串
	 * @return code值，解析失败为-1
	 */
	public static int getResponceCode(String json) {
		return getResponceCode(json, "code");
	}

	/**
	 * 获取json串中指定名称的code值
	 * 
	 * @param json
	 *            json串
	 * @param name
	 *            code的key
	 * @return code值，解析失败为-1
	 */
	public static int getResponceCode(String json, String name) {
		int code = -1;
		// 判断json不为null
		if (!TextUtils.isEmpty(json)) {
			// 利用jsonobject获取json中的值
			JSONObject object;
			try {
				object = new JSONObject(json);
				// getString accepts the code as either a JSON number or a string, so {"code":200}
				// and {"code":"200"} both give 200.
				code = Integer.valueOf(object.getString(name));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return code;
	}

	/**
	 * 获取json串中的results值
	 * 
	 * @param json
	 *            json串
	 * @param method_name
	 *            方法名称
	 * @param value_name
	 *            json中的key
	 * @return
	 */
	public static String getResult(String json, String method_name,
			String value_name) {
		try {
			String result = "";
			JSONObject object = new JSONObject(json);
			result = object.getString(method_name);
			if (TextUtils.isEmpty(value_name)) {
				// With no value_name, the whole method_name field is treated as Base64 text and
				// decoded.
				result = HHEncryptUtils.decodeBase64(result);
			} else {
				// Otherwise the field's text is parsed as a nested JSON object, and only its
				// value_name entry is decoded. For example, {"m":{"list":"<base64>"}} with "m" and
				// "list" decodes the list value.
				object = new JSONObject(result);
				result = HHEncryptUtils.decodeBase64(object
						.getString(value_name));
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception along the way, such as a missing key or a non-object field, yields an
			// empty string.
			return "";
		}
	}

	/**
	 * 获取参数中的指定对象
	 * 
	 * @param json
	 *            json串
	 * @param key
	 *            json串中的key值： result，list等
	 * @return 指定key的值
	 */
	public static String getParamInfo(String json, String key) {
		// 判断json不为null
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				// optString returns a fallback for a missing key instead of throwing, so only
				// malformed JSON reaches the catch.
				String info = object.optString(key);
				if (TextUtils.isEmpty(info)) {
					info = "";
				}
				return info;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public static String getHintMsg(String json) {
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				String msg = object.optString("msg");
				if (TextUtils.isEmpty(json)) {
					msg = "";
				}
				return msg;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
}
