/*
 * Holds the request enums and RequestBuilder. The builder collects the URL, method, body type,
 * headers, parameters and callbacks through chained setters and sends nothing until build. build
 * parses the URL, gets an ApiService for the URL's root, turns the collected data into a GET, form
 * POST or multipart POST call, and enqueues it through RequestManager. The setters keep the
 * caller's maps by reference, so changing those maps before build changes the request.
 */
package com.zenvirix.hhsoftsdkkit.util;

import com.zenvirix.ddm.api.ApiRequester;
import com.zenvirix.hhsoftlib.net.RequestBodyUtils;
import com.zenvirix.hhsoftlib.net.RequestManager;
import com.zenvirix.hhsoftsdkkit.network.ApiService;
import com.zenvirix.hhsoftsdkkit.network.RetrofitManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 网络请求构建：请求方式、请求类型与链式 RequestBuilder（NetworkUtils 使用）。
 */
public class util {

    /** 请求方式 */
    public enum HttpMethod {
        GET, POST
    }

    /** 请求体类型：表单、multipart（GET 时参数都放在查询串） */
    public enum RequestType {
        FORM, MULTIPART
    }

    /**
     * 链式构建并发出请求，build() 返回已 enqueue 的 Call。
     * <p>
     *  url 为完整地址；params 为普通参数；orderedParams 在 MULTIPART 时为按顺序上传的文件
     *  （字段名 -> 本地路径），其它类型时按顺序追加到参数里。非 2xx 响应以 HttpException 走 onFailure。
     */
    public static class RequestBuilder {
        private String url;
        private String tag;
        /**
         * POST and FORM are the defaults, so a builder given only a URL sends a form POST with no
         * fields.
         */
        private HttpMethod method = HttpMethod.POST;
        private RequestType requestType = RequestType.FORM;
        private Map<String, String> headers;
        private Map<String, String> params;
        private LinkedHashMap<String, String> orderedParams;
        private BiConsumer<Call<String>, String> onSuccess;
        private BiConsumer<Call<String>, Throwable> onFailure;

        public RequestBuilder url(String url) { this.url = url; return this; }

        public RequestBuilder tag(String tag) { this.tag = tag; return this; }

        public RequestBuilder method(HttpMethod method) { this.method = method; return this; }

        public RequestBuilder requestType(RequestType requestType) { this.requestType = requestType; return this; }

        public RequestBuilder headers(Map<String, String> headers) { this.headers = headers; return this; }

        public RequestBuilder params(Map<String, String> params) { this.params = params; return this; }

        public RequestBuilder orderedParams(LinkedHashMap<String, String> orderedParams) { this.orderedParams = orderedParams; return this; }

        public RequestBuilder onSuccess(BiConsumer<Call<String>, String> onSuccess) { this.onSuccess = onSuccess; return this; }

        public RequestBuilder onFailure(BiConsumer<Call<String>, Throwable> onFailure) { this.onFailure = onFailure; return this; }

        /** 地址无法解析时不发请求，以 IllegalArgumentException 回调 onFailure 并返回 null。 */
        public Call<String> build() {
            // HttpUrl.parse returns null for text it cannot parse, for example text without an
            // http or https scheme. That null is what sends bad input into the failure branch.
            HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
            if (httpUrl == null) {
                LogUtils.logError("HHSoftRequestBuilder", tag + " bad url: " + url);
                try {
                    // onFailure receives a null Call because no call was created. Anything it
                    // throws is caught and printed, so build still returns null.
                    if (onFailure != null) onFailure.accept(null, new IllegalArgumentException("bad url: " + url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            // The service base is the URL resolved against "/", which keeps only the scheme, host
            // and port. The full URL, with its path and query, is then passed to each call.
            ApiService service = RetrofitManager.getInstance()
                    .create2(httpUrl.resolve("/").toString(), ApiService.class);
            Call<String> call = createCall(service, httpUrl.toString());
            RequestManager.enqueue(call, onSuccess, onFailure);
            return call;
        }

        private Call<String> createCall(ApiService service, String fullUrl) {
            Map<String, String> headerMap = new HashMap<>();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    // OkHttp refuses a header without a name, so such entries are not sent.
                    if (entry.getKey() != null && entry.getKey().length() > 0 && entry.getValue() != null) {
                        headerMap.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            // GET overrides MULTIPART: a GET never builds a multipart body, and orderedParams then
            // counts as ordinary fields.
            boolean multipart = RequestType.MULTIPART == requestType && HttpMethod.GET != method;
            // The LinkedHashMap puts params first and then orderedParams in insertion order. A key
            // present in both takes the orderedParams value but keeps its earlier position from
            // params.
            Map<String, String> fields = new LinkedHashMap<>();
            if (params != null) fields.putAll(params);
            if (orderedParams != null && !multipart) fields.putAll(orderedParams);
            if (HttpMethod.GET == method) {
                return service.getWithHeaders(fullUrl, fields, headerMap);
            }
            if (multipart) {
                Map<String, RequestBody> textParts = new LinkedHashMap<>();
                // In multipart mode fields holds only params, so each plain parameter becomes a
                // text part and orderedParams is left for the file parts below.
                for (Map.Entry<String, String> entry : fields.entrySet()) {
                    textParts.put(entry.getKey(), RequestBodyUtils.createTextBody(entry.getValue()));
                }
                List<MultipartBody.Part> files = new ArrayList<>();
                if (orderedParams != null) {
                    for (Map.Entry<String, String> entry : orderedParams.entrySet()) {
                        // Each orderedParams entry maps a field name to a local file path and
                        // becomes one file part. Parts follow the map's insertion order, which
                        // fixes the upload order.
                        files.add(ApiRequester.createFilePart(entry.getKey(), entry.getValue()));
                    }
                }
                return service.postMultipartWithHeaders(fullUrl, headerMap, textParts, files);
            }
            // A plain form POST sends every field as a form field, orderedParams included.
            return service.postFormWithHeaders(fullUrl, headerMap, fields);
        }
    }
}
