/*
 * Fills plain model objects from JSON through reflection. parseObject creates the instance with
 * its no-arg constructor and walks the declared fields: ArrayList fields recurse through
 * parseArray using the list's element type, fields with the InstanceModel annotation recurse into
 * parseObject, and every other field is set to a string, optionally run through TextCodec.decode.
 * The parseModel wrappers first read a status field at the top level and parse the result field
 * only when the status matches, logging and swallowing any exception. Fields outside the two
 * recursive cases must accept a String value.
 */
package com.albetia.hhbaseutils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModelParser {
	private static boolean isIgnored(Field field) {
		// Fields whose names end in "Ignore" are skipped even without the annotation.
		if (field.getName().endsWith("Ignore")) {
			return true;
		}
		return hasAnnotation(field, "com.albetia.hhbaseutils.imp.Ignore");
	}

	private static boolean isInstanceModel(Field field) {
		return hasAnnotation(field, "com.albetia.hhbaseutils.imp.InstanceModel");
	}

	/**
	 * 判断field拥有annotationName注解
	 */
	private static boolean hasAnnotation(Field field, String annotationName) {
		Annotation annotations[] = field.getDeclaredAnnotations();
		for (Annotation annotation : annotations) {
			// Matches on the text of the annotation, e.g. "@com.albetia.hhbaseutils.imp.Ignore()"
			// contains the name being searched for.
			if (annotation.toString().contains(annotationName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取JSON对象
	 */
	@SuppressWarnings("unchecked")
	public static <T> T parseObject(Class<T> clazz, JSONObject json, boolean allCode) throws Exception {
		if (json != null) {
			Object o = clazz.newInstance();
			// Only fields declared on clazz itself are filled; superclass fields are left
			// untouched.
			for (Field field : clazz.getDeclaredFields()) {
				field.setAccessible(true);
				if (isIgnored(field)) { // 是否过滤掉 这个字段
					continue;
				}
				String jsonKey = field.getName();
				// The type must be exactly ArrayList with a class as its type argument; a field
				// declared as List falls through to the string branch.
				if (field.getType().equals(ArrayList.class)) {

					Class<?> listClz = (Class<?>) ((ParameterizedType) field
							.getGenericType()).getActualTypeArguments()[0];
					field.set(o, parseArray(listClz, json.optJSONArray(jsonKey),
							allCode));
				} else if (isInstanceModel(field)) {

					field.set(o, parseObject(field.getType(),
							json.optJSONObject(jsonKey), allCode));
				} else {
					// optString yields an empty string for a missing key, so absent keys become ""
					// rather than null.
					String resultStr = json.optString(jsonKey);
					if (allCode) {
						resultStr = TextCodec.decode(resultStr);
					}
					// Setting a String on a field of any other type throws
					// IllegalArgumentException, which leaves this method.
					field.set(o, resultStr);

				}
			}
			return (T) o;
		} else {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T parseJson(Class<T> clazz, String json, boolean allCode)
			throws Exception {
		return parseObject(clazz, new JSONObject(json), allCode);
	}

	@SuppressWarnings("unchecked")
	/**
	 * 解析JSON数组
	 */
	public static <T> ArrayList<T> parseArray(Class<T> listClz,
			JSONArray array, boolean allCode) throws Exception {
		if (array != null) {
			ArrayList<T> list = new ArrayList<T>();
			for (int i = 0; i < array.length(); i++) {
				// An element that is not an object gives null, and parseObject returns null for
				// it, so the list keeps a null at that index.
				JSONObject json = array.optJSONObject(i);
				list.add(parseObject(listClz, json, allCode));
			}
			return list;
		} else {
			return null;
		}
	}

	/**
	 * 解析json中的model
	 */
	public static <T> T parseModelIf(String jsonFieldName, String ifValue,
			String resultFieldName, Class<T> clazz, String json, boolean allCode) {
		T model = null;
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// The empty instance is created before the status check. A mismatched status
				// therefore returns an empty model, not null, while a matching status with a
				// missing result object returns null.
				model = clazz.newInstance();
				String state = jsonObject.optString(jsonFieldName);
				// ifValue must not be null.
				if (ifValue.equals(state)) {
					model = parseObject(clazz,
							jsonObject.optJSONObject(resultFieldName), allCode);
				}
			} catch (Exception e) {
				LogUtils.infoWithThrowable("HHModelUtils", "getModel", e);
			}
		}
		return model;
	}

	public static <T> T parseModelIfCode(String jsonFieldName, String resultFieldName,
			Class<T> clazz, String json, boolean allCode) {
		// Always compares the status against the string "100".
		return parseModelIf(jsonFieldName, "100", resultFieldName, clazz, json, allCode);
	}

	/**
	 * 把JSON中的数组转换为listModel
	 */
	public static <T> List<T> parseModelListIf(String jsonFieldName,
			String ifValue, String resultFieldName, Class<T> clazz,
			String json, boolean allCode) {
		List<T> list = null;
		if (json != null) {
			try {
				// The empty list is assigned first, so a status mismatch or a parse error returns
				// an empty list. A matching status whose result array is missing returns null
				// through parseArray.
				list = new ArrayList<T>();
				JSONObject jsonObject = new JSONObject(json);
				String state = jsonObject.optString(jsonFieldName);
				if (ifValue.equals(state)) {
					list = parseArray(clazz,
							jsonObject.optJSONArray(resultFieldName), allCode);
				}
			} catch (Exception e) {
				LogUtils.infoWithThrowable("HHModelUtils", "getModelList", e);
			}
		}
		return list;
	}

	public static <T> List<T> parseModelListIfCode(String jsonFieldName,
			String resultFieldName, Class<T> clazz, String json, boolean allCode) {
		return parseModelListIf(jsonFieldName, "100", resultFieldName, clazz, json,
				allCode);
	}

	public static <T> List<T> parseResultList(Class<T> clazz, String json) {
		// Reads status from "code" and data from "result", with decoding turned on.
		return parseModelListIf("code", "100", "result", clazz, json, true);
	}

	public static <T> T parseResultModel(Class<T> clazz, String json) {
		return parseModelIf("code", "100", "result", clazz, json, true);
	}
}
