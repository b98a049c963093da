/*
 * Sends an order number and a payment method to the account server through BaseDataManager and
 * returns the reply as it is.
 */
package merry.koreashopbuyer.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 华信账号相关的同步请求（须在子线程调用），返回服务端原始JSON。
 */
public class HuaxinApi {

	/**
	 * 获取订单的支付信息（支付宝、微信或华信支付所需的数据）
	 *
	 * @param sellNo 订单号
	 * @param payWay 支付方式：1支付宝 2微信 3华信 4余额
	 * @return 原始响应JSON
	 */
	public static String getOrderPayInfo(String sellNo, String payWay) {
		// payWay is passed as its string code, for example "4" for balance, with no check here.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sell_no", sellNo);
		map.put("pay_way", payWay);
		// Endpoint name not in source; nearest listed: "paymentbuysell" (payment of an account order).
		return BaseDataManager.getRequestResult("http://buyapi.account-service.example/", "paymentbuysell", map);
	}
}
