/*
 * Static wrappers for self-goods actions, sent to a third base address. addSelfGoods packs its
 * many string arguments into one map together with several fixed values and defaults for empty
 * input, and getSelfGoodsExtendInfo builds a smaller map; both go through sendSelfGoodsRequest to
 * ApiRequester.requestWithoutToken, which reports through onNext, onSuccess and onError.
 */
package com.zenvirix.ddm.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class SelfGoodsApi {

    /**
     * Several argument names differ from the keys they fill: class_name goes to second_class_name,
     * businessPrice to basic_price, add_self_brand_id to self_brand_id, goods_size_ids to
     * goods_size_id, mallColorId to goods_color_id, colorImage to goods_color_img, goodsNum to
     * buy_num, and merchantId to db_index, while merchant_id fills merchant_id.
     */
    public static void addSelfGoods(String moment_id, String user_hx_code, String merchant_id,
                                    String goods_price, String third_class_id, String third_class_name,
                                    String second_class_id, String class_name, String first_class_name,
                                    String gallery_img_str, String goods_id, String goods_sn,
                                    String businessPrice, String self_goods_source,
                                    String add_self_brand_id,
                                    String goods_size_ids, String mallColorId, String colorImage,
                                    String goodsNum, String merchantId,
                                    io.reactivex.functions.Consumer<Call<String>> onNext,
                                    io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                    io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        // mark and price_type are always "1", and shopcart_memo and goods_desc are always empty;
        // callers cannot set any of these four.
        param.put("mark", "1");
        param.put("moment_id", moment_id);
        param.put("shopcart_memo", "");
        param.put("goods_desc", "");
        param.put("user_hx_code", user_hx_code);
        param.put("merchant_id", merchant_id);
        param.put("price_type", "1");
        param.put("goods_price", goods_price);
        param.put("third_class_id", third_class_id);
        param.put("third_class_name", third_class_name);
        param.put("second_class_id", second_class_id);
        param.put("second_class_name", class_name);
        param.put("first_class_name", first_class_name);
        param.put("gallery_img_str", gallery_img_str);
        // TextUtils.isEmpty treats null and empty alike, so these four keys never carry null:
        // goods_sn falls back to an empty string, while goods_id, basic_price and self_brand_id
        // fall back to "0". Arguments put without such a check, like goods_price, are passed on as
        // given, null included.
        param.put("goods_sn", TextUtils.isEmpty(goods_sn) ? "" : goods_sn);
        param.put("goods_id", TextUtils.isEmpty(goods_id) ? "0" : goods_id);
        param.put("basic_price", TextUtils.isEmpty(businessPrice) ? "0" : businessPrice);
        param.put("self_goods_source", self_goods_source);
        param.put("self_brand_id", TextUtils.isEmpty(add_self_brand_id) ? "0" : add_self_brand_id);
        param.put("goods_size_id", goods_size_ids);
        param.put("goods_color_id", mallColorId);
        param.put("goods_color_img", colorImage);
        param.put("buy_num", goodsNum);
        // db_index comes from merchantId, an argument separate from merchant_id; the two are not
        // compared.
        param.put("db_index", merchantId);
        sendSelfGoodsRequest("adduserselfgoods", param, onNext, onSuccess, onError);
    }

    /**
     * An empty goods_id is sent as "0".
     */
    public static void getSelfGoodsExtendInfo(String goods_id, String goodsType, String dbIndex,
                                              io.reactivex.functions.Consumer<Call<String>> onNext,
                                              io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                              io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError){
        final Map<String, String> param = new HashMap<>();
        // The check also covers null, which TextUtils.isEmpty counts as empty.
        if(TextUtils.isEmpty(goods_id)){
            param.put("goods_id", "0");
        }else{
            param.put("goods_id", goods_id);
        }
        // goodsType and dbIndex are sent as given, without an empty-input default.
        param.put("goods_type", goodsType);
        param.put("db_index", dbIndex);
        sendSelfGoodsRequest("goodsextendinfo", param, onNext, onSuccess, onError);
    }

    private static void sendSelfGoodsRequest(String action, Map<String, String> param,
                                  io.reactivex.functions.Consumer<Call<String>> onNext,
                                  io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                  io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        // Both actions in this class pass through here, so the self-goods base address is set in
        // one place.
        ApiRequester.requestWithoutToken("https://mchtapi.shopservice.example/", action, param, onNext, onSuccess, onError);
    }
}
