/*
 * Sends POST requests. The form and multipart entry points build a Call on the ApiService for the
 * given base address, then enqueue turns the asynchronous outcome into either a success callback
 * or a failure callback. Null header and parameter maps are replaced with empty maps first. Every
 * method returns its Call so the caller can cancel it; only buildPostCall leaves the sending to
 * the caller.
 */
package com.zenvirix.hhsoftlib.net;

import com.zenvirix.hhsoftsdkkit.network.ApiService;
import com.zenvirix.hhsoftsdkkit.network.RetrofitManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * DDM 请求发送层：ApiRequester / UpdateChecker 通过本类发 POST 请求。
 * <p>
 *  请求地址为 baseUrl + actionUrl（Retrofit 相对地址），Retrofit 实例按 baseUrl 缓存在
 *  hhsoftsdkkit 的 RetrofitManager 中，响应体按原始字符串返回。
 */
public class RequestManager {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading makes
     * that creation thread-safe.
     */
    private static class InstanceHolder {
        static final RequestManager INSTANCE = new RequestManager();
    }

    public static RequestManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The service is looked up on every request, so each call uses the Retrofit instance for its
     * own base address.
     */
    private ApiService service(String baseUrl) {
        return RetrofitManager.getInstance().create2(baseUrl, ApiService.class);
    }

    // ---------- 表单 POST ----------

    /** 表单 POST（application/x-www-form-urlencoded），发出后返回 Call。 */
    public Call<String> postRequest(String baseUrl, String actionUrl, Map<String, String> params,
                                    Map<String, String> headers,
                                    BiConsumer<Call<String>, String> onSuccess,
                                    BiConsumer<Call<String>, Throwable> onFailure) {
        // The Call is built first and then enqueued, so the returned Call is already in flight.
        Call<String> call = buildPostCall(baseUrl, actionUrl, params, headers);
        enqueue(call, onSuccess, onFailure);
        return call;
    }

    /** 同 postRequest，参数顺序为 (headers, params)。 */
    public Call<String> sendRequest(String baseUrl, String url, Map<String, String> headers,
                                    Map<String, String> params,
                                    BiConsumer<Call<String>, String> onSuccess,
                                    BiConsumer<Call<String>, Throwable> onFailure) {
        return postRequest(baseUrl, url, params, headers, onSuccess, onFailure);
    }

    /** 只构建表单 POST 的 Call，不发出；由调用方 enqueue。 */
    public Call<String> buildPostCall(String baseUrl, String actionUrl, Map<String, String> params,
                                      Map<String, String> headers) {
        return service(baseUrl).postFormWithHeaders(actionUrl, nonNull(headers), nonNull(params));
    }

    // ---------- multipart POST ----------

    /** multipart POST：文本参数逐个作为 text/plain 部分，files 为已构建好的文件部分。 */
    public Call<String> postMultipartRequest(String baseUrl, String actionUrl, Map<String, String> params,
                                             List<MultipartBody.Part> files, Map<String, String> headers,
                                             BiConsumer<Call<String>, String> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onFailure) {
        // Each text value becomes its own text/plain part under its key. A null value is sent as
        // an empty part.
        Map<String, RequestBody> textParts = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                textParts.put(entry.getKey(), RequestBodyUtils.createTextBody(entry.getValue()));
            }
        }
        // Both multipart entry points share this one send path.
        return postUploadRequest(baseUrl, actionUrl, textParts, files, headers, onSuccess, onFailure);
    }

    /** multipart POST：文本部分已是 RequestBody（UploadParams.buildRequestBody）。 */
    public Call<String> postUploadRequest(String baseUrl, String actionUrl, Map<String, RequestBody> params,
                                          List<MultipartBody.Part> files, Map<String, String> headers,
                                          BiConsumer<Call<String>, String> onSuccess,
                                          BiConsumer<Call<String>, Throwable> onFailure) {
        // files is passed on as given, so how a null list is handled is up to ApiService.
        Call<String> call = service(baseUrl).postMultipartWithHeaders(actionUrl, nonNull(headers),
                params == null ? new HashMap<String, RequestBody>() : params, files);
        enqueue(call, onSuccess, onFailure);
        return call;
    }

    // ---------- 回调分发 ----------

    /**
     * 2xx 响应把原始响应字符串交给 onSuccess；其它状态码以 HttpException 交给 onFailure，
     * 网络错误原样交给 onFailure。回调里抛出的异常只打印。
     */
    public static void enqueue(Call<String> call, final BiConsumer<Call<String>, String> onSuccess,
                                final BiConsumer<Call<String>, Throwable> onFailure) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Successful means HTTP 200 to 299. A 2xx response with no body passes null as the
                // string.
                if (response.isSuccessful()) {
                    try {
                        // A null onSuccess silently drops the result.
                        if (onSuccess != null) onSuccess.accept(call, response.body());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // This calls the Callback's own onFailure method below, not the BiConsumer, so
                    // HTTP errors get the same null check and exception catch as network errors. A
                    // 404, for example, reaches the caller's onFailure as an HttpException
                    // carrying that response.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                try {
                    if (onFailure != null) onFailure.accept(call, t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A map that is present is returned as it is, so the caller's own map reaches the service.
     */
    private static Map<String, String> nonNull(Map<String, String> map) {
        return map == null ? new HashMap<String, String>() : map;
    }
}
