/*
 * Static wrappers that each turn a few arguments into a string-keyed parameter map and an action
 * name, then hand them to ApiRequester with one fixed data-service base address through
 * enqueueDataApi or enqueueDataApiSimple. Callers get the Call through onNext and, on success,
 * either the raw response string or, for getNoticeList alone, a parsed list of ProductInfo;
 * onError receives failures. uploadGoodsImages is the one method that goes to ImageUploadApi
 * instead of ApiRequester. The class has no fields, so no state is shared and the methods can be
 * called in any order.
 */
package com.zenvirix.ddm.api;

import com.albetia.hhbaseutils.TextCodec;
import com.zenvirix.ddm.model.ProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import merry.koreashopbuyer.model.WjhShowImagePhotoListModel;
import merry.koreashopbuyer.data.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class DataApi {

    /**
     * Unlike the other wrappers, this one swaps the raw-string success callback for its own
     * lambda, which builds a ProductInfo list from the response before calling the caller's
     * onSuccess.
     */
    public static void getNoticeList(String userId,
                                     io.reactivex.functions.Consumer<Call<String>> onNext,
                                     io.reactivex.functions.BiConsumer<Call<String>, List<ProductInfo>> onSuccess,
                                     io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        // The lambda gets the response text; it ends by calling onSuccess unless parsing throws
        // first, in which case onSuccess is not reached.
        enqueueDataApi("indexnoticelist", param, onNext, (call, resultJson) -> {
            List<ProductInfo> commonModelList = new ArrayList<>();
            // Only result code 100 fills the list. Any other code falls to default, and onSuccess
            // still receives an empty list, so an empty list alone does not tell a caller whether
            // the code was 100.
            int resultCode = ResponseParser.getResponseCode(resultJson);
            switch (resultCode) {
                case 100:
                    // The result field must hold JSON array text; if it does not, the
                    // JSONException from this constructor leaves the lambda and the list is never
                    // delivered.
                    JSONArray array = new JSONArray(ResponseParser.getResponseValue(resultJson, "result"));
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // Each element is expected to be a JSON object, since optJSONObject
                            // yields null for any element that is not one.
                            JSONObject obj = array.optJSONObject(i);
                            ProductInfo model = new ProductInfo();
                            // Fields map as notice_id to title, notice_title to subtitle and
                            // link_url to detail, each passed through TextCodec.decode; optString
                            // gives an empty string for a missing key, so an absent field is
                            // decoded from empty text rather than skipped.
                            model.setTitle(TextCodec.decode(obj.optString("notice_id")));
                            model.setSubtitle(TextCodec.decode(obj.optString("notice_title")));
                            model.setDetail(TextCodec.decode(obj.optString("link_url")));
                            if (i == 1)  model.setDetail("https://www.baidu.com/");
                            commonModelList.add(model);
                        }
                    }
                    break;
                default:
                    break;
            }
            onSuccess.accept(call, commonModelList);
        }, onError);
    }

    /**
     * Sends the same indexnoticelist action as getNoticeList but through requestSimple, which
     * takes only onNext: there is no parsing and no success or error callback, so the caller works
     * with the Call itself.
     */
    public static void getNoticeListRaw(String userId, io.reactivex.functions.Consumer<Call<String>> onNext) {
        final Map<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        enqueueDataApiSimple("indexnoticelist", param, onNext);
    }

    public static void getBuyerGalleryInfo(String goodsId, String userId,
                                           io.reactivex.functions.Consumer<Call<String>> onNext,
                                           io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                           io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("goods_id", goodsId);
        // The response string reaches onSuccess unparsed, as in every wrapper here except
        // getNoticeList.
        enqueueDataApi("buyergalleryinfo", param, onNext, onSuccess, onError);
    }

    public static void deleteBuyerPhoto(String galleryId,
                                        io.reactivex.functions.Consumer<Call<String>> onNext,
                                        io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                        io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("gallery_id", galleryId);
        enqueueDataApi("delbuyerphoto", param, onNext, onSuccess, onError);
    }

    public static void uploadGoodsImages(List<WjhShowImagePhotoListModel> photoList,
                                         io.reactivex.functions.Consumer<Call<String>> onNext,
                                         io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                         io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        // These two fixed fields go with every batch: an empty colour name and image type 4.
        Map<String, String> imgParams = new HashMap<>();
        imgParams.put("goods_color_name", "");
        imgParams.put("img_type", "4");
        // A LinkedHashMap keeps the files in list order for the upload, which the HashMap used for
        // ordinary parameters would not.
        LinkedHashMap<String, String> imgFiles = new LinkedHashMap<>();
        for (int i = 0; i < photoList.size(); i++) {
            // A thumb path of "-1" is skipped, but keys keep the list index, so numbering can have
            // gaps: for three photos whose second thumb is "-1", the keys are goods_img_0 and
            // goods_img_2. If every thumb is "-1", an empty file map is still passed on.
            if (!"-1".equals(photoList.get(i).getThumb_img())) {
                imgFiles.put("goods_img_" + i, photoList.get(i).getThumb_img());
            }
        }
        ImageUploadApi.uploadBatchImage(imgParams, imgFiles, onNext, onSuccess, onError);
    }

    public static void addBuyerGallery(String userId, String goodsId, String imgStr,
                                       io.reactivex.functions.Consumer<Call<String>> onNext,
                                       io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                       io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("goods_id", goodsId);
        // imgStr is forwarded unchanged under gallery_img_str; this class does not check or build
        // its format.
        param.put("gallery_img_str", imgStr);
        enqueueDataApi("addbuyergallery", param, onNext, onSuccess, onError);
    }


    public static void getSelfBrandList(io.reactivex.functions.Consumer<Call<String>> onNext,
                                        io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                        io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        // This action and goodssizelist take no arguments, so a new empty map is sent.
        enqueueDataApi("selfbrandalllist", new HashMap<>(), onNext, onSuccess, onError);
    }

    public static void getGoodsSizeList(io.reactivex.functions.Consumer<Call<String>> onNext,
                                        io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                        io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        enqueueDataApi("goodssizelist", new HashMap<>(), onNext, onSuccess, onError);
    }


    public static void getGoodsColorList(io.reactivex.functions.Consumer<Call<String>> onNext,
                                         io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                         io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        // key_words is always sent, and always as an empty string.
        param.put("key_words", "");
        enqueueDataApi("goodscolorlist", param, onNext, onSuccess, onError);
    }

    public static void getGoodsClassList(String parentClassId,
                                         io.reactivex.functions.Consumer<Call<String>> onNext,
                                         io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                         io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        final Map<String, String> param = new HashMap<>();
        param.put("parent_class_id", parentClassId);
        enqueueDataApi("goodsclasslist", param, onNext, onSuccess, onError);
    }


    public static void getGoodsClassAllList( String sourceType,
                                             io.reactivex.functions.Consumer<Call<String>> onNext,
                                             io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                             io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        HashMap<String, String> param = new HashMap<>();
        // sourceType is passed through unchecked, null included.
        param.put("source_type", sourceType);
        enqueueDataApi("goodsclassalllist", param, onNext, onSuccess, onError);
    }

    /**
     * Every action in this class except getNoticeListRaw and uploadGoodsImages passes through
     * here, so the base address and the requestWithoutToken path are set in one place for all of
     * them.
     */
    private static void enqueueDataApi(String action, Map<String, String> param,
                                       io.reactivex.functions.Consumer<Call<String>> onNext,
                                       io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
                                       io.reactivex.functions.BiConsumer<Call<String>, Throwable> onError) {
        ApiRequester.requestWithoutToken("https://mgdbapi.shopservice.example/", action, param, onNext, onSuccess, onError);
    }

    /**
     * Counterpart for callers that want only the Call; getNoticeListRaw is its only user.
     */
    private static void enqueueDataApiSimple(String action, Map<String, String> param,
                                             io.reactivex.functions.Consumer<Call<String>> onNext) {
        ApiRequester.requestSimple("https://mgdbapi.shopservice.example/", action, param, onNext);
    }
}
