/*
 * Starts a WeChat payment from server-supplied order fields. getInstance lazily creates one shared
 * API handle, registers the app, and creates one reusable PayReq. pay checks the installed
 * client's support level, then either fills and sends that request or shows a toast. getInstance
 * must run before pay, because api and req stay null until then.
 */
package net.sourceforge.gallarel;

import android.content.Context;

import com.albetia.hhbaseutils.MessageHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.WXRechargeModel;

/**
 * 
 * 功能: 微信支付工具
 */
public class WXPayTools {

	private static IWXAPI api;
	private static WXPayTools tools;
	static PayReq req;

	private WXPayTools() {
	}

	/**
	 * Only the first call's context is used to create the API handle, and later contexts are
	 * ignored.
	 */
	public static WXPayTools getInstance(Context context) {
		if (null == tools) {
			tools = new WXPayTools();
			api = WXAPIFactory.createWXAPI(context, null);
			api.registerApp("YOUR_WX_APP_ID");
			req = new PayReq();
		}
		return tools;
	}

	public void pay(Context context, WXRechargeModel model) {
		// Payment proceeds only when the client's reported API level is at least this constant.
		boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
		if (isPaySupported) {
			genPayReq(model);
		} else {
			MessageHelper.getInstance().showToast(context,
					R.string.wx_pay_not_support);
		}
	}

	/** 生成支付请求并发送 */
	private void genPayReq(WXRechargeModel model) {
		req.appId = model.getAppid();
		req.partnerId = model.getPartnerid();
		req.prepayId = model.getPrepayid();
		req.packageValue = model.getPackageValue();
		req.nonceStr = model.getNoncestr();
		req.timeStamp = model.getTimestamp();
		req.sign = model.getSign();
		// The same static PayReq is overwritten and resent for each payment.
		api.sendReq(req);
	}

}
