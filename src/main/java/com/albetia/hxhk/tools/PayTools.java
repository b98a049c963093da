/*
 * Starts a payment in the host app. pay parses a signed order string with getOrderRequestParam and
 * rejects it if parsing fails or checkArgs refuses it. It then copies the fields into a map and
 * launches AgentActivity with key_action 2 and the caller's package name. Both methods are
 * synchronized on the class, so concurrent calls run one at a time.
 */
package com.albetia.hxhk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.albetia.hxhk.model.HHPayReq;
import com.albetia.hxhk.util.Logger;

import java.util.HashMap;

/**
 * 支付模块
 */
public class PayTools {

	private static final String TAG = PayTools.class.getSimpleName();

	/**
	 * 支付
	 * @param mContext
	 * @param orderInfo 订单实体
	 * @return boolean
	 */
	public static  synchronized boolean pay(Context mContext, String orderInfo){

		// Starts false, so every early return reports failure; only a completed startActivity sets
		// it true.
		boolean result = false;

		if(TextUtils.isEmpty(orderInfo)){
			Logger.info(TAG,"order info is null or empty");
			return result;
		}
		Intent intent = new Intent();
		intent.setClassName("com.albetia.business.im", "com.albetia.business.im.tools.common.AgentActivity");
		intent.putExtra("key_action",2);
		HHPayReq req;
		// A missing key makes indexOf return -1, and substring then throws
		// StringIndexOutOfBoundsException, a subclass of IndexOutOfBoundsException, so a malformed
		// order is logged and rejected here.
		try {
			req = getOrderRequestParam(orderInfo);
		}catch (IndexOutOfBoundsException e){
			Logger.info(TAG,"order info format invalid");
			return result;
		}
		if(!req.checkArgs()){
			Logger.info(TAG,"checkArgs fail,param invalid");
			return result;
	    }
		HashMap<String,String> map = new HashMap<>();
		map.put("app_id",req.app_id);
		map.put("biz_content",req.biz_content);
		map.put("charset",req.charset);
		map.put("format",req.format);
		map.put("method",req.method);
		map.put("notify_url",req.notify_url);
		map.put("sign",req.sign);
		map.put("sign_type",req.sign_type);
		map.put("timestamp",req.timestamp);
		map.put("version",req.version);
		intent.putExtra("param",map);
		intent.putExtra("app_package",mContext.getPackageName());
		// Plain startActivity: the payment outcome is not returned here, and a non-Activity
		// context fails the cast and yields false.
		try {
			((Activity) mContext).startActivity(intent);
			result = true;
		}catch (Exception e){
			Logger.error(TAG,"send fail, "+e.getMessage());
		}

		return result;
	}



	/**
	 * 将包含的请求参数转化成体对象
	 *
	 * @return
	 */
	private static synchronized HHPayReq getOrderRequestParam (String orderInfo){
		// Each field is the text between its own key and the next one, so the keys must appear in
		// exactly this order. For "app_id=7&biz_content=x&charset=..." app_id starts at
		// indexOf("app_id=")+7 and ends at "&biz_content=", giving "7".
		HHPayReq payRsp = new HHPayReq();
		payRsp.app_id = orderInfo.substring(orderInfo.indexOf ("app_id=") + "app_id=".length(),
				orderInfo.indexOf ("&biz_content="));
		payRsp.biz_content = orderInfo.substring(orderInfo.indexOf("&biz_content=") + "&biz_content=".length(),
				orderInfo.indexOf ("&charset="));
		payRsp.charset = orderInfo.substring(orderInfo.indexOf("&charset=") + "&charset=".length(),
				orderInfo.indexOf ("&format="));
		payRsp.format = orderInfo.substring(orderInfo.indexOf ("&format=") +
				"&format=".length(), orderInfo.indexOf ("&method="));
		payRsp.method = orderInfo.substring(orderInfo.indexOf ("&method=") +
				"&method=".length(), orderInfo.indexOf("&notify_url="));
		payRsp.notify_url = orderInfo.substring(orderInfo.indexOf("&notify_url=") +
				"&notify_url=".length(), orderInfo.indexOf ("&sign="));
		payRsp.sign = orderInfo.substring (orderInfo.indexOf ("&sign=") + "&sign=".length(),
				orderInfo.indexOf ("&sign_type="));
		payRsp.sign_type = orderInfo.substring(orderInfo.indexOf ("&sign_type=") +
				"&sign_type=".length(), orderInfo.indexOf ("&timestamp="));
		payRsp.timestamp = orderInfo.substring(orderInfo.indexOf ("&timestamp=") +
				"&timestamp=".length(), orderInfo.indexOf ("&version="));
		// version runs to the end of the string, so it must be the last key.
		payRsp.version = orderInfo.substring(orderInfo.indexOf ("&version=") +
				"&version=".length());
		return payRsp;
	}

}
