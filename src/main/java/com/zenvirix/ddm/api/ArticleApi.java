/*
 * Builds the form fields for four article-service calls and forwards each, with an action name, to
 * one of two private helpers that fix the article base URL. Calls that take success and error
 * callbacks go through requestArticle. The paged lists pass only the subscribe callback, through
 * requestArticleSimple. No state is kept, so calls are independent of each other.
 */
package com.zenvirix.ddm.api;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import retrofit2.Call;

public class ArticleApi {
    /**
     * The helper id goes out as h_id, the same field name UserApi.getUserHelperUrl uses for its
     * helper id.
     */
    public static void getHelperDetail(String userId, String helperId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("h_id", helperId);
        params.put("user_id", userId);
        requestArticle("helperdetail", params, onSubscribe, onSuccess, onError);
    }

    /**
     * page is numbered by the caller and turned into text by concatenation; the page size is fixed
     * at 30.
     */
    public static void getNewNoticeList(String userId, int page, Consumer<Call<String>> onSubscribe) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("page_size", "30");
        params.put("user_id", userId);
        requestArticleSimple("newnoticelist", params, onSubscribe);
    }

    public static void getArticleList(String articleClassId, int page, Consumer<Call<String>> onSubscribe) {
        Map<String, String> params = new HashMap<>();
        params.put("article_class_id", articleClassId);
        params.put("page", "" + page);
        params.put("page_size", "30");
        requestArticleSimple("articlelist", params, onSubscribe);
    }

    public static void getNewArticleClassList(String parentId, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("parent_id", parentId);
        requestArticle("newarticleclasslist", params, onSubscribe, onSuccess, onError);
    }

    /**
     * Both helpers share one base URL, so changing the article host means editing both.
     */
    private static void requestArticle(String path, Map<String, String> params, Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        ApiRequester.requestWithoutToken("https://article-api.example/", path, params, onSubscribe, onSuccess, onError);
    }

    private static void requestArticleSimple(String path, Map<String, String> params, Consumer<Call<String>> onSubscribe) {
        ApiRequester.requestSimple("https://article-api.example/", path, params, onSubscribe);
    }

}
