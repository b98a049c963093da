/*
 * Builds string parameter maps for shopping-cart endpoints and sends most of them through
 * requestShopCartApi, which targets one fixed cart base URL with ApiRequester.requestWithoutToken.
 * Each such call passes the caller's Call callback, raw-string listener and error consumer
 * straight through, so parsing the reply is left to the caller. uploadGoodsImage is the one
 * exception: it does not use the cart host but reuses ImageUploadApi.uploadBatchImage, sending the
 * image as a multipart file entry with two fixed form fields.
 */
package com.zenvirix.ddm.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import retrofit2.Call;

public class ShopCartApi {
    /**
     * @param cartId
     * @param goodsImg
     * @param callback
     */
    public static void uploadShopCartImage(String cartId, String goodsImg, Consumer<Call<String>> callback,
                                           BiConsumer<Call<String>, String> listener,
                                           BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        // goods_img goes in the parameter map as an ordinary value, not as a file entry, unlike
        // uploadGoodsImage further down.
        params.put("cart_id", cartId);
        params.put("goods_img", goodsImg);
        requestShopCartApi("uploadshopcartimage", params, callback, listener, errorConsumer);
    }

    /**
     * @param goodsSizeId   衣服大小分类id
     * @param goodsColorId  衣服颜色分类id
     * @param goodsImg      图片id列表
     * @param memo          购物单备注
     * @param buyNum        要购买的数量
     * @param cartId        购物车主键
     * @param systemMemo    系统备注
     * @param isNeedInvoice 是否需要开具发票
     * @param isRebateGoods 是否返利衣服
     * @param callback
     */
    public static void editShopCar(String goodsSizeId, String goodsColorId, String goodsImg, String memo,
                                   String buyNum, String cartId, String systemMemo,
                                   String isNeedInvoice, String isRebateGoods, Consumer<Call<String>> callback,
                                   BiConsumer<Call<String>, String> listener,
                                   BiConsumer<Call<String>, Throwable> errorConsumer) {
        // All nine fields are put on every call; HashMap accepts null values, so whatever the
        // caller passes, null included, is handed to the request layer as is.
        Map<String, String> params = new HashMap<>();
        params.put("memo", memo);
        params.put("buy_num", buyNum);
        params.put("cart_id", cartId);
        params.put("system_memo", systemMemo);
        params.put("is_need_invoice", isNeedInvoice);
        params.put("is_rebate_goods", isRebateGoods);
        params.put("goods_size_id", goodsSizeId);
        params.put("goods_color_id", goodsColorId);
        // goodsImg is sent as a single string under goods_img.
        params.put("goods_img", goodsImg);
        requestShopCartApi("editshopcar", params, callback, listener, errorConsumer);
    }

    /**
     * @param goodsId      商品id
     * @param goodsImg     图片id
     * @param buyNum       购买数量
     * @param goodsColorId 衣服颜色分类id
     * @param goodsSizeId  衣服尺码分类id
     * @param dbIndex
     * @param userId       用户id
     * @param callback
     */
    public static void addGoodsShopCar(String dbIndex, String userId, String goodsColorId, String goodsSizeId,
                                       String buyNum, String goodsId, String goodsImg,
                                       Consumer<Call<String>> callback,
                                       BiConsumer<Call<String>, String> listener,
                                       BiConsumer<Call<String>, Throwable> errorConsumer) {
        // The argument order of this method (dbIndex first, goodsId near the end) differs from the
        // Javadoc order; the keys below are what the server receives.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("goods_color_id", goodsColorId);
        params.put("goods_size_id", goodsSizeId);
        params.put("buy_num", buyNum);
        params.put("goods_id", goodsId);
        params.put("goods_img", goodsImg);
        // dbIndex is passed through unchanged as db_index.
        params.put("db_index", dbIndex);
        requestShopCartApi("addgoodsshopcar", params, callback, listener, errorConsumer);
    }

    /**
     * @param userId   用户id
     * @param callback
     */
    public static void clearShopCar(String userId, Consumer<Call<String>> callback,
                                    BiConsumer<Call<String>, String> listener,
                                    BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // The cart is cleared by user id alone, with no cart ids.
        requestShopCartApi("clearshopcar", params, callback, listener, errorConsumer);
    }

    /**
     * @param cartId   购物车主键
     * @param callback
     */
    public static void deleteShopCar(String cartId, Consumer<Call<String>> callback,
                                     BiConsumer<Call<String>, String> listener,
                                     BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("cart_id", cartId);
        // Deletion is by cart primary key, under the function name delshopcar.
        requestShopCartApi("delshopcar", params, callback, listener, errorConsumer);
    }

    /**
     * @param keywords 关键字
     * @param callback
     */
    public static void getShopCartCommonAllList(String keywords, Consumer<Call<String>> callback,
                                                BiConsumer<Call<String>, String> listener,
                                                BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("key_words", keywords);
        // The keyword argument is sent under key_words, matching the key used by the order list
        // and cart-lookup calls in OrderApi.
        requestShopCartApi("shopcartcommonalllist", params, callback, listener, errorConsumer);
    }

    /**
     * @param userId   用户id
     * @param callback
     */
    public static void getShopCarList(String userId, Consumer<Call<String>> callback,
                                      BiConsumer<Call<String>, String> listener,
                                      BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // The cart list is requested per user from the cart host.
        requestShopCartApi("shopcarlist", params, callback, listener, errorConsumer);
    }

    /**
     * 上传商品图片
     *
     * @param goodsImage
     * @param callback
     */
    public static void uploadGoodsImage(String goodsImage, Consumer<Call<String>> callback,
                                        BiConsumer<Call<String>, String> listener,
                                        BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<String, String>();
        // goods_color_name is always sent blank and img_type is fixed at "3"; callers cannot set
        // either one.
        params.put("goods_color_name", "");
        params.put("img_type", "3");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // The single file entry is keyed image and holds whatever goodsImage string the caller
        // passed; a LinkedHashMap is needed because uploadBatchImage's signature requires one.
        map.put("image", goodsImage);
        // This goes to the image host through ImageUploadApi rather than the cart host, and the
        // caller's listener receives the raw response string.
        ImageUploadApi.uploadBatchImage(params, map, callback, listener, errorConsumer);
    }

    /**
     * @param functionName
     * @param params
     * @param callback
     * @param listener
     * @param errorConsumer
     */
    private static void requestShopCartApi(String functionName,
                                           Map<String, String> params, Consumer<Call<String>> callback,
                                           BiConsumer<Call<String>, String> listener,
                                           BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Every cart request except uploadGoodsImage goes through here, always using the
        // token-free ApiRequester call.
        String url = "https://mshcapi.shop-api.example/";
        ApiRequester.requestWithoutToken(url, functionName, params, callback, listener, errorConsumer);
    }
}
