/*
 * Sends images to two image hosts. uploadBatchImage posts a multipart request to one host, with
 * form fields in one map and file entries in an insertion-ordered map. uploadMixFile sends an
 * UploadParams payload to another host and turns the raw reply into an ApiResult before the caller
 * sees it. For the mixed upload, the response string goes through parseUploadResult, which fills
 * ApiResult.data with a list of gallery entries and then calls the caller's listener.
 */
package com.zenvirix.ddm.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.ddm.upload.UploadParams;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import merry.koreashopbuyer.model.BaseGalleryInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class ImageUploadApi {
    /**
     * files is a LinkedHashMap, so the file entries reach requestMultipart in the order they were
     * put.
     */
    private static void requestImageApi(String functionName,
                                        Map<String, String> params, LinkedHashMap<String, String> files,
                                        Consumer<Call<String>> callback,
                                        BiConsumer<Call<String>, String> listener,
                                        BiConsumer<Call<String>, Throwable> errorConsumer) {

        ApiRequester.requestMultipart("https://imgapi.image-host.example/", functionName,
                params, files, callback, listener, errorConsumer);
    }

    /**
     * @param params
     * @param callback
     */
    public static void uploadMixFile(UploadParams params, Consumer<Call<String>> callback,
                                     BiConsumer<Call<String>, ApiResult> listener,
                                     BiConsumer<Call<String>, Throwable> errorConsumer) {
        // The lambda adapts the raw-string listener that requestUpload expects to the caller's
        // ApiResult listener; parseUploadResult declares throws Exception, so a JSON parse failure
        // leaves the lambda as an exception and the caller's listener is not called.
        ApiRequester.requestUpload("https://uploadimg.image-host.example/", "ups-mix_file",
                params, callback, (c, s) -> parseUploadResult(listener, c, s), errorConsumer);
    }

    private static void parseUploadResult(BiConsumer<Call<String>, ApiResult> listener,
                                          Call<String> call, String responseInfo) throws Exception {
        List<BaseGalleryInfo> list = new ArrayList<>();
        ApiResult apiResult = new ApiResult(responseInfo);
        // Only code 100 produces entries; with any other code the loop is skipped and data ends up
        // as an empty list rather than null.
        if (100 == apiResult.code) {
            // On code 100, result must be a JSON array string, otherwise the JSONArray constructor
            // throws and the listener is never reached.
            JSONArray array = new JSONArray(apiResult.result);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    BaseGalleryInfo info = new BaseGalleryInfo();
                    JSONObject jsonObject = array.optJSONObject(i);
                    // optString returns an empty string for a missing key, so an entry lacking one
                    // of these four fields still becomes a BaseGalleryInfo instead of failing.
                    info.setBig_img(jsonObject.optString("big_img"));
                    info.setThumb_img(jsonObject.optString("thumb_img"));
                    info.setSource_img(jsonObject.optString("source_img"));
                    info.setImg_type(jsonObject.optString("img_type"));
                    list.add(info);
                }
            }
        }
        // data is assigned on every path that gets here, so the listener can always read it as a
        // list: filled when code is 100 and the array has entries, empty otherwise.
        apiResult.data = list;
        listener.accept(call, apiResult);
    }

    public static void uploadBatchImage(Map<String, String> params,
                                        LinkedHashMap<String, String> files,
                                        Consumer<Call<String>> callback,
                                        BiConsumer<Call<String>, String> listener,
                                        BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Unlike the bare function names used elsewhere, this value is a path, and it is passed as
        // the function name appended to the image host base URL.
        String url = "/ddmimg/batchuploadimage";
        requestImageApi(url, params, files, callback, listener, errorConsumer);
    }
}
