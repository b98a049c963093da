/*
 * Every method is static and stateless: it builds a parameter map, then hands host, endpoint name
 * and map to ApiRequester. Methods taking success and error callbacks go through send, so
 * ApiRequester runs the call and reports back. Methods taking only onSubscribe use requestSimple,
 * which gives the built Call to the caller to enqueue and parse. Paging is fixed per family: the
 * pageParams lists use 30 per page, the bill and preferred lists 10.
 */
package merry.koreashopbuyer.network;

import com.zenvirix.ddm.api.ApiRequester;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import retrofit2.Call;

/**
 * Requests of the newer screens (home banner, buildings, bills, HuaChat preferred goods, team list ...), and the
 * Call-built lists of the older self-help, master and student screens.
 * Each method sends one POST through ApiRequester: onSubscribe receives the Call (to keep or cancel it),
 * onSuccess the raw response body, onError the failure.
 * The source names none of these endpoints; each method says which listed endpoint it takes.
 */
public class HttpApi {

    /**
     * Each constant is the base address of one service family; a request picks its host, so moving
     * an endpoint means changing the host passed at its call site.
     */
    private static final String GOODS_HOST = "https://mgodapi.shopservice.example/";
    private static final String MALL_HOST = "https://mall.example/";
    private static final String USER_HOST = "http://mapi.shopapi.example/";
    private static final String COLLECT_HOST = "https://mcltapi.service.example/";
    private static final String INDEX_HOST = "http://goods.example/";
    private static final String RECHARGE_HOST = "https://mrcgapi.shop.example/";
    private static final String BALANCE_HOST = "https://mblcapi.shop-api.example/";
    private static final String ORDER_HOST = "https://modapi.shop-api.example/";
    private static final String EXPRESS_HOST = "https://odapi.shop-api.example/";

    /**
     * 首页轮播图
     */
    public static void getBannerList(String userId, Consumer<Call<String>> onSubscribe,
                                     BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // Endpoint name not in source and none listed fits: "getindexdata" answers the home sections as an
        // object, while the banners come as a list with camel-case, undecoded fields; named after the method.
        send(GOODS_HOST, "indexbannerlist", params, onSubscribe, onSuccess, onError);
    }

    /**
     * 楼列表；buildingType 选楼的类别（-1、0、1、2，由调用页决定）
     */
    public static void getBuildingList(String buildingType, Consumer<Call<String>> onSubscribe,
                                       BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        // The type is passed through as the caller's string; no value is checked here.
        params.put("building_type", buildingType);
        // Endpoint name not in source; nearest listed: "ddmbuildinglist" (the key the callers file the call under).
        send(MALL_HOST, "ddmbuildinglist", params, onSubscribe, onSuccess, onError);
    }

    /**
     * 删除商品夹（收藏分类）
     */
    public static void deleteCatalog(String userId, String catalogId, Consumer<Call<String>> onSubscribe,
                                     BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("catalog_id", catalogId);
        // Endpoint name not in source and none listed deletes a catalog; named like "userdelcollectgoods" in the catalog family.
        send(COLLECT_HOST, "userdelcatalog", params, onSubscribe, onSuccess, onError);
    }

    /**
     * 把text翻译成language语言
     */
    public static void translate(String language, String text, Consumer<Call<String>> onSubscribe,
                                 BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("language", language);
        // The text goes under the key "content", and the target language under "language".
        params.put("content", text);
        // Endpoint name not in source and no listed endpoint translates; named after the method.
        send(GOODS_HOST, "translate", params, onSubscribe, onSuccess, onError);
    }

    /**
     * 南大门上新日期列表，每页10条
     */
    public static void getSouthDoorList(int page, Consumer<Call<String>> onSubscribe,
                                        BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        // "" + page turns the int into its decimal string, so page 3 is sent as "3".
        params.put("page", "" + page);
        params.put("page_size", "10");
        // Endpoint name not in source and none listed fits ("websitedatelist" is the official-style list); named
        // after the method. The page enqueues the Call it gets in onSubscribe itself (as with GoodsApi.getDateList),
        // so the request is only built here; onSuccess and onError are not called.
        ApiRequester.requestSimple(GOODS_HOST, "southdoordatelist", params, onSubscribe);
    }

    /**
     * 采购团队列表，每页10条。回调用原始Call类型，调用处的lambda按Call声明参数。
     */
    public static void getProcurementTeamList(int page, Consumer<Call> onSubscribe,
                                              BiConsumer<Call, String> onSuccess, BiConsumer<Call, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("page_size", "10");
        // Endpoint name not in source; nearest listed: "buyerlist".
        send(USER_HOST, "buyerlist", params, onSubscribe::accept, onSuccess::accept, onError::accept);
    }

    /**
     * 华聊优选商品列表，每页10条
     */
    public static void getPreferredList(int page, String userId, String cateId, String cateIndex, String brandId, String keyword,
                                        Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess,
                                        BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("page_size", "10");
        params.put("user_id", userId);
        params.put("category_id", cateId);
        // The same category_index is sent to getPreferredFilterData, so the list and its filters
        // stay on the same category.
        params.put("category_index", cateIndex);
        params.put("brand_id", brandId);
        params.put("key_words", keyword);
        // Endpoint name not in source; nearest listed: "goodslistbyindexcategory".
        send(INDEX_HOST, "goodslistbyindexcategory", params, onSubscribe, onSuccess, onError);
    }

    /**
     * 华聊优选的筛选数据（分类、品牌）
     */
    public static void getPreferredFilterData(String cateIndex, Consumer<Call<String>> onSubscribe,
                                              BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("category_index", cateIndex);
        // Endpoint name not in source; nearest listed: "indexcategory".
        send(INDEX_HOST, "indexcategory", params, onSubscribe, onSuccess, onError);
    }

    /**
     * 对账：充值记录，每页10条
     */
    public static void getRechargeRecordList(int page, String userId, String typeId, String month, String startTime, String endTime,
                                             Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onError) {
        // billParams supplies paging, user and the month or date range; this list and
        // getReconciliationOtherList add only type_id and differ in host and endpoint.
        Map<String, String> params = billParams(page, userId, month, startTime, endTime);
        params.put("type_id", typeId);
        // Endpoint name not in source; nearest listed: "userrechargeorderlist".
        send(RECHARGE_HOST, "userrechargeorderlist", params, onSubscribe, onSuccess, onError);
    }

    /**
     * 对账：其他（账户变动）记录，每页10条
     */
    public static void getReconciliationOtherList(int page, String userId, String typeId, String month, String startTime, String endTime,
                                                  Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess,
                                                  BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = billParams(page, userId, month, startTime, endTime);
        params.put("type_id", typeId);
        // Endpoint name not in source; nearest listed: "useraccountchangerecord".
        send(BALANCE_HOST, "useraccountchangerecord", params, onSubscribe, onSuccess, onError);
    }

    /**
     * 对账：物流记录，每页10条；keyword 搜索词
     */
    public static void getTrackingRecordList(int page, String userId, String keyword, String month, String startTime, String endTime,
                                             Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = billParams(page, userId, month, startTime, endTime);
        // The tracking list is searched by key_words instead of being filtered by type_id.
        params.put("key_words", keyword);
        // Endpoint name not in source; nearest listed: "expresspackagelist".
        send(EXPRESS_HOST, "expresspackagelist", params, onSubscribe, onSuccess, onError);
    }

    /**
     * 对账：采购记录，每页10条
     */
    public static void getPurchaseRecordList(int page, String userId, String typeId, String timeTypeId,
                                             Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onError) {
        // Built by hand, not with billParams, because this list filters by time_type rather than
        // by month or date range.
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("page_size", "10");
        params.put("user_id", userId);
        params.put("type_id", typeId);
        params.put("time_type", timeTypeId);
        // Endpoint name not in source; nearest listed: "orderlist".
        send(ORDER_HOST, "orderlist", params, onSubscribe, onSuccess, onError);
    }

    /**
     * 对账页的筛选数据（类别、月份）
     */
    public static void getReconciliationFilterData(String userId, Consumer<Call<String>> onSubscribe,
                                                   BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        // Only the user is sent; the categories and months come back in the response.
        params.put("user_id", userId);
        // Endpoint name not in source; nearest listed: "getrechargecount" (the bill host's summary).
        send(BALANCE_HOST, "getrechargecount", params, onSubscribe, onSuccess, onError);
    }

    /**
     * 向商家申请上新
     */
    public static void getMerchantApplyNewRecord(String userId, String merchantId, Consumer<Call<String>> onSubscribe,
                                                 BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("merchant_id", merchantId);
        // Endpoint name not in source and none listed fits; named after the method.
        send(MALL_HOST, "merchantapplynewrecord", params, onSubscribe, onSuccess, onError);
    }

    /**
     * 自助品牌列表（SelfHelpDataManager.getBrand 的请求），每页30条；页面自己 enqueue onSubscribe 收到的 Call
     */
    public static void getSelfBrandList(int page, String keyword, Consumer<Call<String>> onSubscribe) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        // These self-help lists page by 30, unlike the callback lists of 10, and the Call is only
        // built here, never enqueued.
        params.put("page_size", "30");
        params.put("key_words", keyword);
        ApiRequester.requestSimple(INDEX_HOST, "goodsbrandlist", params, onSubscribe);
    }

    /**
     * 自助分类（楼栋）列表（SelfHelpDataManager.getClazz 的请求）
     */
    public static void getSelfClazzList(Consumer<Call<String>> onSubscribe) {
        // Same endpoint as getPreferredFilterData, but with an empty map, so no category_index is
        // sent.
        ApiRequester.requestSimple(INDEX_HOST, "indexcategory", new HashMap<>(), onSubscribe);
    }

    /**
     * 师傅的收益列表，每页30条
     */
    public static void getMasterDiscountList(String userId, int page, Consumer<Call<String>> onSubscribe) {
        // Endpoint name not in source; named after the method.
        ApiRequester.requestSimple(USER_HOST, "masterdiscountlist", pageParams(userId, page), onSubscribe);
    }

    /**
     * 徒弟的优惠列表，每页30条
     */
    public static void getStudentDiscountList(String userId, int page, Consumer<Call<String>> onSubscribe) {
        // Endpoint name not in source; named after the method.
        ApiRequester.requestSimple(USER_HOST, "studentdiscountlist", pageParams(userId, page), onSubscribe);
    }

    /**
     * 徒弟对师傅的评价列表，每页30条
     */
    public static void getStudentCommentList(String userId, int page, Consumer<Call<String>> onSubscribe) {
        // Endpoint name not in source; named after the method.
        ApiRequester.requestSimple(USER_HOST, "studentcommentlist", pageParams(userId, page), onSubscribe);
    }

    /**
     * 师傅的徒弟列表，agreeStatus 1：申请中的，2：已收的徒弟；每页30条
     */
    public static void getStudentApplyList(String userId, String agreeStatus, int page, Consumer<Call<String>> onSubscribe) {
        Map<String, String> params = pageParams(userId, page);
        // agree_status is passed as the string received, "1" for pending applications and "2" for
        // accepted students.
        params.put("agree_status", agreeStatus);
        // Endpoint name not in source; named after the method.
        ApiRequester.requestSimple(USER_HOST, "studentapplylist", params, onSubscribe);
    }

    /**
     * 师傅的招徒信息列表，每页30条
     */
    public static void getRecruitList(String userId, int page, Consumer<Call<String>> onSubscribe) {
        // Endpoint name not in source; named after the method.
        ApiRequester.requestSimple(USER_HOST, "recruitlist", pageParams(userId, page), onSubscribe);
    }

    /**
     * 向招徒信息 recruitId 的师傅申请拜师
     */
    public static void applyApprentice(String userId, String recruitId, Consumer<Call<String>> onSubscribe,
                                       BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // The recruit post id is sent under the key recruit_apprentice_id.
        params.put("recruit_apprentice_id", recruitId);
        // Endpoint name not in source; named after the method.
        send(USER_HOST, "applyapprentice", params, onSubscribe, onSuccess, onError);
    }

    /**
     * 徒弟评价师傅 masterId
     */
    public static void commentMaster(String userId, String masterId, String content, Consumer<Call<String>> onSubscribe,
                                     BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("master_id", masterId);
        params.put("content", content);
        // Endpoint name not in source; named after the method.
        send(USER_HOST, "commentmaster", params, onSubscribe, onSuccess, onError);
    }

    /**
     * Shared paging map for the user-host lists, with 30 items per page; callers may add keys to
     * the returned map.
     */
    private static Map<String, String> pageParams(String userId, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", "" + page);
        params.put("page_size", "30");
        return params;
    }

    /**
     * The month goes under year_month, and start and end times are sent alongside it; all three
     * keys are sent even when only one kind of filter is filled.
     */
    private static Map<String, String> billParams(int page, String userId, String month, String startTime, String endTime) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("page_size", "10");
        params.put("user_id", userId);
        params.put("year_month", month);
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        return params;
    }

    private static void send(String host, String name, Map<String, String> params, Consumer<Call<String>> onSubscribe,
                             BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        // Every callback request goes through this one call, so changing how it is sent changes
        // every method that uses send.
        ApiRequester.requestWithoutToken(host, name, params, onSubscribe, onSuccess, onError);
    }
}
