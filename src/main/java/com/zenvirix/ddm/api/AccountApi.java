/*
 * Builds string parameter maps for account endpoints and hands them to ApiRequester against one
 * fixed recharge-service base URL. Calls come in two styles: getRechargeCount passes the Call
 * callback together with a raw-string listener and an error consumer, while the balance and
 * change-record queries use the simple form that takes only the Call callback. Every map holds
 * plain strings, so numeric page values are turned into text by string concatenation before
 * sending.
 */
package com.zenvirix.ddm.api;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import retrofit2.Call;

public class AccountApi {
    /**
     * Full request shape, sent with the token-free ApiRequester call: callback receives the Call
     * object, listener receives that Call with the raw response string, and errorConsumer receives
     * it with the failure.
     */
    private static void requestRechargeApi(String functionName, Map<String, String> params,
                                           Consumer<Call<String>> callback,
                                           BiConsumer<Call<String>, String> listener,
                                           BiConsumer<Call<String>, Throwable> errorConsumer) {
        String url = "https://mblcapi.shop-api.example/";
        ApiRequester.requestWithoutToken(url, functionName, params, callback, listener, errorConsumer);
    }

    /**
     * Same base URL as requestRechargeApi, but only the Call callback is passed on, so no listener
     * or error consumer is registered here.
     */
    private static void requestRechargeApiSimple(String functionName, Map<String, String> params, Consumer<Call<String>> callback) {
        ApiRequester.requestSimple("https://mblcapi.shop-api.example/", functionName, params, callback);
    }

    /**
     * @param userId
     * @param callback
     */
    public static void getRechargeCount(String userId, Consumer<Call<String>> callback,
                                        BiConsumer<Call<String>, String> listener,
                                        BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        requestRechargeApi("getrechargecount", params, callback, listener, errorConsumer);
    }

    /**
     * 获取用户账户信息
     *
     * @param userId   用户id
     * @param page     页码
     * @param status   账户变动状态
     * @param callback
     */
    public static void getUserBalance(String userId, int page, String status, Consumer<Call<String>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("status", status);
        // A page of 2 becomes "2"; the page size below is fixed at 30 rows and cannot be chosen by
        // the caller.
        params.put("page", page + "");
        params.put("page_size", "30");
        requestRechargeApiSimple("userbalance", params, callback);
    }

    /**
     * 账户变化记录
     *
     * @param userId   用户id
     * @param page     页码
     * @param status   账户变动状态
     * @param callback
     */
    public static void getAccountChangeRecord(String userId, int page, String status, Consumer<Call<String>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("status", status);
        params.put("page", page + "");
        params.put("page_size", "30");
        // Same parameters and fixed page size as getUserBalance; only the function name sent to
        // the server differs.
        requestRechargeApiSimple("useraccountchangerecord", params, callback);
    }
}
