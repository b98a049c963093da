/*
 * Starts the client's payment screen from an order string. parseOrderInfo cuts the string into a
 * PayRequest, checkArgs validates it, and startPayment copies the fields back into a map under the
 * original key names. The PayRequest fields serve as slots for those keys: app_id goes into
 * redirectUri, biz_content into notifyUrl, and so on.
 */
package com.albetia.hxhk.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.albetia.hxhk.model.PayRequest;
import com.albetia.hxhk.util.Logger;

import java.util.HashMap;

/**
 * 支付的逻辑
 */
public class PaymentLauncher {

    private static final String TAG = PaymentLauncher.class.getSimpleName();

    /**
     * 发送支付的界面
     *
     * @param context
     * @param params
     * @return
     */
    public static synchronized boolean startPayment(Context context, String params) {

        if (TextUtils.isEmpty(params)) {
            Logger.info(TAG, "order info is null or empty");
            return false;
        }

        Intent intent = new Intent();
        intent.setClassName("com.albetia.business.im",
                "com.albetia.business.im.tools.common.AgentActivity");
        intent.putExtra("key_action", 2);


        //判断请求操作对象是否有效
        PayRequest request;
        // When any key after app_id is missing, indexOf returns -1 as an end index. substring then
        // throws StringIndexOutOfBoundsException, which is a subclass of the exception caught
        // here.
        try {
            request = parseOrderInfo(params);
        } catch (IndexOutOfBoundsException e) {
            Logger.info(TAG, "order info format invalid");
            return false;
        }
        if (!request.checkArgs())
        {
            Logger.info(TAG, "checkArgs fail,param invalid");
            return false;
        }else {

            HashMap<String, String> post = new HashMap<>();
            // Each key reads back the field parseOrderInfo filled for it, so the map has the same
            // keys and values as the order string.
            post.put("app_id", request.redirectUri);
            post.put("biz_content", request.notifyUrl);
            post.put("charset", request.state);
            post.put("format", request.nonce);
            post.put("method", request.appId);
            post.put("notify_url", request.orderId);
            post.put("sign", request.merchantId);
            post.put("sign_type", request.scope);
            post.put("timestamp", request.amount);
            post.put("version",request.currency);

            intent.putExtra("param", post);
            intent.putExtra("app_package", context.getPackageName());

            try {
                ((Activity)context).startActivity(intent);
                return true;
            } catch (Exception e) {
                Logger.error(TAG, "send fail, " + e.getMessage());
                return false;
            }

        }


    }

    /**
     * Keys must appear in exactly this order, and each value runs from the end of its key to the
     * start of the next key. Example:
     * "app_id=A&biz_content=B&charset=C&format=D&method=E&notify_url=F&sign=G&sign_type=H&timestamp=I&version=J"
     * gives redirectUri "A", notifyUrl "B", and so on. currency gets "J", everything after
     * "&version=". Each added offset equals the length of its key, for instance 13 for
     * "&biz_content=".
     */
    private static synchronized PayRequest parseOrderInfo(String params) {

        PayRequest request = new PayRequest();

        request.redirectUri = params.substring(params.indexOf("app_id=") + 7,params.indexOf("&biz_content="));
        request.notifyUrl = params.substring(params.indexOf("&biz_content=") +13,params.indexOf("&charset="));
        request.state = params.substring(params.indexOf("&charset=")+9,params.indexOf("&format="));
        request.nonce =params.substring(params.indexOf("&format=")+8,params.indexOf("&method="));
        request.appId= params.substring(params.indexOf("&method=")+8,params.indexOf("&notify_url="));
        request.orderId= params.substring(params.indexOf("&notify_url=")+12,params.indexOf("&sign="));
        request.merchantId= params.substring(params.indexOf("&sign=")+6,params.indexOf("&sign_type="));
        request.scope= params.substring(params.indexOf("&sign_type=")+11,params.indexOf("&timestamp="));
        request.amount= params.substring(params.indexOf("&timestamp=")+11,params.indexOf("&version="));
        request.currency= params.substring(params.indexOf("&version=")+9);

        return request;
    }
}
