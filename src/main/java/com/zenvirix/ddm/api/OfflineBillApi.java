/*
 * Wraps offline-bill endpoints that add, fetch, submit and delete bills and their merchants, goods
 * and invoices, all through ApiRequester against the bill base URL. Plain forms use
 * requestWithoutToken, forms with images use requestMultipart, and the bill list uses
 * requestSimple. The bill base URL is not the chat one, so each call carries the "-1" sentinel
 * token, no Authorization header, and the app's versionName as "v". Image methods build a map from
 * numbered form field names to local file paths, which ApiRequester turns into one multipart part
 * per entry; goods images may first be recompressed into a new file.
 */
package com.zenvirix.ddm.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.albetia.hhbaseutils.HHImageUtils;
import com.zenvirix.ddm.util.FileUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import merry.koreashopbuyer.imp.CommonPublishGalleryImp;
import merry.koreashopbuyer.model.exclusive.ExclusiveHotStyleAddImgModel;
import merry.koreashopbuyer.util.ImageLoader;

import retrofit2.Call;

/**
 * 线下账单接口类
 */
public class OfflineBillApi {

    // ---------- 账单发票信息 ----------

    /** 删除账单发票信息（deleteOfflineBillInvoiceInfo）。 */
    public static void deleteOfflineBillInvoiceInfo(
            final String billInvoiceId,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("bill_invoice_id", billInvoiceId);
        // The ID is sent as given. Success and failure callbacks receive the raw response string,
        // and onRawResponse may be null for this path.
        postOfflineRequest("delofflinebillinvoiceinfo", params, onRawResponse, onSuccess, onFailure);
    }

    /** 账单发票信息列表（offlineBillInvoiceList）。 */
    public static void getOfflineBillInvoiceList(
            final String billMerchantId,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("bill_merchant_id", billMerchantId);
        // The invoice list is scoped to one bill merchant entry, identified by bill_merchant_id.
        postOfflineRequest("offlinebillinvoicelist", params, onRawResponse, onSuccess, onFailure);
    }

    // ---------- 账单商品信息 ----------

    /** 获取账单商品列表（offlineBillGoodsList）。 */
    public static void getOfflineBillGoodsList(
            final String billMerchantId,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("bill_merchant_id", billMerchantId);
        // Goods are listed per bill merchant entry, the same key the invoice list uses.
        postOfflineRequest("offlinebillgoodslist", params, onRawResponse, onSuccess, onFailure);
    }

    /** 删除账单商品信息（deleteOfflineBillGoodsInfo）。 */
    public static void deleteOfflineBillGoodsInfo(
            final String billGoodsId,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("bill_goods_id", billGoodsId);
        // Only the goods row ID is needed; the bill and merchant are not sent.
        postOfflineRequest("delofflinebillgoodsinfo", params, onRawResponse, onSuccess, onFailure);
    }

    /**
     * 添加账单商品信息（addOfflineBillGoodsInfo）—— multipart 多张商品图。
     * 需要压缩的本地图片先压缩到新路径，压缩失败则上传原图。
     */
    public static void addOfflineBillGoodsInfo(
            final String billMerchantId,
            final String goodsPrice,
            final String goodsClassId,
            final String buyNum,
            final String isSchedule,
            final String scheduleTime,
            final List<ExclusiveHotStyleAddImgModel> goodsImages,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("bill_merchant_id", billMerchantId);
        params.put("goods_price", goodsPrice);
        params.put("goods_class_id", goodsClassId);
        params.put("buy_num", buyNum);
        params.put("is_schedule", isSchedule);
        params.put("schedule_time", scheduleTime);
        Map<String, String> files = new HashMap<>();
        int index = 0;
        // goodsImages must be non-null. Entries with an empty path are skipped and index only
        // advances for kept ones, so field names stay contiguous: paths "a", "", "b" give
        // goods_img_0=a and goods_img_1=b.
        for (int i = 0; i < goodsImages.size(); i++) {
            String imgPath = goodsImages.get(i).getImg();
            if (!TextUtils.isEmpty(imgPath)) {
                // Images that ImageLoader marks to keep are uploaded from their own path
                // untouched; all others are decoded and recompressed first.
                if (!ImageLoader.shouldKeepOriginal(imgPath)) {
                    // Each recompressed image gets its own path from FileUtils.getImageSavePath,
                    // so the upload reads that new file instead of the source.
                    String imgLocalPath = FileUtils.getImageSavePath();
                    // Decoding and compression run synchronously on the calling thread, before any
                    // token lookup or network work starts.
                    Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                    // If compressSuccess is false, the original path is sent instead, so a failed
                    // compression still uploads the image rather than dropping it.
                    if (HHImageUtils.compressBitmap(bitmap, 1000, 1000, imgLocalPath, 80, false).compressSuccess) {
                        files.put("goods_img_" + index, imgLocalPath);
                    } else {
                        files.put("goods_img_" + index, imgPath);
                    }
                } else {
                    files.put("goods_img_" + index, imgPath);
                }
                index++;
            }
        }
        // With no usable images the files map is empty and only the form fields are posted.
        // onRawResponse must be non-null, because the multipart dispatch calls it directly.
        postOfflineMultipartRequest("addofflinebillgoodsinfo", params, files, onRawResponse, onSuccess, onFailure);
    }

    // ---------- 其他账单信息 ----------

    /** 添加账单发票信息（addOfflineBillInvoiceInfo）。 */
    public static void addOfflineBillInvoiceInfo(
            final String billMerchantId,
            final List<? extends CommonPublishGalleryImp> invoiceImages,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("bill_merchant_id", billMerchantId);
        Map<String, String> files = new HashMap<>();
        int index = 0;
        // invoiceImages must be non-null. Blank entries are skipped with the same contiguous
        // numbering, giving invoice_img_0, invoice_img_1 and so on. Paths are used as given,
        // without compression.
        for (int i = 0; i < invoiceImages.size(); i++) {
            String img = invoiceImages.get(i).getPublishImage();
            if (!TextUtils.isEmpty(img)) {
                files.put("invoice_img_" + index, img);
                index++;
            }
        }
        // Goes through the multipart path, so onRawResponse must be supplied even when the files
        // map ends up empty.
        postOfflineMultipartRequest("addofflinebillinvoiceinfo", params, files, onRawResponse, onSuccess, onFailure);
    }

    /** 删除账单商家信息（deleteOfflineBillMerchantInfo）。 */
    public static void deleteOfflineBillMerchantInfo(
            final String billMerchantId,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("bill_merchant_id", billMerchantId);
        // Deletes by bill_merchant_id, the same key the goods and invoice lists are filtered by.
        postOfflineRequest("delofflinebillmerchantinfo", params, onRawResponse, onSuccess, onFailure);
    }

    /** 添加账单商家信息（addOfflineBillMerchantInfo）—— multipart 单张 merchant_img。 */
    public static void addOfflineBillMerchantInfo(
            final String billId,
            final String merchantId,
            final String merchantName,
            final String buildingId,
            final String buildingName,
            final String layerId,
            final String layerName,
            final String doorName,
            final String merchantTel,
            final String merchantImg,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        // All merchant fields are copied as given; names and IDs for building and layer are sent
        // side by side.
        params.put("bill_id", billId);
        params.put("merchant_id", merchantId);
        params.put("merchant_name", merchantName);
        params.put("building_id", buildingId);
        params.put("building_name", buildingName);
        params.put("layer_id", layerId);
        params.put("layer_name", layerName);
        params.put("door_name", doorName);
        // 硬编码 "82"。
        params.put("area_no", "82");
        params.put("merchant_tel", merchantTel);
        Map<String, String> files = new HashMap<>();
        // merchant_img is optional; with no image the multipart request carries only the form
        // fields.
        if (!TextUtils.isEmpty(merchantImg)) {
            files.put("merchant_img", merchantImg);
        }
        postOfflineMultipartRequest("addofflinebillmerchantinfo", params, files, onRawResponse, onSuccess, onFailure);
    }

    /** 获取账单详情（offlineBillInfo）。 */
    public static void getOfflineBillInfo(
            final String billId,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("bill_id", billId);
        // Fetches by bill_id alone; the raw response string is handed to onSuccess unparsed.
        postOfflineRequest("offlinebillinfo", params, onRawResponse, onSuccess, onFailure);
    }

    /** 提交账单信息（submitOfflineBillInfo）。 */
    public static void submitOfflineBillInfo(
            final String billId,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("bill_id", billId);
        // Sends only bill_id, like getOfflineBillInfo and deleteOfflineBillInfo, but to the submit
        // action.
        postOfflineRequest("submitofflinebillinfo", params, onRawResponse, onSuccess, onFailure);
    }

    /** 添加账单信息（addOfflineBillInfo）。 */
    public static void addOfflineBillInfo(
            final String userId,
            final String addressId,
            final String shippingId,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("address_id", addressId);
        params.put("shipping_id", shippingId);
        // The three IDs are sent as given, with no check for null or empty values.
        postOfflineRequest("addofflinebillinfo", params, onRawResponse, onSuccess, onFailure);
    }

    /** 删除账单（deleteOfflineBillInfo）。 */
    public static void deleteOfflineBillInfo(
            final String billId,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("bill_id", billId);
        postOfflineRequest("delofflinebillinfo", params, onRawResponse, onSuccess, onFailure);
    }

    /** 获取账单列表 —— 只回调 Call，不解析响应。 */
    public static void getOfflineBillList(
            final String userId,
            final int page,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", page + "");
        // Page size is fixed at 30, and page is sent as its decimal string, so 1 becomes "1".
        params.put("page_size", "30");
        // Only a Call is handed back. For the bill base URL the empty-token branch that would pass
        // null is not reached.
        postOfflineRequestPlain("offlinebilllist", params, onRawResponse);
    }

    // ---------- 公共请求（postOfflineRequest）----------

    private static void postOfflineRequest(
            String actionPath, Map<String, String> params,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        // onRawResponse may be null for these requests because requestWithoutToken checks it
        // before use.
        ApiRequester.requestWithoutToken("https://bill.example/", actionPath, params, onRawResponse, onSuccess, onFailure);
    }

    // ---------- 公共请求（multipart）：postOfflineRequestNoheader_Multipart ----------

    private static void postOfflineMultipartRequest(
            String actionPath, Map<String, String> params, Map<String, String> files,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        // The files map goes from field names to local paths. Each entry becomes one part named
        // after its key, with the path's last segment as the filename.
        ApiRequester.requestMultipart("https://bill.example/", actionPath, params, files, onRawResponse, onSuccess, onFailure);
    }

    // ---------- 公共请求（只回调 Call）：postOfflineRequestNoheader ----------

    private static void postOfflineRequestPlain(
            final String actionPath, final Map<String, String> params,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse) {
        // Returns the Call to onRawResponse; no success or failure callback runs on this path.
        ApiRequester.requestSimple("https://bill.example/", actionPath, params, onRawResponse);
    }

}
