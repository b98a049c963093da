package com.zenvirix.ddm.api;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.zenvirix.ddm.util.FileUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import merry.koreashopbuyer.model.exclusive.ExclusiveHotStyleAddImgModel;
import merry.koreashopbuyer.util.ImageLoader;

import retrofit2.Call;

/**
 * Calls to the goods service; list pages are fetched 30 items at a time.
 */
public class GoodsApi {

    public static void getGroupGoodsList(String userId, int page, Consumer<Call<String>> onSubscribe) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", "" + page);
        params.put("page_size", "30");
        requestGoodsSimple("groupgoodslist", params, onSubscribe);
    }

    /**
     * The part ids are sent as "goods_part_ids".
     */
    public static void addDdmGoodsShopCart(String userId, String num, String ids, String imgUrl, Consumer<Call<String>> onSubscribe,
                                           BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("buy_num", num);
        params.put("goods_part_ids", ids);
        params.put("goods_img", imgUrl);
        requestGoods("addddmgoodsshopcart", params, onSubscribe, onSuccess, onError);
    }

    /**
     * userGroup is sent so the server can choose the detail returned for that group.
     */
    public static void getExclusiveGoodsDetail(String userGroup, String goodsId, String userId, Consumer<Call<String>> onSubscribe,
                                               BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("user_group", userGroup);
        params.put("user_id", userId);
        requestGoods("exclusivegoodsdetail", params, onSubscribe, onSuccess, onError);
    }

    /**
     * imgUrls goes from part name to path and is sent as multipart. delImgId lists the gallery
     * images to remove, sent as "gallery_ids".
     */
    public static void editDdmStyleGoods(String userId, String name, String desc, String addparts, Map<String, String> imgUrls, String delImgId,
                                         String goodsId, String editpart, String editpartid,
                                         Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("user_id", userId);
        params.put("goods_name", name);
        params.put("goods_desc", desc);
        params.put("goods_add_parts", addparts);
        params.put("goods_edit_parts", editpart);
        params.put("parts_goods_ids", editpartid);
        params.put("gallery_ids", delImgId);
        requestGoodsMultipart("editddmstylegoods", params, imgUrls, onSubscribe, onSuccess, onError);
    }

    /**
     * Images are sent as multipart parts keyed as in imgUrls.
     */
    public static void addDdmStyleGoods(String userId, String name, String desc, String parts, Map<String, String> imgUrls,
                                        Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("goods_name", name);
        params.put("goods_parts", parts);
        params.put("goods_desc", desc);
        requestGoodsMultipart("addddmstylegoods", params, imgUrls, onSubscribe, onSuccess, onError);
    }

    public static void getDdmGoodsDetail(String goodsId, String userId, Consumer<Call<String>> onSubscribe,
                                         BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("goods_id", goodsId);
        requestGoods("ddmgoodsdetail", params, onSubscribe, onSuccess, onError);
    }

    /**
     * orderMark picks the sort order on the server; the page size is fixed at 30.
     */
    public static void getDdmStyleGoodsList(String userId, String orderMark, int page, Consumer<Call<String>> onSubscribe,
                                            BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("order_mark", orderMark);
        params.put("page_size", "30");
        params.put("page", "" + page);
        requestGoods("getddmstylegoodslist", params, onSubscribe, onSuccess, onError);
    }

    public static void addGroupGoods(String userId, String hxCode, String price, String source, String sourceUrl, String soldNum, List<ExclusiveHotStyleAddImgModel> models,
                                     Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("user_hxcode", hxCode);
        params.put("market_price", price);
        params.put("goods_source", source);
        params.put("source_linkurl", sourceUrl);
        params.put("sold_num", soldNum);

        // The time taken by this loop is logged, since compression runs on the calling thread.
        long time = System.currentTimeMillis();
        LogUtils.info("xiao", "time==" + time);
        Map<String, String> images = new HashMap<>();
        int count = 0;
        // Images are keyed goods_img_0, goods_img_1, and so on, without gaps. For example, paths
        // ["a", "", "b"] give goods_img_0 and goods_img_1, because the empty path is skipped and
        // does not advance count.
        for (int i = 0; i < models.size(); i++) {
            ExclusiveHotStyleAddImgModel model = models.get(i);
            String path = model.getImg();
            if (!TextUtils.isEmpty(path)) {
                // Remote images are sent as their URL string and are not downloaded again.
                if (ImageLoader.isRemotePath(path)) {
                    images.put("goods_img_" + count, path);
                } else {
                    // Local images are compressed before upload; the original is sent if compression fails
                    String file = FileUtils.newImagePath();
                    // Scales to within 1000x1000 at quality 80 and writes a new file each time. If
                    // decoding or compression fails, the original path is sent instead.
                    if (HHImageUtils.compressBitmap(BitmapFactory.decodeFile(path), 1000, 1000, file, 80, false).compressSuccess) {
                        images.put("goods_img_" + count, file);
                    } else {
                        images.put("goods_img_" + count, path);
                    }
                }
                count++;
            }


        }

        LogUtils.info("xiao", "time====" + (System.currentTimeMillis() - time));
        requestGoodsMultipart("addgroupgoods", params, images, onSubscribe, onSuccess, onError);
    }

    /**
     * Goods of all collected merchants, sorted by orderMark; the page size is fixed at 30.
     * Endpoint name inferred: the "collectmerchantgoodslist" that GoodsApi2 calls for one merchant, on its host.
     */
    public static void collectMerchantGoodsList(String userId, String orderMark, int page, Consumer<Call<String>> onSubscribe,
                                                BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("order_mark", orderMark);
        params.put("page_size", "30");
        params.put("page", "" + page);
        ApiRequester.requestWithoutToken("https://mgodapi.shopservice.example/", "collectmerchantgoodslist", params, onSubscribe, onSuccess, onError);
    }

    private static void requestGoods(String path, Map<String, String> params, Consumer<Call<String>> onSubscribe,
                                     BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        ApiRequester.requestWithoutToken("https://goods-api.example/", path, params, onSubscribe, onSuccess, onError);

    }

    /**
     * The images map is keyed by part name, and its values are file paths or URLs.
     */
    private static void requestGoodsMultipart(String path, Map<String, String> params, Map<String, String> images, Consumer<Call<String>> onSubscribe,
                                              BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        ApiRequester.requestMultipart("https://goods-api.example/", path, params, images, onSubscribe, onSuccess, onError);

    }

    private static void requestGoodsSimple(String path, Map<String, String> params, Consumer<Call<String>> onSubscribe) {
        ApiRequester.requestSimple("https://goods-api.example/", path, params, onSubscribe);
    }

}
