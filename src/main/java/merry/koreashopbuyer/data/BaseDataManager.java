/*
 * Sends legacy form POSTs through HHWebDataUtils, with overloads for a default server, an explicit
 * server and a multipart upload.
 */
package merry.koreashopbuyer.data;

import com.albetia.hhbaseutils.HHWebDataUtils;

import java.util.Map;

/**
 * 旧版数据接口的同步请求：POST 到 baseUrl + 方法名，返回响应字符串（失败为 null）。
 */
public class BaseDataManager {
	/**
	 * 未指定服务器时使用的地址（goodslistbyindexbuyer 与同系列的 goodslistbyindexcategory /
	 * goodslistbyindexbrand 在这台服务器上）。
	 */
	private static final String DEFAULT_BASE_URL = "http://goods.example/";

	public static String getRequestResult(String methodName, Map<String, String> params) {
		// Same as the three-argument form, with DEFAULT_BASE_URL as the server.
		return getRequestResult(DEFAULT_BASE_URL, methodName, params);
	}

	public static String getRequestResult(String baseUrl, String methodName,
			Map<String, String> params) {
		// baseUrl and methodName are joined without a separator, so baseUrl must end in a slash.
		return HHWebDataUtils.sendPostRequest_B(baseUrl + methodName, params);
	}

	/**
	 * 带文件的请求（multipart），files 为 字段名 -> 本地文件路径。
	 */
	public static String getRequestResult(String baseUrl, String methodName,
			Map<String, String> params, Map<String, String> files) {
		return HHWebDataUtils.sendPostRequest_B_D(baseUrl + methodName, params, files);
	}
}
