/*
 * Static wrappers for the master and apprentice features. Each method packs its arguments into a
 * form map under fixed keys and hands it to getResult, which posts to BASE_URL plus a path name
 * and returns the response string unchanged. Every call blocks until the request finishes, so
 * callers must run it off the main thread. No state is shared between calls.
 */
package merry.koreashopbuyer.data;

import com.albetia.hhbaseutils.HHWebDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 师徒（师傅、徒弟）数据接口：同步请求，返回响应字符串（失败为 null）。
 * The source names none of these endpoints; each is named after its method, as each says.
 */
public class ApiRequestBuilder {

	private static final String BASE_URL = "http://mapi.shopapi.example/";

	/**
	 * 徒弟查看自己的师傅信息
	 */
	public static String getMasterInfo(String userId) {
		// Sends only the caller's user_id.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		// Endpoint name not in source; named after the method.
		return getResult("masterinfo", map);
	}

	/**
	 * 徒弟解除师徒关系
	 */
	public static String relieveMasterRelation(String userId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		// Endpoint name not in source; named after the method.
		return getResult("relievemasterrelation", map);
	}

	/**
	 * 徒弟举报师傅失职
	 */
	public static String reportMasterBreak(String userId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		// Endpoint name not in source; named after the method.
		return getResult("reportmasterbreak", map);
	}

	/**
	 * 拜师资质检查
	 */
	public static String buildRequest(String userId) {
		// Sends user_id to the qualification path, not to a path named after this method.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		// Endpoint name not in source; named after the check (the older adapter's UserDataManager.qualification).
		return getResult("qualification", map);
	}

	/**
	 * 师傅同意徒弟申请
	 */
	public static String agreeApply(String userId, String shoutuId) {
		// The master-side calls send the caller's user_id together with shoutu_id, under exactly
		// these key names.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("shoutu_id", shoutuId);
		// Endpoint name not in source; named after the method.
		return getResult("agreeapply", map);
	}

	/**
	 * 师傅拒绝徒弟申请
	 */
	public static String refuseApply(String userId, String shoutuId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("shoutu_id", shoutuId);
		// Endpoint name not in source; named after the method.
		return getResult("refuseapply", map);
	}

	/**
	 * 师傅开除徒弟
	 */
	public static String expelStudent(String userId, String shoutuId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("shoutu_id", shoutuId);
		// Endpoint name not in source; named after the method.
		return getResult("expelstudent", map);
	}

	/**
	 * 发布招徒所需支付的积分
	 */
	public static String getPublishFees(String userId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		// Endpoint name not in source; named after the method.
		return getResult("publishfees", map);
	}

	/**
	 * 发布招徒信息
	 */
	public static String publishRecruit(String userId, String qq, String request) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("qq", qq);
		// The request text goes out under the key recruit_apprentice_requirment, spelled exactly
		// as here; renaming the key changes what is sent.
		map.put("recruit_apprentice_requirment", request);
		// Endpoint name not in source; named after the method.
		return getResult("publishrecruit", map);
	}

	/**
	 * 扩大徒弟数量的说明
	 */
	public static String getExpandInfo(String userId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		// Endpoint name not in source; named after the method.
		return getResult("expandinfo", map);
	}

	/**
	 * 扩大徒弟数量
	 */
	public static String expandStudentCount(String userId, String count) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		// count is passed through as a string with no check here.
		map.put("expand_count", count);
		// Endpoint name not in source; named after the method.
		return getResult("expandstudentcount", map);
	}

	private static String getResult(String methodName, Map<String, String> map) {
		// The URL is plain concatenation: BASE_URL ends in a slash, so a methodName such as
		// agreeapply must not start with one or the path gets a double slash.
		return HHWebDataUtils.sendPostRequest_B(BASE_URL + methodName, map);
	}
}
