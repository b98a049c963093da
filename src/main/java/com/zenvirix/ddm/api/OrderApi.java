/*
 * Wraps order, express-package, schedule and cart-lookup endpoints as static methods that put
 * their arguments into a fresh string map and pass it to one of the six private helpers at the
 * bottom. The helpers choose between two fixed base URLs, an order host and a mod host, and
 * between ApiRequester's request shapes: callback-only simple requests, requests with a raw-string
 * listener and an error consumer, multipart requests that carry image paths as file entries, and
 * one token-based request whose listener receives a ResponseResult. Only getOrderCenterCount
 * parses the response in this class; every other method leaves the reply to the caller's callback
 * or listener. No state is kept between calls.
 */
package com.zenvirix.ddm.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zenvirix.hhsoftlib.net.ResponseResult;
import com.zenvirix.hhsoftlib.base.TypeUtils;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import merry.koreashopbuyer.model.WjhExpressPackageGoodsDetailsGalleryModel;
import merry.koreashopbuyer.model.order.OrderCenterCountInfo;

import org.json.JSONObject;

import retrofit2.Call;

public class OrderApi {
    /**
     * @param userId   用户id
     * @param callback
     */
    public static void getOrderCenterCount(String userId, Consumer<Call<String>> callback, BiConsumer<Call<String>, ResponseResult<OrderCenterCountInfo>> listener, BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        // This is the only caller of the token-based helper; the lambda adapts that helper's raw
        // ResponseResult listener to the caller's typed one by running parseOrderCenterCount
        // first.
        requestModApiWithResult("ordercentercount", params, callback, (c, r) -> parseOrderCenterCount(listener, c, r), errorConsumer);
    }

    private static void parseOrderCenterCount(BiConsumer<Call<String>, ResponseResult<OrderCenterCountInfo>> listener, Call<String> c, ResponseResult r) throws Exception {
        // Parsing runs only for code 100; any other code is passed to the listener unchanged, and
        // this method does not set object for it.
        if (100 == r.code) {
            try {
                // On success, result must be a JSON object; each count is read as text with
                // optString and converted by TypeUtils.toInt, so a number value is taken in its
                // string form before conversion.
                JSONObject obj = new JSONObject(r.result);
                OrderCenterCountInfo model = new OrderCenterCountInfo();
                model.setOfflineCount(TypeUtils.toInt(obj.optString("offline_count")));
                model.setReturnCount(TypeUtils.toInt(obj.optString("return_count")));
                model.setPacakgeCount(TypeUtils.toInt(obj.optString("pacakge_count")));
                model.setScheduleCount(TypeUtils.toInt(obj.optString("schedule_count")));
                model.setOrderCount(TypeUtils.toInt(obj.optString("order_count")));
                // object is assigned only after all five counts have been read, so a failure part
                // way through never leaves a half-filled model on the result.
                r.object = model;
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse exception turns the result into code -1 without setting object, so the
                // listener sees a failure code instead of 100 and a missing model.
                r.code = -1;
            }
        }
        // The listener is called on every path (code 100 parsed, code 100 with a parse failure, or
        // any other code), so callers get exactly one notification per response.
        listener.accept(c, r);
    }

    /**
     * @param page
     * @param userId
     * @param callback
     */
    public static void getUserReturnGoods(int page, String userId, Consumer<Call<String>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        // page is sent as text, for example 3 becomes "3", with a fixed page size of 30; user
        // returned goods are requested from the mod host.
        params.put("page", page + "");
        params.put("page_size", "30");
        requestModApiSimple("userreturngoods", params, callback);
    }

    /**
     * @param packageId 快递包裹id
     * @param page      页码
     * @param callback
     */
    public static void getExpressPackageDetail(String packageId, int page, Consumer<Call<String>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("package_id", packageId);
        params.put("page_size", "30");
        params.put("page", page + "");
        // Package detail goes to the order host through the callback-only helper, unlike
        // getUserReturnGoods, which uses the mod host.
        requestOrderApiSimple("expresspackagedetail", params, callback);
    }

    /**
     * @param userId    用户id
     * @param page      页码
     * @param badStatus
     * @param callback
     */
    public static void getBadGoodsCenter(String userId, int page, String badStatus, Consumer<Call<String>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("page", page + "");
        params.put("page_size", "30");
        // bad_status is passed through as given; it is not checked here.
        params.put("bad_status", badStatus);
        requestModApiSimple("badgoodscenter", params, callback);
    }

    /**
     * 获取订单列表
     *
     * @param endTime
     * @param startTime
     * @param status
     * @param userId
     * @param page
     * @param keywords
     */
    public static void getOrderList(String endTime, String startTime, String status,
                                    String userId, int page, String keywords, Consumer<Call<String>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("end_time", endTime);
        map.put("start_time", startTime);
        map.put("status", status);
        map.put("user_id", userId);
        // The order list uses a page size of 10, unlike the 30 used by the other paged calls in
        // this class.
        map.put("page_size", "10");
        map.put("page", page + "");
        // The keyword argument is sent under the key key_words.
        map.put("key_words", keywords);
        requestModApiSimple("orderlist", map, callback);
    }

    /**
     * @param orderId
     * @param status
     * @param userId
     * @param page
     * @param callback
     */
    public static void getOrderGoodsList(String orderId, String status, String userId, int page, Consumer<Call<String>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_id", orderId);
        map.put("status", status);
        map.put("user_id", userId);
        // Order goods are paged 30 at a time on the mod host, keyed by order id, status and user
        // id together.
        map.put("page_size", "30");
        map.put("page", page + "");
        requestModApiSimple("ordergoodslist", map, callback);
    }

    /**
     * @param userId
     * @param status
     * @param callback
     */
    public static void getExpressPackageList(String userId, String status, int page, Consumer<Call<String>> callback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("page_size", "30");
        map.put("page", page + "");
        // The status argument is sent under package_status, not status, and the list is requested
        // from the order host.
        map.put("package_status", status);
        requestOrderApiSimple("expresspackagelist", map, callback);
    }

    /**
     * @param packageId
     * @param applyStatus
     * @param callback
     */
    public static void editExpressPackageState(String packageId, String applyStatus, Consumer<Call<String>> callback,
                                               BiConsumer<Call<String>, String> listener,
                                               BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("package_id", packageId);
        params.put("apply_status", applyStatus);
        // Package state changes go to the order host; the listener receives the raw response
        // string.
        requestOrderApi("editexpresspackagestate", params, callback, listener, errorConsumer);
    }

    /**
     * @param packageGoodsId
     * @param galleryIds
     * @param goodsNum
     * @param goodsMemo
     * @param images
     * @param callback
     */
    public static void editExpressPackageGoods(String packageGoodsId, String galleryIds, String goodsNum,
                                               String goodsMemo, List<WjhExpressPackageGoodsDetailsGalleryModel> images,
                                               Consumer<Call<String>> callback,
                                               BiConsumer<Call<String>, String> listener,
                                               BiConsumer<Call<String>, Throwable> errorConsumer) {
        // images must not be null, because the loop below calls size() on it; the other four
        // values go in as plain form fields.
        Map<String, String> params = new HashMap<>();
        params.put("package_goods_id", packageGoodsId);
        params.put("gallery_ids", galleryIds);
        params.put("goods_memo", goodsMemo);
        params.put("goods_num", goodsNum);
        Map<String, String> imageSrc = new HashMap<>();
        int n = 0;
        // Only images with no publish id but a non-empty publish image path are sent, which keeps
        // entries that already have an id off the upload. Keys are numbered by n rather than i so
        // they stay contiguous: for images [id "7" with a path, id "" with path p, id "" with path
        // ""], only the second passes and is sent as img_0.
        for (int i = 0; i < images.size(); i++) {
            WjhExpressPackageGoodsDetailsGalleryModel model = images.get(i);
            if (TextUtils.isEmpty(model.getPublishImageId()) && !TextUtils.isEmpty(model.getPublishImage())) {
                imageSrc.put("img_" + n, model.getPublishImage());
                n++;
            }
        }
        // params become form fields and imageSrc becomes file entries in the multipart request to
        // the order host.
        requestOrderImageApi("editexpresspackagegoods", params, imageSrc, callback, listener, errorConsumer);
    }

    /**
     * @param packageGoodsId
     * @param callback
     */
    public static void getExpressPackageGoodsDetail(String packageGoodsId, Consumer<Call<String>> callback,
                                                    BiConsumer<Call<String>, String> listener,
                                                    BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("package_goods_id", packageGoodsId);
        // Package goods detail is read from the order host by package goods id alone.
        requestOrderApi("expresspackagegoodsdetail", params, callback, listener, errorConsumer);
    }

    /**
     * @param packageGoodsId
     * @param callback
     */
    public static void deleteExpressPackageGoods(String packageGoodsId, Consumer<Call<String>> callback,
                                                 BiConsumer<Call<String>, String> listener,
                                                 BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("package_goods_id", packageGoodsId);
        // Deletion is sent under the function name delexpresspackagegoods on the order host.
        requestOrderApi("delexpresspackagegoods", params, callback, listener, errorConsumer);
    }

    /**
     * @param userId
     * @param userAddressId
     * @param shippingId
     * @param packageMemo
     * @param callback
     */
    public static void addExpressPackage(String userId, String userAddressId, String shippingId, String packageMemo,
                                         Consumer<Call<String>> callback,
                                         BiConsumer<Call<String>, String> listener,
                                         BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("package_memo", packageMemo);
        params.put("shipping_id", shippingId);
        params.put("user_address_id", userAddressId);
        // The four package fields go to the order host; the address is keyed user_address_id here,
        // while addOrder below uses address_id.
        requestOrderApi("addexpresspackage", params, callback, listener, errorConsumer);
    }

    /**
     * @param userId
     * @param callback
     */
    public static void getExpressPackageCommonSetting(String userId, Consumer<Call<String>> callback,
                                                      BiConsumer<Call<String>, String> listener,
                                                      BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // Package common settings are requested per user from the order host.
        requestOrderApi("expresspackagecommonsetting", params, callback, listener, errorConsumer);
    }

    /**
     * @param packageId
     * @param goodsNum
     * @param goodsMemo
     * @param images
     * @param callback
     */
    public static void addExpressPackageGoods(String packageId, String goodsNum, String goodsMemo,
                                              List<WjhExpressPackageGoodsDetailsGalleryModel> images,
                                              Consumer<Call<String>> callback,
                                              BiConsumer<Call<String>, String> listener,
                                              BiConsumer<Call<String>, Throwable> errorConsumer) {
        // images must not be null for the same reason as in editExpressPackageGoods; goods_num is
        // taken as a string and sent without checks.
        Map<String, String> params = new HashMap<>();
        params.put("package_id", packageId);
        params.put("goods_memo", goodsMemo);
        params.put("goods_num", goodsNum);
        Map<String, String> imageSrc = new HashMap<>();
        int n = 0;
        // Unlike the edit call, every image with a non-empty publish image path is sent, whether
        // or not it has a publish id. With paths [a, "", b], n gives keys img_0 for a and img_1
        // for b, skipping the empty one without leaving a gap.
        for (int i = 0; i < images.size(); i++) {
            WjhExpressPackageGoodsDetailsGalleryModel model = images.get(i);
            if (!TextUtils.isEmpty(model.getPublishImage())) {
                imageSrc.put("img_" + n, model.getPublishImage());
                n++;
            }
        }
        // This uses the same multipart helper and order host as editExpressPackageGoods, under a
        // different function name.
        requestOrderImageApi("addexpresspackagegoods", params, imageSrc, callback, listener, errorConsumer);
    }

    /**
     * @param userId
     * @param logisticsNo
     * @param returnId
     * @param callback
     */
    public static void addLogisticsNo(String userId, String logisticsNo, String returnId, Consumer<Call<String>> callback,
                                      BiConsumer<Call<String>, String> listener,
                                      BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("logistics_no", logisticsNo);
        params.put("return_id", returnId);
        // The logistics number for a return goes to the mod host, keyed by user id and return id.
        requestModApi("addlogisticsno", params, callback, listener, errorConsumer);
    }

    /**
     * @param scheduleId
     * @param callback
     */
    public static void getScheduleOperationRecord(String scheduleId, Consumer<Call<String>> callback,
                                                  BiConsumer<Call<String>, String> listener,
                                                  BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("schedule_id", scheduleId);
        // The operation record is requested by schedule id alone on the mod host.
        requestModApi("scheduleoperationrecord", params, callback, listener, errorConsumer);
    }

    /**
     * @param userId
     * @param scheduleNo
     * @param returnStatus
     * @param page
     * @param callback
     */
    public static void getUserSchedule(String userId, String scheduleNo, int returnStatus, int page, Consumer<Call<String>> callback,
                                       BiConsumer<Call<String>, String> listener,
                                       BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("schedule_no", scheduleNo);
        // returnStatus is an int and is sent as its text, for example 2 becomes "2"; schedules are
        // paged 30 at a time.
        params.put("return_status", returnStatus + "");
        params.put("page", page + "");
        params.put("page_size", "30");
        requestModApi("userschedule", params, callback, listener, errorConsumer);
    }

    /**
     * @param userId
     * @param cartsId
     * @param orderTotalMemo
     * @param shippingId
     * @param orderMemo
     * @param addressId
     * @param teamId
     * @param callback
     */
    public static void addOrder(String userId, String cartsId, String orderTotalMemo,
                                String shippingId, String orderMemo, String addressId,
                                String teamId, Consumer<Call<String>> callback,
                                BiConsumer<Call<String>, String> listener,
                                BiConsumer<Call<String>, Throwable> errorConsumer) {
        // All seven order fields are put into the map as given, including null values, which
        // HashMap permits; what the request layer does with a null value is decided by
        // ApiRequester.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("carts_id", cartsId);
        params.put("order_total_memo", orderTotalMemo);
        params.put("shipping_id", shippingId);
        params.put("order_memo", orderMemo);
        params.put("address_id", addressId);
        params.put("team_id", teamId);
        requestModApi("addorder", params, callback, listener, errorConsumer);
    }

    /**
     * @param callback
     */
    public static void getShopCartSizeOnlySizeList(Consumer<Call<String>> callback, BiConsumer<Call<String>, String> listener,
                                                   BiConsumer<Call<String>, Throwable> errorConsumer) {
        // This is the only call in the class that sends an empty parameter map.
        requestOrderApi("shopcartsizeonlysizelist", new HashMap<>(), callback, listener, errorConsumer);
    }

    /**
     * @param parentId
     * @param keywords
     * @param callback
     */
    public static void getShopCartColorAllList(String parentId, String keywords, Consumer<Call<String>> callback,
                                               BiConsumer<Call<String>, String> listener,
                                               BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("parent_id", parentId);
        params.put("key_words", keywords);
        // The color list goes to the order host, while getShopCartSizeAllList sends the same two
        // parameters to the mod host.
        requestOrderApi("shopcartcoloralllist", params, callback, listener, errorConsumer);
    }

    /**
     * @param billPackageId
     * @param callback
     */
    public static void getBillPackageDetail(String billPackageId, Consumer<Call<String>> callback,
                                            BiConsumer<Call<String>, String> listener,
                                            BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("bill_package_id", billPackageId);
        requestOrderApi("billpackagedetail", params, callback, listener, errorConsumer);
    }

    /**
     * @param orderId
     * @param userId
     * @param callback
     */
    public static void okOrder(String orderId, String userId, Consumer<Call<String>> callback,
                               BiConsumer<Call<String>, String> listener,
                               BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("user_id", userId);
        // Confirming an order needs both the order id and the user id, sent to the mod host.
        requestModApi("okorder", params, callback, listener, errorConsumer);
    }

    /**
     * @param orderId
     * @param userId
     * @param callback
     */
    public static void cancelOrder(String orderId, String userId, Consumer<Call<String>> callback,
                                   BiConsumer<Call<String>, String> listener,
                                   BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("user_id", userId);
        // Cancelling uses the same two parameters as okOrder; only the function name differs.
        requestModApi("cancelorder", params, callback, listener, errorConsumer);
    }

    /**
     * @param orderId
     * @param userMemo
     * @param callback
     */
    public static void editOrderMemo(String orderId, String userMemo, Consumer<Call<String>> callback,
                                     BiConsumer<Call<String>, String> listener,
                                     BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("user_memo", userMemo);
        // The memo text is sent under user_memo with the order id and no user id.
        requestModApi("editordermemo", params, callback, listener, errorConsumer);
    }

    /**
     * @param orderId
     * @param callback
     */
    public static void getOrderAddressInfo(String orderId, Consumer<Call<String>> callback,
                                           BiConsumer<Call<String>, String> listener,
                                           BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        // The address info for an order is requested by order id alone.
        requestModApi("orderaddressinfo", params, callback, listener, errorConsumer);
    }

    /**
     * @param userId
     * @param callback
     */
    public static void getConfirmTotalFees(String userId, Consumer<Call<String>> callback,
                                           BiConsumer<Call<String>, String> listener,
                                           BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // Confirmed total fees are requested per user from the mod host.
        requestModApi("confirmtotalfees", params, callback, listener, errorConsumer);
    }

    /**
     * @param userId
     * @param orderId
     * @param callback
     */
    public static void deleteOrder(String userId, String orderId, Consumer<Call<String>> callback,
                                   BiConsumer<Call<String>, String> listener,
                                   BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        // Deleting an order sends the user id and order id under the function name delorder.
        requestModApi("delorder", params, callback, listener, errorConsumer);
    }

    /**
     * @param orderGoodsId
     * @param callback
     */
    public static void deleteOrderGoods(String orderGoodsId, Consumer<Call<String>> callback,
                                        BiConsumer<Call<String>, String> listener,
                                        BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("order_goods_id", orderGoodsId);
        // A single order goods line is deleted by its own id, with no order or user id.
        requestModApi("delordergoods", params, callback, listener, errorConsumer);
    }

    /**
     * @param userId
     * @param orderGoodsId
     * @param callback
     */
    public static void addShopCarOrderGoods(String userId, String orderGoodsId, Consumer<Call<String>> callback,
                                            BiConsumer<Call<String>, String> listener,
                                            BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("order_goods_id", orderGoodsId);
        // This adds a past order goods line to the cart through the mod host, keyed by user and
        // order goods id.
        requestModApi("addshopcarordergoods", params, callback, listener, errorConsumer);
    }

    /**
     * @param orderGoodsId
     * @param callback
     */
    public static void getOrderGoodsScheduleInfo(String orderGoodsId, Consumer<Call<String>> callback,
                                                 BiConsumer<Call<String>, String> listener,
                                                 BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("order_goods_id", orderGoodsId);
        // Schedule info is requested per order goods line.
        requestModApi("ordergoodsscheduleinfo", params, callback, listener, errorConsumer);
    }

    /**
     * @param callback
     */
    public static void getOrderGoodsMerchantList(String userId, Consumer<Call<String>> callback,
                                                 BiConsumer<Call<String>, String> listener,
                                                 BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // The merchant list comes from the order host, while getMerchantStatistics below uses the
        // mod host.
        requestOrderApi("ordergoodsmerchantlist", params, callback, listener, errorConsumer);
    }

    /**
     * @param merchantId
     * @param callback
     */
    public static void getMerchantStatistics(String merchantId, Consumer<Call<String>> callback,
                                             BiConsumer<Call<String>, String> listener,
                                             BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("merchant_id", merchantId);
        // Statistics are requested by merchant id alone.
        requestModApi("merchantstatistics", params, callback, listener, errorConsumer);
    }

    /**
     * @param parentId
     * @param keywords
     * @param callback
     */
    public static void getShopCartSizeAllList(String parentId, String keywords, Consumer<Call<String>> callback,
                                              BiConsumer<Call<String>, String> listener,
                                              BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("parent_id", parentId);
        params.put("key_words", keywords);
        // This is the same parameter set as getShopCartColorAllList, sent to the mod host instead
        // of the order host.
        requestModApi("shopcartsizealllist", params, callback, listener, errorConsumer);
    }

    /**
     * Token-free request to the order host; the listener receives the raw response string and
     * errorConsumer receives failures.
     */
    private static void requestOrderApi(String functionName, Map<String, String> params, Consumer<Call<String>> callback,
                                        BiConsumer<Call<String>, String> listener,
                                        BiConsumer<Call<String>, Throwable> errorConsumer) {
        String url = "https://odapi.shop-api.example/";
        ApiRequester.requestWithoutToken(url, functionName, params, callback, listener, errorConsumer);
    }

    /**
     * Multipart variant for the order host: params are sent as form fields and file holds the
     * img_N entries built by the package goods methods.
     */
    private static void requestOrderImageApi(String functionName, Map<String, String> params,
                                             Map<String, String> file, Consumer<Call<String>> callback,
                                             BiConsumer<Call<String>, String> listener,
                                             BiConsumer<Call<String>, Throwable> errorConsumer) {
        ApiRequester.requestMultipart("https://odapi.shop-api.example/",
                functionName, params, file, callback, listener, errorConsumer);
    }

    /**
     * Callback-only request to the order host; no listener or error consumer is registered.
     */
    private static void requestOrderApiSimple(String functionName, Map<String, String> params, Consumer<Call<String>> callback) {
        ApiRequester.requestSimple("https://odapi.shop-api.example/", functionName, params, callback);
    }

    /**
     * Token-free request to the mod host with the same callback, listener and error shape as
     * requestOrderApi.
     */
    private static void requestModApi(String functionName, Map<String, String> params,
                                      Consumer<Call<String>> callback,
                                      BiConsumer<Call<String>, String> listener,
                                      BiConsumer<Call<String>, Throwable> errorConsumer) {
        String url = "https://modapi.shop-api.example/";
        ApiRequester.requestWithoutToken(url, functionName, params, callback, listener, errorConsumer);
    }

    /**
     * Callback-only request to the mod host, used by the paged list methods above.
     */
    private static void requestModApiSimple(String functionName, Map<String, String> params, Consumer<Call<String>> callback) {
        ApiRequester.requestSimple("https://modapi.shop-api.example/", functionName, params, callback);
    }

    /**
     * This is the only helper that calls requestWithToken and takes a raw ResponseResult listener
     * instead of a string one; getOrderCenterCount is its sole caller.
     */
    private static void requestModApiWithResult(String functionName, Map<String, String> params,
                                                Consumer<Call<String>> callback,
                                                BiConsumer<Call<String>, ResponseResult> listener,
                                                BiConsumer<Call<String>, Throwable> errorConsumer) {
        String url = "https://modapi.shop-api.example/";
        ApiRequester.requestWithToken(url, functionName, params, callback, listener, errorConsumer);
    }

}
