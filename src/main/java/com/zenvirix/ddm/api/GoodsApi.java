/*
 * Builds form fields for goods-service calls and sends them through ApiRequester. Most public
 * methods fill a fresh HashMap with their arguments under the server's field names, then pass it
 * with an action name to a private helper. The helpers fix one of three base URLs and choose the
 * ApiRequester call: full success and error callbacks, subscribe-only, or multipart with a map of
 * image paths. addGroupGoods compresses local images before upload, and
 * uploadPurchasingGoodsImages numbers photos and hands them to ImageUploadApi. All members are
 * static and share no state.
 */
package com.zenvirix.ddm.api;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.zenvirix.ddm.util.FileUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import merry.koreashopbuyer.model.WjhShowImagePhotoListModel;
import merry.koreashopbuyer.model.exclusive.ExclusiveHotStyleAddImgModel;
import merry.koreashopbuyer.util.ImageLoader;

import retrofit2.Call;

/**
 * Calls to the goods service; list pages are fetched 30 items at a time.
 * <p>
 * Goods helpers split across three hosts: request* methods go to goods-api.example, send* methods go
 * to the goods host and post* methods go to the order/goods host. Keep each action on the host it
 * already uses when moving code.
 */
public class GoodsApi {

    /**
     * Goes through the subscribe-only helper on the request* base URL, so ApiRequester is given no
     * success or error callbacks; page becomes text by concatenation.
     */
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
        // num and imgUrl are sent as given under buy_num and goods_img; the cart action uses the
        // full-callback helper on the request* base URL.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("buy_num", num);
        params.put("goods_part_ids", ids);
        params.put("goods_img", imgUrl);
        requestGoods("addddmgoodsshopcart", params, onSubscribe, onSuccess, onError);
    }

    /**
     * Sends the same user_group, goods_id and user_id fields as getGoodsDetail, but on the
     * request* base URL and without db_index.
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
     * Multipart edit: the text fields travel as params and imgUrls is handed over unchanged as the
     * file map, with no compression or key renaming as in addGroupGoods. delImgId goes out as
     * gallery_ids and editpartid as parts_goods_ids; added parts (addparts) and edited parts
     * (editpart) are separate fields.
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
     * Creates rather than edits: no goods_id is sent, and the parts list goes under goods_parts
     * instead of goods_add_parts. imgUrls again passes straight into the multipart file map.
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

    /**
     * Full-callback lookup with two fields; the argument order is goodsId first, while the map
     * gets user_id first, which has no effect because HashMap keeps no order.
     */
    public static void getDdmGoodsDetail(String goodsId, String userId, Consumer<Call<String>> onSubscribe,
                                         BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("goods_id", goodsId);
        requestGoods("ddmgoodsdetail", params, onSubscribe, onSuccess, onError);
    }

    /**
     * Unlike getGroupGoodsList, this paged list uses the full-callback helper. orderMark is passed
     * through as order_mark with no check of its value.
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

    /**
     * Sends a group goods entry as multipart: the source and price fields go as text, and each
     * model image becomes a file entry. Only models with a non-empty path count. Remote paths are
     * sent as they are, and local ones are first compressed into a new file. The image map is a
     * plain HashMap, so entry order is not kept; the numbered keys carry the order.
     */
    public static void addGroupGoods(String userId, String hxCode, String price, String source, String sourceUrl, String soldNum, List<ExclusiveHotStyleAddImgModel> models,
                                     Consumer<Call<String>> onSubscribe, BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("user_hxcode", hxCode);
        params.put("market_price", price);
        params.put("goods_source", source);
        params.put("source_linkurl", sourceUrl);
        params.put("sold_num", soldNum);

        // The start time is logged here and subtracted in the second log call, giving how many
        // milliseconds the image loop, mostly compression, took.
        long time = System.currentTimeMillis();
        LogUtils.info("xiao", "time==" + time);
        Map<String, String> images = new HashMap<>();
        int count = 0;
        // count, not i, numbers the keys, so skipped models leave no gaps: paths [a, "", b] give
        // goods_img_0=a and goods_img_1=b.
        for (int i = 0; i < models.size(); i++) {
            ExclusiveHotStyleAddImgModel model = models.get(i);
            String path = model.getImg();
            if (!TextUtils.isEmpty(path)) {
                // Paths that ImageLoader treats as remote go into the map unchanged, without any
                // local compression.
                if (ImageLoader.isRemotePath(path)) {
                    images.put("goods_img_" + count, path);
                } else {
                    // Local images are compressed before upload; the original is sent if compression fails
                    String file = FileUtils.newImagePath();
                    // The decoded bitmap is written to the new path by
                    // HHImageUtils.compressBitmap, and only its compressSuccess flag decides which
                    // of the two paths is sent.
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
     * Endpoint name inferred: the "collectmerchantgoodslist" that collectMerchantGoodsList calls for one merchant, on its host.
     */
    public static void collectedMerchantsGoodsList(String userId, String orderMark, int page, Consumer<Call<String>> onSubscribe,
                                                BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("order_mark", orderMark);
        params.put("page_size", "30");
        params.put("page", "" + page);
        // Calls ApiRequester directly with the base URL that postGoodsRequest uses. It sends
        // order_mark and no merchant_id, which is what separates it from collectMerchantGoodsList
        // on the same action.
        ApiRequester.requestWithoutToken("https://mgodapi.shopservice.example/", "collectmerchantgoodslist", params, onSubscribe, onSuccess, onError);
    }

    /**
     * The three request* helpers share one base URL and differ only in the ApiRequester call they
     * make, so changing the host means editing all three.
     */
    private static void requestGoods(String path, Map<String, String> params, Consumer<Call<String>> onSubscribe,
                                     BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        ApiRequester.requestWithoutToken("https://goods-api.example/", path, params, onSubscribe, onSuccess, onError);

    }

    /**
     * images is passed on as the multipart file map; this helper does no compression or renaming
     * itself.
     */
    private static void requestGoodsMultipart(String path, Map<String, String> params, Map<String, String> images, Consumer<Call<String>> onSubscribe,
                                              BiConsumer<Call<String>, String> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        ApiRequester.requestMultipart("https://goods-api.example/", path, params, images, onSubscribe, onSuccess, onError);

    }

    private static void requestGoodsSimple(String path, Map<String, String> params, Consumer<Call<String>> onSubscribe) {
        ApiRequester.requestSimple("https://goods-api.example/", path, params, onSubscribe);
    }

    /**
     * Buyer shows are keyed by goods_id alone, with no user id; the call uses the send* base URL
     * and only the subscribe callback.
     */
    public static void getBuyerShowList(int page, String goodsId,
                                        io.reactivex.functions.Consumer<Call<String>> onNext) {
        final Map<String, String> param = new HashMap<>();
        param.put("page", page + "");
        param.put("goods_id", goodsId);
        param.put("page_size", "30");
        sendGoodsRequestSimple("buyershowlist", param, onNext);
    }

    /**
     * startTime and endTime are sent as given, with no format or order check. getUserDealGoodsList
     * sends the same five fields and differs only in its action name.
     */
    public static void getUserPurchasingGoodsList(String userId, int page,
                                                  String startTime, String endTime,
                                                  io.reactivex.functions.Consumer<Call<String>> onNext) {
        final Map<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("page", page + "");
        param.put("page_size", "30");
        param.put("start_time", startTime);
        param.put("end_time", endTime);
        sendGoodsRequestSimple("userpurchasinggoodslist", param, onNext);
    }

    /**
     * Same fields and the same subscribe-only send* helper as getUserPurchasingGoodsList; only the
     * action differs.
     */
    public static void getUserDealGoodsList(String userId, int page,
                                            String startTime, String endTime,
                                            io.reactivex.functions.Consumer<Call<String>> onNext) {
        final Map<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("page", page + "");
        param.put("page_size", "30");
        param.put("start_time", startTime);
        param.put("end_time", endTime);
        sendGoodsRequestSimple("userdealgoodslist", param, onNext);
    }

    /**
     * Deletes one gallery photo by gallery_id; no user or goods id goes with it.
     */
    public static void deletePurchasingGoodsPhoto(String galleryId,
                                                  io.reactivex.functions.Consumer<Call<String>> onNext,
                                                  io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                                  io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("gallery_id", galleryId);
        sendGoodsRequest("delpurchasinggoodsphoto", param, onNext, onSuccess, onError);
    }

    /**
     * goodDesc, goodPrice and goodsName become goods_desc, goods_price and goods_name. sizeIds and
     * classId go as single strings, so any joining of several ids is left to the caller.
     */
    public static void editPurchasingGoods(String merchantId, String sizeIds, String classId, String goodDesc,
                                           String goodPrice, String goodsId, String goodsName, String userId,
                                           io.reactivex.functions.Consumer<Call<String>> onNext,
                                           io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                           io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("merchant_id", merchantId);
        param.put("size_ids", sizeIds);
        param.put("class_id", classId);
        param.put("goods_desc", goodDesc);
        param.put("goods_price", goodPrice);
        param.put("goods_id", goodsId);
        param.put("goods_name", goodsName);
        param.put("user_id", userId);
        sendGoodsRequest("editpurchasinggoods", param, onNext, onSuccess, onError);
    }

    /**
     * The goods id is sent as goods_sn, not goods_id, as getGoodsInfo also does on the post* base
     * URL.
     */
    public static void getGoodsData(String goodsId,
                                    io.reactivex.functions.Consumer<Call<String>> onNext,
                                    io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                    io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("goods_sn", goodsId);
        sendGoodsRequest("getgoodsdata", param, onNext, onSuccess, onError);
    }

    /**
     * Sends goods_id and user_id through the full-callback send* helper.
     */
    public static void getPurchasingGoodsInfo(String goodsId, String userId,
                                              io.reactivex.functions.Consumer<Call<String>> onNext,
                                              io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                              io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("goods_id", goodsId);
        param.put("user_id", userId);
        sendGoodsRequest("purchasinggoodsinfo", param, onNext, onSuccess, onError);
    }

    /**
     * Fetches the gallery by goods_id alone. deletePurchasingGoodsPhoto works on single entries of
     * it by gallery_id.
     */
    public static void getGoodsGallery(String goodsId,
                                       io.reactivex.functions.Consumer<Call<String>> onNext,
                                       io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                       io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("goods_id", goodsId);
        sendGoodsRequest("goodsgallery", param, onNext, onSuccess, onError);
    }

    /**
     * Turns the photo list into a numbered file map and uploads it through ImageUploadApi rather
     * than through this class's hosts. Entries whose thumb is "-1" are skipped. The main photo
     * goes under goods_img_0, and the rest take goods_img_1 upward in list order. For photos [a,
     * main b, "-1", c] the map is goods_img_1=a, goods_img_0=b, goods_img_2=c. A second main photo
     * overwrites the goods_img_0 value, and with no main photo goods_img_0 is absent.
     */
    public static void uploadPurchasingGoodsImages(List<WjhShowImagePhotoListModel> photoList,
                                                   io.reactivex.functions.Consumer<Call<String>> onNext,
                                                   io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                                   io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        // Numbering of non-main photos starts at 1 because key 0 is kept for the main photo.
        int local = 1;

        // A LinkedHashMap keeps insertion order, so in the example above the main photo's key sits
        // second, not first.
        LinkedHashMap<String, String> imgFiles = new LinkedHashMap<>();
        for (int i = 0; i < photoList.size(); i++) {
            final String thumbImg = photoList.get(i).getThumb_img();
            final String isMainGallery = photoList.get(i).getIs_main_gallery();
            // The comparison is made on the "-1" literal, so a null thumb does not match and is
            // put into the map.
            if (!"-1".equals(thumbImg)) {
                // A null is_main_gallery likewise does not match "1", so that photo is numbered as
                // a non-main one.
                if ("1".equals(isMainGallery)) {
                    imgFiles.put("goods_img_0", thumbImg);
                } else {
                    imgFiles.put("goods_img_" + local, thumbImg);
                    ++local;
                }
            }
        }
        // Every batch is sent with img_type "2" and an empty goods_color_name.
        Map<String, String> imgParams = new HashMap<>();
        imgParams.put("goods_color_name", "");
        imgParams.put("img_type", "2");
        ImageUploadApi.uploadBatchImage(imgParams, imgFiles, onNext, onSuccess, onError);
    }


    /**
     * The send* helpers use a second base URL, distinct from the request* and post* ones.
     * sendGoodsRequest passes all callbacks, and sendGoodsRequestSimple passes only the subscribe
     * one.
     */
    private static void sendGoodsRequest(String action, Map<String, String> param,
                                         io.reactivex.functions.Consumer<Call<String>> onNext,
                                         io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                         io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        ApiRequester.requestWithoutToken("https://goodsapi.shopservice.example/", action, param, onNext, onSuccess, onError);
    }

    private static void sendGoodsRequestSimple(String action, Map<String, String> param,
                                         io.reactivex.functions.Consumer<Call<String>> onNext) {
        ApiRequester.requestSimple("https://goodsapi.shopservice.example/", action, param, onNext);
    }



    /**
     * Always asks for page 1 with 10 items, so callers get only the first ten similar goods for
     * the merchant.
     */
    public static void getSimilarGoodsList(String userId,
                                           String merchantId,
                                           io.reactivex.functions.Consumer<Call<String>> onNext,
                                           io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                           io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("merchant_id", merchantId);
        param.put("page", "1");
        param.put("page_size", "10");
        postGoodsRequest("getsimilargoodslist", param, onNext, onSuccess, onError);
    }

    /**
     * goodsId goes under goods_sn here, matching getGoodsData on the send* base URL.
     */
    public static void getGoodsInfo(String goodsId,
                                    io.reactivex.functions.Consumer<Call<String>> onNext,
                                    io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                    io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("goods_sn", goodsId);
        postGoodsRequest("goodsinfo", param, onNext, onSuccess, onError);
    }

    /**
     * The id goes as goods_id here, unlike getGoodsInfo's goods_sn.
     */
    public static void getGoodsExtendInfo(String goodsId, String dbIndex,
                                          io.reactivex.functions.Consumer<Call<String>> onNext,
                                          io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                          io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("goods_id", goodsId);
        // db_index selects the data partition on the server.
        param.put("db_index", dbIndex);
        postGoodsRequest("goodsextendinfo", param, onNext, onSuccess, onError);
    }

    /**
     * param and files pass through unchanged, so the caller builds every field and every file
     * entry; files becomes the multipart file map on the post* base URL.
     */
    public static void addSpecialUserSelfGoods(Map<String, String> param, Map<String, String> files,
                                               io.reactivex.functions.Consumer<Call<String>> onNext,
                                               io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                               io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        postGoodsRequestWithExtras("addspecialuserselfgoods", param, files, onNext, onSuccess, onError);
    }

    /**
     * Writes mark into the caller's map before sending, so the map stays changed after the call
     * and any mark the caller set is overwritten. TextUtils.isEmpty treats a missing and an empty
     * third_class_id alike. {third_class_id: ""} gets mark "2", and {third_class_id: "12"} gets
     * mark "3".
     */
    public static void addUserSelfGoods(Map<String, String> param,
                                        io.reactivex.functions.Consumer<Call<String>> onNext,
                                        io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                        io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        if (TextUtils.isEmpty(param.get("third_class_id"))) {
            param.put("mark", "2");
        } else {
            param.put("mark", "3");
        }
        postGoodsRequest("adduserselfgoods", param, onNext, onSuccess, onError);
    }

    /**
     * goodsIds is one string sent as goods_ids, and db_index comes from the caller as in
     * getGoodsExtendInfo.
     */
    public static void batchDeleteGoodsInfo(String goodsIds, String dbIndex,
                                            io.reactivex.functions.Consumer<Call<String>> onNext,
                                            io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                            io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("goods_ids", goodsIds);
        param.put("db_index", dbIndex);
        postGoodsRequest("batchdelgoodsinfo", param, onNext, onSuccess, onError);
    }

    /**
     * userRoleMark is sent as user_group and merchantId as db_index, so the merchant id fills the
     * db_index field for this lookup.
     */
    public static void getGoodsDetail(String userRoleMark, String goodsId, String userId,
                                      String merchantId,
                                      io.reactivex.functions.Consumer<Call<String>> onNext,
                                      io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                      io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("goods_id", goodsId);
        param.put("user_group", userRoleMark);
        param.put("user_id", userId);
        param.put("db_index", merchantId);
        postGoodsRequest("getgoodsdetail", param, onNext, onSuccess, onError);
    }

    /**
     * Pages through one merchant's goods. Unlike collectedMerchantsGoodsList, it sends merchant_id
     * and no order_mark.
     */
    public static void collectMerchantGoodsList(String userId, String merchantId, int page,
                                                io.reactivex.functions.Consumer<Call<String>> onNext,
                                                io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                                io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("merchant_id", merchantId);
        param.put("user_id", userId);
        param.put("page_size", "30");
        param.put("page", page + "");
        postGoodsRequest("collectmerchantgoodslist", param, onNext, onSuccess, onError);
    }

    /**
     * All filter values are strings passed unchanged. A null argument is stored as a null value in
     * the HashMap, and how that is sent depends on ApiRequester.
     */
    public static void getGoodsList(String userId, String orderMark, String searchMark,
                                    String goodsDate,
                                    String goodsClassId,
                                    String goodsMinPrice,
                                    String goodsMaxPrice, int page,
                                    io.reactivex.functions.Consumer<Call<String>> onNext,
                                    io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                    io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("order_mark", orderMark);
        param.put("search_mark", searchMark);
        param.put("goods_date", goodsDate);
        param.put("goods_class_id", goodsClassId);
        param.put("page_size", "30");
        param.put("page", page + "");
        param.put("goods_min_price", goodsMinPrice);
        param.put("goods_max_price", goodsMaxPrice);
        postGoodsRequest("goodslist", param, onNext, onSuccess, onError);
    }

    public static void getGoodsListByMerchant(String userId,
                                              String merchantId,
                                              String orderMark,
                                              int page,
                                              io.reactivex.functions.Consumer<Call<String>> onNext,
                                              io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                              io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("merchant_id", merchantId);
        param.put("user_id", userId);
        param.put("order_mark", orderMark);
        param.put("page_size", "30");
        param.put("page", page + "");
        postGoodsRequest("getgoodslistbymerchant", param, onNext, onSuccess, onError);
    }

    /**
     * Pages are fixed at 30. keyWords, userGroup and orderMark go as given; only searchMark is
     * converted, as noted below.
     */
    public static void getSpecialGoodsList(String keyWords, String userId, String userGroup, String orderMark,
                                           int page, String searchMark,
                                           io.reactivex.functions.Consumer<Call<String>> onNext,
                                           io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                           io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("key_words", keyWords);
        param.put("user_id", userId);
        param.put("user_group", userGroup);
        param.put("order_mark", orderMark);
        param.put("page_size", "30");
        param.put("page", page + "");
        param.put("search_mark", searchMark + "");
        // Concatenating with "" turns a null searchMark into the text "null" instead of leaving the
        // value null.
        postGoodsRequest("specialgoodslist", param, onNext, onSuccess, onError);
    }

    /**
     * Brand lists send no user id; only goods_brand_id and user_group identify the request, with
     * pages of 30.
     */
    public static void getGoodsListByBrand(String brandId, String userGroup, int page,
                                           io.reactivex.functions.Consumer<Call<String>> onNext,
                                           io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                           io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("goods_brand_id", brandId);
        param.put("user_group", userGroup);
        param.put("page", page + "");
        param.put("page_size", "30");
        postGoodsRequest("goodslistbyindexbrand", param, onNext, onSuccess, onError);
    }

    /**
     * The only list here whose page size comes from the caller: size 20 is sent as page_size "20".
     */
    public static void getCommonGoodsList(String searchMark, String orderMark, String userId,
                                          int page, int size,
                                          io.reactivex.functions.Consumer<Call<String>> onNext,
                                          io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                          io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("search_mark", searchMark);
        param.put("user_id", userId);
        param.put("order_mark", orderMark);
        param.put("page_size", "" + size);
        param.put("page", page + "");
        postGoodsRequest("commongoodslist", param, onNext, onSuccess, onError);
    }

    /**
     * Full-callback search. searchGoodsSimple sends the same four fields to the same action with
     * only the subscribe callback.
     */
    public static void searchGoods(String userId, String keyWords, int page,
                                   io.reactivex.functions.Consumer<Call<String>> onNext,
                                   io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                   io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("key_words", keyWords);
        param.put("page", "" + page);
        param.put("page_size", "30");
        postGoodsRequest("search", param, onNext, onSuccess, onError);
    }

    public static void searchGoodsSimple(String userId, String keyWords, int page,
                                   io.reactivex.functions.Consumer<Call<String>> onNext) {
        final Map<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("key_words", keyWords);
        param.put("page", "" + page);
        param.put("page_size", "30");
        postGoodsRequestSimple("search", param, onNext);
    }

    /**
     * Date lists use pages of 10. getWebsiteDateList sends the same fields to a different action.
     */
    public static void getDateList(int page,
                                   io.reactivex.functions.Consumer<Call<String>> onNext) {
        final Map<String, String> param = new HashMap<>();
        param.put("page", "" + page);
        param.put("page_size", "10");
        postGoodsRequestSimple("datelist", param, onNext);
    }

    /**
     * No paging: the index data is requested with only user_group and user_id.
     */
    public static void getIndexData( String userId, String userGroup,
                                     io.reactivex.functions.Consumer<Call<String>> onNext,
                                     io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                     io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("user_group", userGroup);
        param.put("user_id", userId);
        postGoodsRequest("getindexdata", param, onNext, onSuccess, onError);
    }

    public static void getWebsiteDateList(
                                   int page,
                                   io.reactivex.functions.Consumer<Call<String>> onNext) {
        final Map<String, String> param = new HashMap<>();
        param.put("page", "" + page);
        param.put("page_size", "10");
        postGoodsRequestSimple("websitedatelist", param, onNext);
    }

    /**
     * The post* helpers share the third base URL, which collectedMerchantsGoodsList also uses
     * directly. They differ only in the ApiRequester call they make.
     */
    private static void postGoodsRequest(String action, Map<String, String> param,
                                         io.reactivex.functions.Consumer<Call<String>> onNext,
                                         io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                         io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        ApiRequester.requestWithoutToken("https://mgodapi.shopservice.example/", action, param, onNext, onSuccess, onError);
    }

    private static void postGoodsRequestWithExtras(String action, Map<String, String> param,
                                                   Map<String, String> files,
                                                   io.reactivex.functions.Consumer<Call<String>> onNext,
                                                   io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                                   io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        ApiRequester.requestMultipart("https://mgodapi.shopservice.example/", action, param, files, onNext, onSuccess, onError);
    }

    private static void postGoodsRequestSimple(String action, Map<String, String> param,
                                         io.reactivex.functions.Consumer<Call<String>> onNext) {
        ApiRequester.requestSimple("https://mgodapi.shopservice.example/", action, param, onNext);
    }
}
