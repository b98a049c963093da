/*
 * Builds a two-field form and sends it through BaseDataManager to a server other than its default
 * one.
 */
package merry.koreashopbuyer.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 按类型记录用户的查看时间（同步请求，须在子线程调用），
 * 服务端据此清零对应入口的新消息数；返回服务端原始JSON。
 */
public class CollectApi {

	/**
	 * @param userId 用户ID
	 * @param type   时间类型（如 "1" 热销款）
	 * @return 原始响应JSON
	 */
	public static String requestByType(String userId, String type) {
		// type is sent as given under time_type, and an unknown type is not rejected here.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("time_type", type);
		// Endpoint name not in source; nearest listed: "updateusertime" (UserApi2.updateUserTime sends the same fields).
		return BaseDataManager.getRequestResult("https://musrapi.service.example/", "updateusertime", map);
	}
}
