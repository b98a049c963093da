/*
 * Builds HTTP requests through util.RequestBuilder and turns their JSON replies into ResultBean
 * objects for the caller's callbacks. Each public entry point wires a success path into
 * parseResponse and a failure path into handleFailure. On HTTP 401, handleFailure asks
 * TokenRefresher to refresh. The refresher's first callback rebuilds the same request with new
 * headers and parses its reply the same way. Any other error, a failed refresh or a failed retry
 * goes to the failure callback when one is given. A request is retried at most once, because the
 * retry's failure does not pass through handleFailure again.
 */
package com.zenvirix.network;

import io.reactivex.functions.BiConsumer;

import android.util.Log;

import com.google.gson.Gson;
import com.zenvirix.ddm.base.KShopBuyerApplacation;
import com.zenvirix.hhsoftsdkkit.model.ResultBean;
import com.zenvirix.hhsoftsdkkit.util.HeaderUtils;
import com.zenvirix.hhsoftsdkkit.util.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import merry.koreashopbuyer.auth.TokenRefresher;
import merry.koreashopbuyer.util.UserPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.HttpException;

public class NetworkUtils {
    //构造带泛型参数的类型
    static ParameterizedType newParameterizedType(final Class rawType, final Type... typeArguments) {
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return typeArguments;
            }

            @Override
            public Type getRawType() {
                return rawType;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }

        /**
         * 统一网络请求工具
         *
         * @param useToken               401重新请求时是否携带token
         * @param url                    请求地址
         * @param method                 请求方式
         * @param requestType            请求类型
         * @param resultType             返回数据类型  1.代表result为object 2.代表result为list
         * @param dataClass              用于解析的数据Class
         * @param tag                    标记
         * @param params                 Map格式的参数
         * @param orderedParams          LinkedHashMap有序的参数
         * @param headers                请求头参数
         * @param successCallBack        成功回调
         * @param failureCallBack        失败回调
         */
        public static Call<String> requestWithParams(final boolean useToken, final String url, final util.HttpMethod method, util.RequestType requestType, final int resultType, final Class dataClass,final String tag, final Map<String,String> params, final LinkedHashMap<String, String> orderedParams, Map<String,String> headers, final BiConsumer<Call<String>, ResultBean> successCallBack, final BiConsumer<Call<String>, Throwable> failureCallBack) {
        // The failure lambda captures every original argument because handleFailure needs them to
        // rebuild the same request after a 401. The headers are left out, since the retry builds
        // its own map.
        return new util.RequestBuilder()
                .url(url)
                .tag(tag)
                .method(method)
                .requestType(requestType)
                .headers(headers)
                .params(params)
                .orderedParams(orderedParams)
                .onSuccess((callback, respString)-> onRequestSuccess(resultType, dataClass, successCallBack, callback, respString))
                .onFailure((callback, t) -> onRequestFailure(method, requestType, useToken, resultType, dataClass, url, tag, params, orderedParams, successCallBack, failureCallBack, callback, t))
                .build();
    }

    /**
     * Adapts the builder's success callback shape to parseResponse. A JSON or Gson exception
     * thrown there is rethrown to whatever invokes this lambda.
     */
    private static void onRequestSuccess(int resultType,Class dataClass, BiConsumer<Call<String>, ResultBean> callback, Call<String> c, String resp) throws Exception {
            parseResponse(c, resp, resultType, dataClass, callback);
        }
    //失败时回调
    private static void onRequestFailure(util.HttpMethod method, util.RequestType requestType, boolean useToken, int resultType, Class dataClass, String url, String tag, Map<String,String> params, LinkedHashMap<String, String> orderedParams, BiConsumer<Call<String>, ResultBean> successCallBack, BiConsumer<Call<String>, Throwable> failureCallBack, Call<String> c, Throwable t) throws Exception{
            // Forwards the original url so a retry after a 401 targets the same address.
            handleFailure(method, requestType, useToken, resultType, dataClass, url, tag, params, orderedParams, c, t, successCallBack, failureCallBack);
        }
        /**
         * 统一请求（默认）
         * url 设置为空
         */
        public static Call<String> requestWithDefaults(final boolean useToken, final util.HttpMethod method, util.RequestType requestType, final int resultType, final Class dataClass, final String tag, final Map<String,String> params, final LinkedHashMap<String, String> orderedParams, final BiConsumer<Call<String>, ResultBean> successCallBack, final BiConsumer<Call<String>, Throwable> failureCallBack) {
            //默认请求头参数
            Map<String,String> headers=new HashMap<>();
            headers.put("",HeaderUtils.getHeaderValue(KShopBuyerApplacation.getAppContext2()));//无key
            // These default headers are used only for the first attempt. A retry after a 401
            // builds a fresh header map without them.
            headers.put("platform","2");
                // Differs from requestWithParams only in its built-in headers and url. Success and
                // failure still end in the same parseResponse and handleFailure.
                return new util.RequestBuilder()
                        .url("")
                        .tag(tag)
                        .method(method)
                        .requestType(requestType)
                        .headers(headers)
                        .params(params)
                        .orderedParams(orderedParams)
                        .onSuccess((callback,respString)-> onRequestSuccessRetry(resultType, dataClass, successCallBack, callback, respString))
                        .onFailure((callback, t) -> onRequestFailureRetry(method, requestType, useToken, resultType, dataClass, tag, params, orderedParams, successCallBack, failureCallBack, callback, t))
                        .build();
        }

        /**
         * Despite its name, this handles the first attempt of requestWithDefaults and parses its
         * reply exactly as the other success paths do.
         */
        private static void onRequestSuccessRetry(int resultType,Class dataClass,BiConsumer<Call<String>, ResultBean> callback, Call<String> c, String resp) throws Exception {
            parseResponse(c, resp, resultType, dataClass, callback);
        }
    private static void onRequestFailureRetry(util.HttpMethod method, util.RequestType requestType, boolean useToken, int resultType, Class dataClass, String tag, Map<String,String> params, LinkedHashMap<String, String> orderedParams, BiConsumer<Call<String>, ResultBean> successCallBack, BiConsumer<Call<String>, Throwable> failureCallBack, Call<String> c, Throwable t) throws Exception {
        // Passes the same url literal this request was built with, so a retry is rebuilt against
        // the same address.
        handleFailure(method, requestType, useToken, resultType, dataClass, "", tag, params, orderedParams, c, t, successCallBack, failureCallBack);
    }
    // ================= 统一失败处理 =================
    /**
     * 请求失败统一处理
     * 401 认证失效时：刷新 token → 重新请求
     */
    public static void handleFailure(util.HttpMethod method, util.RequestType requestType,boolean useToken,int resultType,Class dataClass,String url,
                                     String tag, Map<String,String> params, LinkedHashMap<String, String> orderedParams,
                                     Call<String> call, Throwable error, BiConsumer<Call<String>, ResultBean> successCallBack, BiConsumer<Call<String>, Throwable> failureCallBack) throws Exception {
        Log.i("HHSoftNetworkUtils","failureCallBack: ");
        //判断是否是 HTTP 异常
        if (error instanceof HttpException) {
            // Only a retrofit HttpException carries a status code; any other throwable skips the
            // refresh and goes to the failure callback. For code 401, TokenRefresher.refresh gets
            // two callbacks. The first rebuilds and resends the request. The second reports the
            // refresh error instead of the original 401.
            HttpException httpException = (HttpException) error;
            // 判断是否是 401 认证失败，如果不是认证失败，直接走失败回调
            if (401 == httpException.response().code()) {
                // 刷新 token
                TokenRefresher.refresh(
                        (call1, body)-> refreshTokenAndRetry(useToken,url,tag,method,requestType,params,orderedParams,resultType,dataClass,successCallBack,failureCallBack,call1,body),
                        (call1, refreshThrowable) -> notifyRetryFailure(failureCallBack, call1, refreshThrowable)
                );
            }else{//非401但也失败走失败回调
                // Any status other than 401, for example 403 or 500, is reported as it is, without
                // a refresh.
                if (failureCallBack != null) {
                    failureCallBack.accept(call, error);
                }
            }
        }
        else{
            // With a null failure callback, every branch here ends without telling the caller
            // anything.
            if (failureCallBack != null) {
                failureCallBack.accept(call, error);
            }
        }
    }

    /**
     * Runs from TokenRefresher's first callback. The token is read from UserPrefs.getEmpty after
     * the refresh completes.
     */
    private static void refreshTokenAndRetry(boolean useToken,String url,String tag, util.HttpMethod method, util.RequestType requestType, Map<String,String> params, LinkedHashMap<String, String> orderedParams, int resultType, Class dataClass, BiConsumer<Call<String>, ResultBean> successCallBack, BiConsumer<Call<String>, Throwable> failureCallBack, Call<String> call1, ResultBean body) throws Exception{
        //重新生成 Authorization 并请求
        Map<String,String> headers=new HashMap<>();
        // When useToken is false, the retry is sent with an empty header map, so none of the
        // default headers from requestWithDefaults are included either.
        if (useToken) {
            headers.put("Authorization", "Bearer " + UserPrefs.getEmpty(KShopBuyerApplacation.getAppContext2()));
        }
        // The retry's failure goes to notifyFailure instead of handleFailure, so a second 401 ends
        // the chain rather than refreshing again. The new Call is not returned, so the caller only
        // holds the original one.
        new util.RequestBuilder()
                .url(url)
                .tag(tag)
                .method(method)
                .requestType(requestType)
                .headers(headers)
                .params(params)
                .orderedParams(orderedParams)
                .onSuccess((callback,respString) -> onRetrySuccess(resultType, dataClass, successCallBack, callback, respString))
                .onFailure((callback,t) -> notifyFailure(failureCallBack, callback, t))
                .build();
    }

    /**
     * 重试仍然失败，执行最终失败回调
     */
    private static void notifyFailure(BiConsumer<Call<String>, Throwable> failureCallback, Call<String> call, Throwable t) throws Exception {
        // The null check lets callers leave out the failure callback.
        if (failureCallback != null) {
            failureCallback.accept(call, t);
        }
    }

    private static void onRetrySuccess(int resultType,Class dataClass, BiConsumer<Call<String>, ResultBean> callback, Call<String> c, String resp) throws Exception {
        parseResponse(c, resp, resultType, dataClass, callback);
    }

    /**
     * 刷新 token 失败，执行最终失败回调
     */
    private static void notifyRetryFailure(BiConsumer<Call<String>, Throwable> failureCallback, Call<String> call, Throwable t) throws Exception {
        // Receives the refresh error, not the original 401.
        if (failureCallback != null) {
            failureCallback.accept(call, t);
        }
    }
    /**
     * 将响应解析为ResultBean并传给回调
     */
    private static void parseResponse(Call<String> c, String resp, int resultType, Class dataClass, BiConsumer<Call<String>, ResultBean> callback) throws Exception {
                ResultBean resultBean = new ResultBean();
                // new JSONObject throws JSONException when the reply is not a JSON object, and the
                // exception leaves this method before the callback runs.
                JSONObject dataObj = new JSONObject(resp);
                // optInt gives 0 when code is missing or not numeric, so such replies match none
                // of the code branches below.
                resultBean.code = dataObj.optInt("code");
                if (102 == resultBean.code) {//result为数组时拼接其中的message
                    JSONArray array = dataObj.optJSONArray("result");
                    // A missing, non-array or empty result falls back to the top-level message.
                    if (null == array || 0 == array.length()) {
                        resultBean.message = dataObj.optString("message");
                    } else {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            builder.append(object.optString("message"));
                            builder.append(",");
                        }
                        // Removes the trailing comma. For example, a result of
                        // [{message:"a"},{message:"b"}] gives "a,b".
                        if (0 != builder.length()) {
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        resultBean.message = builder.toString();
                    }
                } else {
                    resultBean.message = dataObj.optString("message");
                }
                // For an object or array result, optString yields its JSON text, which Gson parses
                // below. detail is filled for every code and result type.
                resultBean.detail = dataObj.optString("result");
        // Only resultType 1 or 2 fills data. Any other value leaves data unset, but the callback
        // still receives code, message and detail.
        if(1==resultType){
            resultBean.detail = dataObj.optString("result");
            // Only code 100 is deserialised. A result that Gson cannot read as dataClass makes it
            // throw, and the callback is skipped.
            if (100 == resultBean.code) {
                Gson gson = new Gson();
                resultBean.data = gson.fromJson(resultBean.detail,dataClass);
            }
        }else if(2==resultType){
            resultBean.detail = dataObj.optString("result");
            if (100 == resultBean.code) {
                Gson gson = new Gson();
                ParameterizedType type =
                        newParameterizedType(List.class, dataClass);
                // The hand-built List<dataClass> type makes the elements dataClass instances
                // rather than Gson's default maps.
                resultBean.data = gson.fromJson(resultBean.detail, type);
            } else if (101 == resultBean.code) {
                // Code 101 gives an empty list rather than null, so list callers can iterate
                // without a null check. Other codes leave data unset.
                resultBean.data = new ArrayList<>();
            }
        }
        // Called without a null check, unlike the failure callbacks, so a success callback must
        // always be supplied.
        callback.accept(c, resultBean);
    }

    /**
     * post上传(multipart)
     * @param useToken 401重新请求时是否携带token
     * @param url
     * @param resultType 返回数据类型 1.代表result为object 2.代表result为list
     * @param dataClass 内部的data类型
     * @param tag
     * @param params
     * @param orderedParams
     * @param headers
     * @param successCallBack
     * @param failureCallBack
     * @return
     */
    public static Call<String> postMultipart(final boolean useToken, final String url, final int resultType, final Class dataClass,final String tag, final Map<String,String> params, final LinkedHashMap<String, String> orderedParams, Map<String,String> headers, final BiConsumer<Call<String>, ResultBean> successCallBack, final BiConsumer<Call<String>, Throwable> failureCallBack) {
                // Fixes the method to POST and the body type to MULTIPART and passes everything
                // else to requestWithParams, so 401 refresh and parsing behave the same as there.
                return requestWithParams(useToken, url, util.HttpMethod.POST, util.RequestType.MULTIPART, resultType, dataClass, tag, params, orderedParams, headers, successCallBack, failureCallBack);
        }
}
