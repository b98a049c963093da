/*
 * Builds parameter maps for question records and correction data and sends them through private
 * helpers bound to one base address, while image files go through ImageUploadApi instead. Each
 * public method fills a fresh map with the server's field names and forwards the caller's
 * callbacks unchanged. A record can carry images as the gallery_joint text field, which is a plain
 * string here; the file upload itself is a separate call. The class keeps no state.
 */
package com.zenvirix.ddm.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import retrofit2.Call;

public class QuestionApi {

    /**
     * Deletes by record id alone; no user id is sent.
     */
    public static void deleteQuestionInfo(String recordId, Consumer<Call<String>> onSuccess, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("record_id", recordId);
        request("deluserquestioninfo", params, onSuccess, onResult, onFailure);
    }

    /**
     * Fixed page size of 30. recordId is used only when loadType is "1"; any other load type
     * ignores it.
     */
    public static void getQuestionInfoList(String loadType, String recordId, String userId, String keyWords, String questionType, int page, Consumer<Call<String>> onReturn, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("key_words", keyWords);
        params.put("question_type", questionType);
        params.put("page_size", "30");
        params.put("page", "" + page);
        params.put("load_type", loadType);
        // With the constant on the left, a null loadType simply skips the branch. Example:
        // loadType "1" with recordId "88" adds p_recordid "88"; loadType "0" leaves the field out.
        if ("1".equals(loadType)) {
            params.put("p_recordid", recordId);
        }
        request("userquestioninfolist", params, onReturn, onResult, onFailure);
    }

    /**
     * Turns a list of image paths into numbered file entries and sends them together with fixed
     * form fields to ImageUploadApi.uploadBatchImage.
     */
    public static void uploadImages(List<String> imageList, Consumer<Call<String>> onReturn, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_color_name", "");
        params.put("img_type", "6");
        // LinkedHashMap keeps the insertion order, so file entries follow the order of the list.
        LinkedHashMap<String, String> fileList = new LinkedHashMap<>();
        // A null list gives an empty file map, and the upload call is still made.
        if (imageList != null) {
            for (int i = 0; i < imageList.size(); i++) {
                // Keys come from the list index. Example: ["a.jpg", "b.jpg"] gives img_0=a.jpg and
                // img_1=b.jpg.
                fileList.put("img_" + i, imageList.get(i));
            }
        }
        ImageUploadApi.uploadBatchImage(params, fileList, onReturn, onResult, onFailure);
    }

    /**
     * Several arguments are sent under different field names: scheduleId becomes schedule_no,
     * adverseId becomes adverse_no, returnId becomes return_no and packageId becomes package_no.
     */
    public static void addQuestionInfo(String pId, String userId, String userHxCode, String questionType, String scheduleId, String adverseId, String returnId, String packageId, String content, String images, Consumer<Call<String>> onReturn, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("p_id", pId);
        params.put("user_id", userId);
        params.put("user_hxcode", userHxCode);
        params.put("question_type", questionType);
        params.put("schedule_no", scheduleId);
        params.put("adverse_no", adverseId);
        params.put("return_no", returnId);
        params.put("package_no", packageId);
        params.put("question_content", content);
        params.put("gallery_joint", images);
        // Goes through the multipart helper but passes null for the file map rather than an empty
        // map; any images reach the server only as the gallery_joint string.
        requestWithImages("adduserquestioninfo", params, null, onReturn, onResult, onFailure);
    }

    /**
     * List call with one callback and a fixed page size of 30.
     */
    public static void getCorrectDataList(String userId, String loadType, int page, Consumer<Call<String>> onReturn) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("page_size", "30");
        params.put("user_id", userId);
        params.put("load_type", loadType);
        requestList("correctdatalist", params, onReturn);
    }

    /**
     * Sends the correction text under correct_content together with the user id.
     */
    public static void addCorrectData(String userId, String content, Consumer<Call<String>> onReturn, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("correct_content", content);
        request("addcorrectdata", params, onReturn, onResult, onFailure);
    }

    /**
     * Common three-callback path for this class.
     */
    private static void request(String method, Map<String, String> params, Consumer<Call<String>> onReturn, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        ApiRequester.requestWithoutToken("https://msmtapi.shop.example/", method, params, onReturn, onResult, onFailure);
    }

    /**
     * Used only by addQuestionInfo, which passes a null file map.
     */
    private static void requestWithImages(String method, Map<String, String> params, Map<String, String> fileParams, Consumer<Call<String>> onReturn, BiConsumer<Call<String>, String> onResult, BiConsumer<Call<String>, Throwable> onFailure) {
        ApiRequester.requestMultipart("https://msmtapi.shop.example/", method, params, fileParams, onReturn, onResult, onFailure);
    }

    /**
     * Single-callback path for getCorrectDataList.
     */
    private static void requestList(String method, Map<String, String> params, Consumer<Call<String>> onReturn) {
        ApiRequester.requestSimple("https://msmtapi.shop.example/", method, params, onReturn);
    }
}
