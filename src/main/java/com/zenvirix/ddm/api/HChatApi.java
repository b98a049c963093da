/*
 * Builds form parameters for chat-service endpoints and sends them through ApiRequester to the
 * chat base URL. That is the only base URL for which ApiRequester looks up a real OAuth token and
 * adds an Authorization header. The follow and relation calls use requestWithoutToken and receive
 * raw response strings. The moment list uses requestSimple and only gets the Call back, or null
 * when no token could be obtained.
 */
package com.zenvirix.ddm.api;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * H-Chat 扩展服务 API
 */
public class HChatApi {

    // ---------- 获取动态列表（getMomentList）----------

    /** 获取动态列表（getMomentList）。 */
    public static void getMomentList(
            final String hchatCode,
            final String keyWord, final int page,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("hchat_code", hchatCode);
        // Page size is fixed at 30, and page is sent as its decimal string, so 2 becomes "2".
        params.put("page_size", "30");
        params.put("page", page + "");
        params.put("key_word", keyWord);
        params.put("source", "1");
        postHChatRequestPlain("mts/momentlist", params, onRawResponse);
    }

    // ---------- 用户关系 ----------

    /**
     * 关注用户（userFollow）。
     */
    public static void followUser(
            final String activityUserCode,
            final String passiveUserCode,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("ahchat_code", activityUserCode);
        params.put("phchat_code", passiveUserCode);
        // Both user codes are sent as given; nothing here checks for null or empty values.
        postHChatRequest("hchat/userfollow", params, onRawResponse, onSuccess, onFailure);
    }

    /**
     * 获取用户关系列表（getUserRelationList）。
     */
    public static void getUserRelationList(
            final String activityUserCode,
            final String relationUserCode,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("ahchat_code", activityUserCode);
        params.put("joint_hchat_code", relationUserCode);
        postHChatRequest("hchat/userrelationlist", params, onRawResponse, onSuccess, onFailure);
    }

    // ---------- H-Chat 服务公共请求：带 token 与版本号（postHChatRequest）----------

    private static void postHChatRequest(
            String actionPath,
            Map<String, String> params,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        // If no token can be obtained, onFailure receives a null Call before any request is made.
        // onRawResponse may be null on this path.
        ApiRequester.requestWithoutToken("https://chat.example/", actionPath, params, onRawResponse, onSuccess, onFailure);
    }

    // ---------- H-Chat 服务公共请求（只回调 Call）：postHChatRequestNoheader ----------

    private static void postHChatRequestPlain(
            final String actionPath, final Map<String, String> params,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse) {
        // onRawResponse gets null instead of a Call when no token is available, so callers of
        // getMomentList must check for it.
        ApiRequester.requestSimple("https://chat.example/", actionPath, params, onRawResponse);
    }
}
