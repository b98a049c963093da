/*
 * Static wrappers for group-buy actions, sent to a base address different from the one DataApi
 * uses. Each method builds a string map, by hand or from a request object's toParams, and passes
 * it with an action name either to requestGroupGoods, which reports through onNext, onSuccess and
 * onError, or to requestGroupGoodsSimple, which reports only through onNext. The two paged list
 * methods use the simple form and leave handling of the response to the caller. The class has no
 * fields.
 */
package com.zenvirix.ddm.api;

import com.zenvirix.module.explosion.request.GroupBuyAddRequest;
import com.zenvirix.module.explosion.request.GroupBuyOrderRequest;
import com.zenvirix.module.explosion.request.GroupBuyPayRequest;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class GroupGoodsApi {

    /**
     * Paged sign-up list; the Call reaches onNext only, with no success or error callback.
     */
    public static void getSignupList(String userId, String groupGoodsId, int page,
                                     io.reactivex.functions.Consumer<Call<String>> onNext) {
        final Map<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("group_goods_id", groupGoodsId);
        // The int page becomes decimal text by string concatenation, for example 3 becomes "3".
        param.put("page", page + "");
        // Page size is fixed at 30 here but at 20 in getGroupGoodsList, so a page number from one
        // list does not cover the same span of entries in the other.
        param.put("page_size", "30");
        requestGroupGoodsSimple("groupgoodssignuplist", param, onNext);
    }

    public static void cancelGroupGoods(String userId, String groupGoodsId,
                                        io.reactivex.functions.Consumer<Call<String>> onNext,
                                        io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                        io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("group_goods_id", groupGoodsId);
        requestGroupGoods("cancelgroupgoods", param, onNext, onSuccess, onError);
    }

    public static void signUpGroupGoods(GroupBuyOrderRequest request,
                                        io.reactivex.functions.Consumer<Call<String>> onNext,
                                        io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                        io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        // The request object supplies the whole parameter map through toParams, so the keys sent
        // depend on GroupBuyOrderRequest rather than on this class.
        requestGroupGoods("signupgroupgoodsinfo", request.toParams(), onNext, onSuccess, onError);
    }

    public static void getGroupGoodsList(String userId, String goodsMark, String type, int page,
                                         io.reactivex.functions.Consumer<Call<String>> onNext) {
        final Map<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("goods_mark", goodsMark);
        // The type argument is sent under the key group_type.
        param.put("group_type", type);
        param.put("page_size", "20");
        param.put("page", page + "");
        requestGroupGoodsSimple("groupgoodslist", param, onNext);
    }

    public static void addGroupGoods(GroupBuyPayRequest request,
                                     io.reactivex.functions.Consumer<Call<String>> onNext,
                                     io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                     io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        // As with sign-up, GroupBuyPayRequest alone decides the parameters sent.
        requestGroupGoods("addgroupgoodsinfo", request.toParams(), onNext, onSuccess, onError);
    }

    public static void addGroupPurchase(GroupBuyAddRequest request,
                                        io.reactivex.functions.Consumer<Call<String>> onNext,
                                        io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                        io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        // GroupBuyAddRequest supplies the parameters for this action through toParams.
        requestGroupGoods("addgrouppurchase", request.toParams(), onNext, onSuccess, onError);
    }

    public static void getGroupGoodsCount(io.reactivex.functions.Consumer<Call<String>> onNext,
                                          io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                          io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        // The map stays empty, so this action goes out with no parameters.
        final Map<String, String> param = new HashMap<>();
        requestGroupGoods("groupgoodscount", param, onNext, onSuccess, onError);
    }

    public static void getNewGroupGoodsCount(String userId,
                                             io.reactivex.functions.Consumer<Call<String>> onNext,
                                             io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                             io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        requestGroupGoods("newgroupgoodscount", param, onNext, onSuccess, onError);
    }

    private static void requestGroupGoods(String action, Map<String, String> param,
                                          io.reactivex.functions.Consumer<Call<String>> onNext,
                                          io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                          io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        // All three-callback actions in this class pass through here, so changing the base address
        // moves them together.
        ApiRequester.requestWithoutToken("https://mgrpapi.shopservice.example/", action, param, onNext, onSuccess, onError);
    }

    private static void requestGroupGoodsSimple(String action, Map<String, String> param,
                                          io.reactivex.functions.Consumer<Call<String>> onNext) {
        // Used only by the two paged list methods, which receive just the Call.
        ApiRequester.requestSimple("https://mgrpapi.shopservice.example/", action, param, onNext);
    }
}
