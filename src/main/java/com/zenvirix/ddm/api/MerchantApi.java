/*
 * Assembles form parameters for merchant, building, layer, brand and designer endpoints and posts
 * them to the merchant base URL through ApiRequester. That base URL is not the chat one, so
 * ApiRequester passes the "-1" sentinel as the token. As a result no token is fetched, no
 * Authorization header is sent, the empty-token failure branch is never taken, and "v" is the
 * installed app's versionName. Methods with onSuccess and onFailure go through requestWithoutToken
 * and receive the raw response string. The list methods that take only onRawResponse use
 * requestSimple and just receive the Call.
 */
package com.zenvirix.ddm.api;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * DDM 商家与导航相关 API
 */
public class MerchantApi {

    // ---------- 商家产品接口：商家列表 ----------

    /** 获取卖家推荐产品列表（getStallRecList）。 */
    public static void getStallRecList(final int page, final int pageSize,
                                   final io.reactivex.functions.Consumer<Call<String>> onRawResponse) {
        Map<String, String> params = new HashMap<>();
        // Page values are sent as decimal strings; for example page 3 and pageSize 20 become "3"
        // and "20".
        params.put("page", page + "");
        params.put("page_size", pageSize + "");
        // Only the Call comes back, so any sending or response handling belongs to whoever
        // receives it in onRawResponse.
        postMerchantRequestPlain("stallreclist", params, onRawResponse);
    }

    // ---------- 商家相关信息接口 ----------

    /** 查看卖家地址（merchantAddress）。失败走 onFailure。 */
    public static void getMerchantAddress(final String userId, final String merchantId,
                                      final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
                                      final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                      final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("merchant_id", merchantId);
        // Both IDs go in as given; nothing here checks for null or empty values.
        postMerchantRequest("seemerchantaddress", params, onRawResponse, onSuccess, onFailure);
    }

    /** 获取所有楼宇列表（ddmBuildingList）。 */
    public static void getDdmBuildingList(final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
                                      final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                      final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        // The map starts empty; ApiRequester then writes the "v" entry into it, so the request
        // still carries the version.
        postMerchantRequest("ddmbuildinglist", params, onRawResponse, onSuccess, onFailure);
    }

    /**
     * 手动输入关键字搜索商家（searchMerchantsByKeyword）。
     */
    public static void searchMerchantsByKeyword(final String keywords,
                                               final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
                                               final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                               final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        // The keywords string is sent unchanged; blank or null input is passed on as is.
        params.put("keywords", keywords);
        postMerchantRequest("merchantlistbykey", params, onRawResponse, onSuccess, onFailure);
    }

    // ---------- 设计师接口 ----------
    public static void getDesignerList(final int page, final String keyWords,
                                final io.reactivex.functions.Consumer<Call<String>> onRawResponse) {
        Map<String, String> params = new HashMap<>();
        // Page size is fixed at 30 here, unlike getStallRecList, which takes it as an argument.
        params.put("key_words", keyWords);
        params.put("page", page + "");
        params.put("page_size", "30");
        postMerchantRequestPlain("designerlist", params, onRawResponse);
    }

    /** 按商家地址获取商家信息（merchantInfoByAddress）。 */
    public static void getMerchantInfoByAddress(final String buildingId, final String layerId,
                                       final String doorName,
                                       final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
                                       final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                       final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        // These three fields identify a single address; a shop is selected by building, layer and
        // door together.
        params.put("building_id", buildingId);
        params.put("layer_id", layerId);
        params.put("door_name", doorName);
        postMerchantRequest("merchantinfobyaddress", params, onRawResponse, onSuccess, onFailure);
    }

    /** 获取同一地址所有商家列表（merchantAllList）。 */
    public static void getMerchantAllList(final String buildingId, final String layerId,
                                   final String doorName, final String keyWord,
                                   final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
                                   final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                   final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        // The keyword goes under merchant_name here, while the other merchant list calls use
        // key_words.
        params.put("merchant_name", keyWord);
        params.put("door_name", doorName);
        params.put("layer_id", layerId);
        params.put("building_id", buildingId);
        postMerchantRequest("merchantalllist", params, onRawResponse, onSuccess, onFailure);
    }

    /** 获取商家列表（merchantList）。 */
    public static void getMerchantList(final String buildingId, final String layerId,
                                final String isFirst, final String keyWords,
                                final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
                                final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("building_id", buildingId);
        params.put("layer_id", layerId);
        // isFirst is passed through as a string. getBrandCenter sends the same four fields, but to
        // a different endpoint.
        params.put("is_first", isFirst);
        params.put("key_words", keyWords);
        postMerchantRequest("merchantlist", params, onRawResponse, onSuccess, onFailure);
    }

    /** 品牌中心（brandCenter）。 */
    public static void getBrandCenter(final String buildingId, final String layerId,
                               final String isFirst, final String keyWords,
                               final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
                               final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                               final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("building_id", buildingId);
        params.put("layer_id", layerId);
        params.put("is_first", isFirst);
        params.put("key_words", keyWords);
        // Same four fields as getMerchantList but a different action path; the response arrives as
        // a raw string in onSuccess.
        postMerchantRequest("brandcenter", params, onRawResponse, onSuccess, onFailure);
    }

    /**
     * 获取商家列表 —— 只回调 Call，不解析响应。
     */
    public static void getMerchantListSimple(final String buildingId, final String layerId,
                                          final String isFirst, final String keyWords,
                                          final io.reactivex.functions.Consumer<Call<String>> onRawResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("building_id", buildingId);
        params.put("layer_id", layerId);
        params.put("is_first", isFirst);
        params.put("key_words", keyWords);
        // Same fields and endpoint as getMerchantList, but through requestSimple. Only the Call is
        // returned and no success or failure callback runs.
        postMerchantRequestPlain("merchantlist", params, onRawResponse);
    }

    /** 按关键字获取商家列表（merchantlist）。 */
    public static void getMerchantListByKeywords(final String buildingId, final String layerId,
                                          final String keyWords,
                                          final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
                                          final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                          final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("building_id", buildingId);
        params.put("layer_id", layerId);
        params.put("key_words", keyWords);
        // Same endpoint as getMerchantList without the is_first field, so the server sees only
        // building, layer and keyword.
        postMerchantRequest("merchantlist", params, onRawResponse, onSuccess, onFailure);
    }

    /** 获取楼层表（layerlist）。 */
    public static void getLayerList(final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
                             final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                             final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        // A fresh map is passed each time because ApiRequester writes "v" into whatever map it
        // receives.
        postMerchantRequest("layerlist", new HashMap<String, String>(),
                onRawResponse, onSuccess, onFailure);
    }

    /** 获取楼盘列表（buildingList）。 */
    public static void getBuildingList(final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
                                final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        // Same pattern as getLayerList: an empty form that gains only the version entry.
        postMerchantRequest("buildinglist", new HashMap<String, String>(),
                onRawResponse, onSuccess, onFailure);
    }

    // ---------- 商家服务公共请求（postMerchantRequest）----------

    private static void postMerchantRequest(
            String actionPath, Map<String, String> params,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        // Every callback-style merchant request shares this base URL. onRawResponse may be null
        // here because requestWithoutToken checks it before use.
        ApiRequester.requestWithoutToken("https://mall.example/", actionPath, params, onRawResponse, onSuccess, onFailure);
    }

    // ---------- 商家服务公共请求（只回调 Call）：postMerchantRequestNoheader ----------

    private static void postMerchantRequestPlain(
            final String actionPath,
            final Map<String, String> params,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse) {
        // With the "-1" token, the empty-token branch that would pass null is not reached for this
        // base URL.
        ApiRequester.requestSimple("https://mall.example/", actionPath, params, onRawResponse);
    }
}
