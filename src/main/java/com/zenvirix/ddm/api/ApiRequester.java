/*
 * Sends every API call through one token step and one header-and-parameter step before handing it
 * to RequestManager. Each public request method first calls resolveAccessToken. For the chat base
 * URL, that method reads a file-cached OAuth token or fetches and caches a new one; for any other
 * base URL it passes the sentinel "-1". The matching dispatch method then either reports an empty
 * token to onFailure, or adds the "v" parameter, builds the User-Agent, Accept-Language and
 * optional Bearer Authorization headers, and posts. The token cache file holds the token JSON with
 * expires_in rewritten as an absolute millisecond time; fetchAccessTokenAsync writes it and
 * readCachedToken checks it.
 */
package com.zenvirix.ddm.api;

import android.text.TextUtils;
import android.util.Log;

import com.albetia.hhbaseutils.AppInfoUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.PathValidator;
import com.zenvirix.ddm.base.KShopBuyerApplacation;
import com.zenvirix.ddm.upload.UploadParams;
import com.zenvirix.ddm.useragent.UserAgent;
import com.zenvirix.ddm.util.FileCacheUtil;
import com.zenvirix.hhsoftlib.net.RequestManager;
import com.zenvirix.hhsoftlib.net.ResponseResult;
import com.zenvirix.hhsoftsdkkit.network.ApiService;
import com.zenvirix.hhsoftsdkkit.network.RetrofitManager;
import merry.koreashopbuyer.network.RequestParams;
import merry.koreashopbuyer.util.NumberUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * DDM Retrofit Api 公共请求入口。
 * <p>
 *  子 Api 类（MerchantApi / OfflineBillApi / HChatApi）通
 *  过本类发请求，本类处理 token 拉取、公共 header 拼装、multipart 上传、JSON 响应解析。
 */
public class ApiRequester {

    // ---------- 1. 普通业务请求（响应解析为 ResponseResult） ----------

    /**
     * 公共业务请求：自动拉 accessToken、拼 v/User-Agent/Accept-Language/Authorization。
     * <p>
     * 构建参数说明：
     *   - baseUrl         服务器地址
     *   - actionUrl       动作路径
     *   - params          业务参数（本方法再 append "v"）
     *   - onRawResponse   接收 Call&lt;String&gt; 的回调
     *   - onSuccess       成功回调
     *   - onFailure       失败回调
     */
    public static void requestWithToken(
            final String baseUrl,
            final String actionUrl,
            final Map<String, String> params,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, ResponseResult> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        // The dispatch runs inside the token consumer. It therefore happens synchronously when the
        // token is already known (a cache hit, or a non-chat base URL giving "-1"), and later,
        // from the token request's callback, when a fetch is needed.
        resolveAccessToken(baseUrl, accessToken ->
                dispatchWithToken(onFailure, onRawResponse, baseUrl, actionUrl, params, onSuccess, accessToken));
    }

    private static void dispatchWithToken(io.reactivex.functions.BiConsumer onFailure, io.reactivex.functions.Consumer onRawResponse,
                                          String baseUrl, String actionUrl, Map params,
                                          io.reactivex.functions.BiConsumer onSuccess, String accessToken) throws Exception {
        // An empty token means no usable token: the fetch failed, the reply had no access_token,
        // or the body was not JSON. The Call argument is null because no request was made.
        // onFailure may be null, but onRawResponse must be non-null for the other branch.
        if (TextUtils.isEmpty(accessToken)) {
            if (onFailure != null) onFailure.accept(null, new Throwable("token is empty"));
        } else {
            // A non-null params map gets "v" written into it, so the caller's map object is
            // changed.
            Map<String, String> paramsNeed = addVersionHeader(baseUrl, params);
            Map<String, String> headerMap = buildHeaderMap(accessToken);
            // The string body goes to parseResponseBody, which builds a ResponseResult before
            // onSuccess sees it. The cast gives the lambda a concrete target type, because the
            // parameters here are raw-typed.
            Call<String> call = RequestManager.getInstance().postRequest(baseUrl, actionUrl, paramsNeed, headerMap,
                    (io.reactivex.functions.BiConsumer<Call<String>, String>) (call1, result) -> parseResponseBody(onSuccess, call1, result), onFailure);
            onRawResponse.accept(call);
        }
    }

    // ---------- 2. 业务请求（成功时回调原始响应字符串） ----------

    /** 公共业务请求，成功时回调原始响应字符串。 */
    public static void requestWithoutToken(
            final String baseUrl,
            final String actionUrl,
            final Map<String, String> params,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        // Token step as in requestWithToken, but onSuccess later receives the raw response string
        // instead of a parsed ResponseResult.
        resolveAccessToken(baseUrl, accessToken ->
                dispatchWithoutToken(onFailure, onRawResponse, baseUrl, actionUrl, params, onSuccess, accessToken));
    }

    private static void dispatchWithoutToken(io.reactivex.functions.BiConsumer onFailure, io.reactivex.functions.Consumer onRawResponse,
                                             String baseUrl, String actionUrl, Map params,
                                             io.reactivex.functions.BiConsumer onSuccess, String accessToken) throws Exception {
        // Same empty-token rule as dispatchWithToken: a null Call and a "token is empty"
        // Throwable, and nothing is sent.
        if (TextUtils.isEmpty(accessToken)) {
            if (onFailure != null) onFailure.accept(null, new Throwable("token is empty"));
        } else {
            Map<String, String> paramsNeed = addVersionHeader(baseUrl, params);
            Map<String, String> headerMap = buildHeaderMap(accessToken);
            // onSuccess is passed straight through, so callers of this path parse the body
            // themselves.
            Call<String> call = RequestManager.getInstance().postRequest(baseUrl, actionUrl, paramsNeed, headerMap,
                    (io.reactivex.functions.BiConsumer<Call<String>, String>) onSuccess, onFailure);
            // onRawResponse is optional here; when it is null, the Call is simply not handed back.
            if (onRawResponse != null) onRawResponse.accept(call);
        }
    }

    // ---------- 3. 多文件 multipart 上传 ----------

    /**
     * 公共业务请求（multipart 上传图片 / 文件）。
     * <p>
     *  files 的 key 为表单字段名，value 为本地文件路径。
     */
    public static void requestMultipart(
            final String baseUrl,
            final String actionUrl,
            final Map<String, String> params,
            final Map<String, String> files,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        // Token and version handling match the other request kinds; only the body differs, being
        // multipart.
        resolveAccessToken(baseUrl, accessToken ->
                dispatchMultipart(onFailure, files, onRawResponse, baseUrl, actionUrl, params, onSuccess, accessToken));
    }

    private static void dispatchMultipart(io.reactivex.functions.BiConsumer onFailure, Map files, io.reactivex.functions.Consumer onRawResponse,
                                          String baseUrl, String actionUrl, Map params,
                                          io.reactivex.functions.BiConsumer onSuccess, String accessToken) throws Exception {
        if (TextUtils.isEmpty(accessToken)) {
            if (onFailure != null) onFailure.accept(null, new Throwable("token is empty"));
        } else {
            // One part per entry of files. If files is null or empty the list stays empty and the
            // request still goes out with only the form fields.
            List<MultipartBody.Part> photoss = new ArrayList<>();
            if (files != null && files.size() > 0) {
                // files arrives raw-typed, so each entry is cast back to String key and value.
                // Part order follows the map's iteration order, which for a HashMap is not
                // insertion order.
                for (Object object : files.entrySet()) {
                    Map.Entry<String, String> entry = (Map.Entry) object;
                    MultipartBody.Part part = createFilePart(entry.getKey(), entry.getValue());
                    photoss.add(part);
                }
            }
            Map<String, String> paramsNeed = addVersionHeader(baseUrl, params);
            Map<String, String> headerMap = buildHeaderMap(accessToken);
            Call<String> call = RequestManager.getInstance().postMultipartRequest(baseUrl, actionUrl, paramsNeed, photoss, headerMap, onSuccess, onFailure);
            // onRawResponse must be non-null on this path, because it is called directly.
            onRawResponse.accept(call);
        }
    }

    // ---------- 4. UploadParams 上传 ----------

    /**
     * 按 UploadParams 上传：不拉取 token，header 以空 token 构建。
     */
    public static void requestUpload(
            final String baseUrl,
            final String actionUrl,
            final UploadParams uploadParams,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse,
            final io.reactivex.functions.BiConsumer<Call<String>, String> onSuccess,
            final io.reactivex.functions.BiConsumer<Call<String>, Throwable> onFailure) {
        // uploadParams must be non-null. Its image map becomes parts exactly as in
        // dispatchMultipart, and its form body comes from buildRequestBody.
        Map<String, String> fils = uploadParams.buildImageParams();
        List<MultipartBody.Part> photoss = new ArrayList<>();
        if (fils != null && fils.size() > 0) {
            for (Map.Entry<String, String> entry : fils.entrySet()) {
                MultipartBody.Part part = createFilePart(entry.getKey(), entry.getValue());
                photoss.add(part);
            }
        }
        // Any exception from building or posting the request, or from onRawResponse, is only
        // printed. onFailure is not called for it.
        try {
            Call<String> call = RequestManager.getInstance().postUploadRequest(baseUrl, actionUrl,
                    uploadParams.buildRequestBody(), photoss, buildHeaderMap(""), onSuccess, onFailure);
            onRawResponse.accept(call);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---------- 5. 只回调 Call 的请求 ----------

    /**
     * 自动拉取 accessToken 后只把 Call 交给 onRawResponse；token 为空时回调 null。
     */
    public static void requestSimple(
            final String baseUrl,
            final String actionUrl,
            final Map<String, String> params,
            final io.reactivex.functions.Consumer<Call<String>> onRawResponse) {
        // Only a Call comes back through onRawResponse; no success or failure callback is
        // involved.
        resolveAccessToken(baseUrl, accessToken -> dispatchSimple(onRawResponse, baseUrl, actionUrl, params, accessToken));
    }

    private static void dispatchSimple(io.reactivex.functions.Consumer onRawResponse, String baseUrl, String actionUrl,
                                       Map params, String accessToken) throws Exception {
        if (TextUtils.isEmpty(accessToken)) {
            // Without a token the consumer receives null instead of a Call and must check for it.
            // Other base URLs get the non-empty "-1", so only the chat base URL can reach this
            // branch.
            onRawResponse.accept(null);
        } else {
            Map<String, String> paramsNeed = addVersionHeader(baseUrl, params);
            Map<String, String> headerMap = buildHeaderMap(accessToken);
            // Only the parameters and headers go in here; what happens to the returned Call is
            // decided by onRawResponse.
            Call<String> call = RequestManager.getInstance().buildPostCall(baseUrl, actionUrl, paramsNeed, headerMap);
            onRawResponse.accept(call);
        }
    }

    // ================================================================
    // 公共内部辅助方法
    // ================================================================

    /**
     * 取 accessToken 并交给 onAccessToken。
     */
    public static void resolveAccessToken(final String baseUrl, final io.reactivex.functions.Consumer<String> onAccessToken) {
        // 仅 H-Chat 服务需要 token；其它 baseUrl 直接给 "-1"（不加 Authorization）。
        if ("https://chat.example/".equals(baseUrl)) {
            // 先读缓存，缓存无效再从网络拉取 token。
            String cachedJson = readCachedToken(baseUrl);
            // A missing cache file, or a token within 30 minutes of expiry, both give an empty
            // string here. That triggers a network fetch, and the consumer then runs from the
            // fetch's callback instead of immediately.
            if (TextUtils.isEmpty(cachedJson)) {
                fetchAccessTokenAsync(baseUrl, result -> deliverToken(onAccessToken, result));
            } else {
                // Cached JSON without an access_token yields "", which the dispatch methods treat
                // as a failure.
                String token = parseAccessToken(cachedJson);
                // Exceptions thrown by the consumer, including those from a dispatch method, are
                // printed and swallowed here so they never reach the caller.
                try { onAccessToken.accept(token); } catch (Exception e) { e.printStackTrace(); }
            }
        } else {
            // "-1" is not empty, so dispatch proceeds; buildHeaderMap recognizes this exact value
            // and leaves out Authorization.
            try { onAccessToken.accept("-1"); } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Turns the raw token-endpoint body into the token string. A null, empty or non-JSON body, or
     * one without access_token, becomes "" and so ends in the dispatch method's onFailure.
     */
    private static void deliverToken(io.reactivex.functions.Consumer onAccessToken, String result) throws Exception {
        String pool = parseAccessToken(result);
        onAccessToken.accept(pool);
    }

    /** 为参数追加版本号 "v"。 */
    private static Map<String, String> addVersionHeader(String baseUrl, Map<String, String> params) {
        // A null map is replaced by a fresh one; a non-null map is modified in place and returned.
        if (params == null) {
            params = new HashMap<>();
        }
        // baseUrl must be non-null. These two base URLs get a fixed version string, while every
        // other base URL, such as the merchant and bill ones, gets the installed app's
        // versionName.
        if (baseUrl.equals("https://chat.example/") || baseUrl.equals("https://shop.example/")) {
            params.put("v", "5.2.2");
        } else {
            params.put("v", AppInfoUtils.getVersionName(KShopBuyerApplacation.getAppContext()));
        }
        return params;
    }

    /** 拼 Header map：Authorization + Accept-Language + User-Agent。 */
    private static Map<String, String> buildHeaderMap(String accessToken) {
        Log.i("dev", "dealHeaderMap");
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("User-Agent", UserAgent.USER_AGENT);
        headerMap.put("Accept-Language", RequestParams.getInstance().getAcceptLanguage());
        // Only the exact "-1" sentinel leaves out Authorization; any other value is sent as
        // "Bearer " followed by that value.
        if (!"-1".equals(accessToken)) {
            headerMap.put("Authorization", "Bearer " + accessToken);
        }
        return headerMap;
    }

    /** 读缓存的 accessToken json 字符串，检查过期。 */
    private static String readCachedToken(String baseUrl) {
        // The cache path is looked up per baseUrl through FileCacheUtil, and the same lookup is
        // used when the token is written.
        String uid = FileCacheUtil.getTokenCachePath(baseUrl);
        File f = new File(uid);
        String cachedJson = "";
        // A missing file falls through to the empty result, which callers treat as a cache miss.
        if (f.exists()) {
            try {
                StringBuilder sb = new StringBuilder();
                FileReader fw = new FileReader(uid);
                BufferedReader br = new BufferedReader(fw);
                String line;
                // Lines are joined without separators, which keeps the single JSON object written
                // by fetchAccessTokenAsync intact.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                fw.close();
                String json = sb.toString();
                JSONObject js = new JSONObject(json);
                // expires_in here is the absolute millisecond time stored by
                // fetchAccessTokenAsync, not the server's seconds value. A missing or unparseable
                // value defaults to 0, which makes the remaining time negative and the cache
                // invalid.
                double expiresIn = NumberUtils.parseDouble(js.optString("expires_in"), 0.0d);
                // Example: a 3600-second token cached 40 minutes ago has 1,200,000 ms left. That
                // is below 1,800,000, so it is rejected and a new token is fetched.
                double yu = expiresIn - System.currentTimeMillis();
                // 距过期不足 30 分钟视为无效
                if (yu < 1800000) {
                    return cachedJson;
                }
                return json;
            } catch (Exception e) {
                // Any read or JSON error ends in the empty result, forcing a fresh fetch.
                e.printStackTrace();
            }
        }
        return cachedJson;
    }

    /** 解析 json 里的 access_token。 */
    private static String parseAccessToken(String cachedJson) {
        // Returns "" for null or empty input, malformed JSON, or an object without access_token.
        String accessToken = "";
        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                JSONObject js = new JSONObject(cachedJson);
                accessToken = js.optString("access_token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return accessToken;
    }

    // requestAccessTokenAsync：拉 OAuth token，成功后写入本地缓存。
    private static void fetchAccessTokenAsync(final String baseUrl, final io.reactivex.functions.Consumer<String> callback) {
        // The form fields and the token server address both come from FileCacheUtil for this
        // baseUrl, and the form is posted to the "connect/token" path on that server.
        final Map<String, String> cnpPramu = FileCacheUtil.getTokenParams(baseUrl);
        final String uid = FileCacheUtil.getTokenServerUrl(baseUrl);
        Call<String> call = RetrofitManager.getInstance().create2(uid, ApiService.class).postForm("connect/token", cnpPramu);
        LogUtils.info("dev", "postRequestAccessTokenAsync==" + call);
        // When no Call could be created, the callback gets "" at once, which ends as a "token is
        // empty" failure.
        if (call == null) {
            try { callback.accept(""); } catch (Exception e) { e.printStackTrace(); }
            return;
        }
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call,
                                   final Response<String> response) {
                // Retrofit gives a null body for non-success HTTP statuses, so only successful
                // replies reach the cache write below.
                String string = response.body();
                try {
                    LogUtils.info("dev", "postRequestAccessTokenAsync response received");
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject js = new JSONObject(string);
                        // 转化为 ms 时间戳并写入本地缓存。
                        double expiresIn = NumberUtils.parseDouble(js.optString("expires_in"), 0.0d) * 1000;
                        long currentTime = System.currentTimeMillis();
                        js.put("expires_in", expiresIn + currentTime + "");
                        // The cache file is overwritten with the rewritten JSON, which still
                        // carries access_token next to the new expires_in.
                        FileWriter fw = new FileWriter(FileCacheUtil.getTokenCachePath(baseUrl));
                        fw.write(js.toString());
                        fw.close();
                    }
                } catch (Exception e) {
                    // A failed parse or write is only printed and does not stop the callback
                    // below, so the token can still be used for this request.
                    e.printStackTrace();
                }
                // The original body, not the rewritten JSON, is passed on; parseAccessToken only
                // needs access_token, which is the same in both.
                try { callback.accept(string); } catch (Exception e) { e.printStackTrace(); }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure is reported as an empty body, which the dispatch methods turn
                // into onFailure with "token is empty".
                try { callback.accept(""); } catch (Exception e) { e.printStackTrace(); }
            }
        });
    }

    // ================================================================
    // multipart 构造辅助
    // ================================================================

    public static MultipartBody.Part createFilePart(String partName, String filePath) {
        // The file is not opened or checked here; OkHttp reads it when the request body is
        // written.
        File file = new File(filePath);
        PathValidator.FileType pathType = PathValidator.getFileType(filePath);
        String mimeType;
        // Only GIF and WebP get a specific media type; every other path type, other images
        // included, is sent as application/octet-stream.
        if (PathValidator.FileType.IMAGE_GIF == pathType) {
            mimeType = "image/gif";
        } else if (PathValidator.FileType.IMAGE_WEBP == pathType) {
            mimeType = "image/webp";
        } else {
            mimeType = "application/octet-stream";
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse(mimeType), file);
        // The form-data filename is the last path segment; for example "/a/b/photo.gif" is sent as
        // "photo.gif".
        return MultipartBody.Part.createFormData(partName, file.getName(), requestBody);
    }

    // ================================================================
    // 响应解析
    // ================================================================

    private static void parseResponseBody(
            io.reactivex.functions.BiConsumer onSuccess, Call call, String body) throws Exception {
        // 把 JSON 解析为 ResponseResult 模型（code / msg / result）。
        JSONObject js = new JSONObject(body);
        // If the JSON parse above throws, onSuccess is never called.
        ResponseResult vo = new ResponseResult<>();
        // Missing keys fall back to the optional defaults: code 0, and empty strings for msg and
        // result.
        vo.code = js.optInt("code");
        vo.msg = js.optString("msg");
        // result is kept as a string, so a nested object or array arrives as its JSON text for the
        // caller to parse again.
        vo.result = js.optString("result");
        onSuccess.accept(call, vo);
    }
}
