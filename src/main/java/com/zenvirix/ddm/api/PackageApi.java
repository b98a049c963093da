/*
 * Builds the request parameters for package, return, invoice and shipping operations and hands
 * them to ApiRequester through three private helpers that all point at one fixed base address.
 * Each public method fills a fresh HashMap whose keys are the server's snake_case field names,
 * then picks a helper. request is used for ordinary calls with three callbacks. requestWithImages
 * is used when a file path travels in a separate file map. requestList is used for paged lists
 * that take a single callback. The class holds no state, so calls are independent and can be made
 * in any order; the method-name string given to each helper selects the server operation.
 */
package com.zenvirix.ddm.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import retrofit2.Call;

/**
 * Static-only holder; every public method builds its own parameter map, so nothing is shared
 * between concurrent calls.
 */
public class PackageApi {

    /**
     * Sends the user id and package goods id to the "userapplygoodsinvoice" operation; the three
     * callbacks are passed through to ApiRequester unchanged.
     */
    public static void applyGoodsInvoice(String userId, String packageGoodsId, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("package_goods_id", packageGoodsId);
        request("userapplygoodsinvoice", params, onSuccess, onResult, onFailure);
    }

    /**
     * Text fields go in params and the image path goes in a separate file map, so the multipart
     * helper can tell form fields from files.
     */
    public static void addReturnGoods(String returnReason, String returnNum, String userId, String orderGoodsId, String image, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("return_reason", returnReason);
        params.put("return_num", returnNum);
        params.put("user_id", userId);
        params.put("order_goods_id", orderGoodsId);
        Map<String, String> fileParams = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so either value leaves fileParams empty;
        // the call still takes the multipart route, only with no file entry.
        if (!TextUtils.isEmpty(image)) {
            fileParams.put("image", image);
        }
        requestWithImages("addreturngoods", params, fileParams, onSuccess, onResult, onFailure);
    }

    /**
     * Takes the same user_id, return_num and order_goods_id fields that addReturnGoods sends,
     * without the reason or image, and posts them to "gettotalvalue".
     */
    public static void getTotalValue(String userId, String returnNum, String orderGoodsId, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("return_num", returnNum);
        params.put("order_goods_id", orderGoodsId);
        request("gettotalvalue", params, onSuccess, onResult, onFailure);
    }

    /**
     * Asks "getiscanreturn" about one order goods line for one user; the answer arrives only
     * through the callbacks.
     */
    public static void getReturnEligibility(String userId, String orderGoodsId, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("order_goods_id", orderGoodsId);
        request("getiscanreturn", params, onSuccess, onResult, onFailure);
    }

    /**
     * Sends the package goods id with the user id to "addshopcarpackagegoods".
     */
    public static void addPackageGoodsToCart(String userId, String packageGoodsId, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("package_goods_id", packageGoodsId);
        request("addshopcarpackagegoods", params, onSuccess, onResult, onFailure);
    }

    /**
     * The argument order is from-then-to, but the fields are named explicitly, so the insertion
     * order into the HashMap has no effect on what is sent.
     */
    public static void combinePackages(String userId, String fromPackageId, String toPackageId, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("to_package_id", toPackageId);
        params.put("from_package_id", fromPackageId);
        request("usercombinepackage", params, onSuccess, onResult, onFailure);
    }

    /**
     * Unlike getPackageList, this list goes through request with all three callbacks, and it sends
     * no page or page size.
     */
    public static void getUnshippedPackageList(String userId, String packageId, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("package_id", packageId);
        request("usernopostpackagelist", params, onSuccess, onResult, onFailure);
    }

    /**
     * Keyed only by package_goods_id; no user id is sent.
     */
    public static void getPackageGoodsOriginInfo(String packageGoodsId, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("package_goods_id", packageGoodsId);
        request("packagegoodsorigininfo", params, onSuccess, onResult, onFailure);
    }

    /**
     * Keyed only by schedule_id.
     */
    public static void getPackageGoodsScheduleInfo(String scheduleId, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("schedule_id", scheduleId);
        request("packagegoodsscheduleinfo", params, onSuccess, onResult, onFailure);
    }

    /**
     * The image is put into the file map without an emptiness check, unlike addReturnGoods, so a
     * null or empty path still becomes a file entry.
     */
    public static void uploadPackageImage(String aId, String packageGoodsId, String image, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("a_id", aId);
        params.put("package_goods_id", packageGoodsId);
        Map<String, String> fileParams = new HashMap<>();
        fileParams.put("image", image);
        requestWithImages("uploadpackageimage", params, fileParams, onSuccess, onResult, onFailure);
    }

    /**
     * Same pattern as uploadPackageImage, but the text fields also carry order_goods_id, user_id
     * and mark.
     */
    public static void uploadInvoiceImage(String orderGoodsId, String image, String aId, String userId, String mark, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("order_goods_id", orderGoodsId);
        params.put("a_id", aId);
        params.put("user_id", userId);
        params.put("mark", mark);
        Map<String, String> fileParams = new HashMap<>();
        fileParams.put("image", image);
        requestWithImages("uploadinvoiceimage", params, fileParams, onSuccess, onResult, onFailure);
    }

    /**
     * Sends both the shipping id and the shipping name for one package; the two values are passed
     * exactly as given.
     */
    public static void editPackageShipping(String packageId, String shippingId, String shippingName, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("package_id", packageId);
        params.put("shipping_id", shippingId);
        params.put("shipping_name", shippingName);
        request("editpackageshipping", params, onSuccess, onResult, onFailure);
    }

    /**
     * Changes the address for the package identified by package_id.
     */
    public static void editPackageAddress(String packageId, String addressId, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("address_id", addressId);
        params.put("package_id", packageId);
        request("editpackageaddress", params, onSuccess, onResult, onFailure);
    }

    /**
     * The memo text is sent as given; an empty or null memo is not filtered out here.
     */
    public static void editPackageMemo(String packageId, String userMemo, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_memo", userMemo);
        params.put("package_id", packageId);
        request("editpackagememo", params, onSuccess, onResult, onFailure);
    }

    /**
     * apply_status is forwarded as the caller's string with no checking, so the caller must supply
     * a value the server accepts.
     */
    public static void applyPackage(String userId, String packageId, String applyStatus, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("package_id", packageId);
        params.put("apply_status", applyStatus);
        request("userapplypackage", params, onSuccess, onResult, onFailure);
    }

    public static void getPackageDetail(String userId, String packageId, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("package_id", packageId);
        request("userpackagedetail", params, onSuccess, onResult, onFailure);
    }

    /**
     * Paged list with a single callback: only requestList is used, so there are no result or
     * failure callbacks at this level.
     */
    public static void getPackageList(String userId, int page, String status, String keyWords, Consumer<Call<String>> onSuccess) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // Page size is fixed at 30 here. The page number becomes text by concatenation, so page 2
        // is sent as "2".
        params.put("page_size", "30");
        params.put("page", "" + page);
        params.put("status", status);
        params.put("key_words", keyWords);
        requestList("userpackagelist", params, onSuccess);
    }

    /**
     * Shared path for the three-callback calls; every method above except the multipart and list
     * ones ends here.
     */
    private static void request(String method, Map<String, String> params, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        ApiRequester.requestWithoutToken("https://mpkgapi.shop.example/", method, params, onSuccess, onResult, onFailure);
    }

    /**
     * Keeps form fields and file paths in separate maps and passes both to
     * ApiRequester.requestMultipart.
     */
    private static void requestWithImages(String method, Map<String, String> params, Map<String, String> fileParams, Consumer<Call<String>> onReturn, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        ApiRequester.requestMultipart("https://mpkgapi.shop.example/", method, params, fileParams, onReturn, onResult, onFailure);
    }

    /**
     * Used only by getPackageList; it forwards just the one callback.
     */
    private static void requestList(String method, Map<String, String> params, Consumer<Call<String>> onSuccess) {
        ApiRequester.requestSimple("https://mpkgapi.shop.example/", method, params, onSuccess);
    }
}
