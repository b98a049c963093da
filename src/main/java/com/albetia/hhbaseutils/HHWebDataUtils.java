/*
 * Sends blocking POST requests with OkHttp and returns the response text. The body is either a
 * URL-encoded form or a multipart form built from string maps. All three public methods build
 * their body and pass it to execute, which uses the one shared client.
 */
package com.albetia.hhbaseutils;

import com.zenvirix.ddm.api.ApiRequester;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步 POST 请求（旧版 *DataManager 使用，须在子线程调用）。
 * <p>
 *  返回响应体字符串；网络异常或非 2xx 响应返回 null。
 */
public class HHWebDataUtils {

	/**
	 * One shared OkHttpClient reuses its connection pool and threads across calls.
	 */
	private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
			.connectTimeout(30, TimeUnit.SECONDS)
			.readTimeout(60, TimeUnit.SECONDS)
			.writeTimeout(60, TimeUnit.SECONDS)
			.build();

	/**
	 * 表单 POST（application/x-www-form-urlencoded，UTF-8）。
	 */
	public static String sendPostRequest_B(String url, Map<String, String> params) {
		FormBody.Builder builder = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Null values become empty strings instead of failing the builder.
				builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		return execute(url, builder.build());
	}

	/**
	 * multipart POST：params 为文本字段，files 为 字段名 -> 本地文件路径。
	 */
	public static String sendPostRequest_B_D(String url, Map<String, String> params,
			Map<String, String> files) {
		return execute(url, buildMultipart(params, files).build());
	}

	/**
	 * multipart POST，另加一个文件字段 fileKey（本地路径 filePath）。
	 */
	public static String sendPostRequest_B_D(String url, Map<String, String> params,
			Map<String, String> files, String fileKey, String filePath) {
		MultipartBody.Builder builder = buildMultipart(params, files);
		// The extra file part is added after all the params and files parts.
		builder.addPart(ApiRequester.createFilePart(fileKey, filePath));
		return execute(url, builder.build());
	}

	private static MultipartBody.Builder buildMultipart(Map<String, String> params,
			Map<String, String> files) {
		// FORM sets the content type to multipart/form-data.
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		if (files != null) {
			for (Map.Entry<String, String> entry : files.entrySet()) {
				builder.addPart(ApiRequester.createFilePart(entry.getKey(), entry.getValue()));
			}
		}
		return builder;
	}

	private static String execute(String url, okhttp3.RequestBody body) {
		// Request.Builder.url throws IllegalArgumentException for a malformed URL, and this line
		// is outside the try, so that error reaches the caller instead of returning null.
		Request request = new Request.Builder().url(url).post(body).build();
		// try-with-resources closes the response, which releases its connection.
		try (Response response = CLIENT.newCall(request).execute()) {
			if (!response.isSuccessful() || response.body() == null) {
				LogUtils.info("HHWebDataUtils", url + " http " + response.code());
				return null;
			}
			// string() reads the whole body into memory.
			return response.body().string();
		} catch (Exception e) {
			LogUtils.info("HHWebDataUtils", url + " " + e);
			return null;
		}
	}
}
