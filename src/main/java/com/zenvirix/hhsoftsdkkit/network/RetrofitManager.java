/*
 * Hands out Retrofit service implementations from one shared manager, building and caching one
 * Retrofit per base URL. Each new Retrofit gets its own OkHttpClient with 20-minute timeouts, a
 * lenient Gson converter, an RxJava 2 call adapter, and a callback executor that posts to the main
 * looper. Later calls with the same base URL reuse the cached Retrofit and only create a new
 * service proxy.
 */
package com.zenvirix.hhsoftsdkkit.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenvirix.hhsoftsdkkit.net.gson.GsonConverterFactory;
import com.zenvirix.hhsoftsdkkit.util.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager {
    /**
     * Keyed by the exact base URL string, so two URLs that differ only by a trailing slash get
     * separate instances.
     */
    private Map<String, Retrofit> retrofits = new HashMap<>();

    /**
     * Builds a new client each time it is called; create2 calls it once for each base URL it has
     * not seen before.
     */
    private OkHttpClient buildClient(final Map<String, String> headers) {
        // 构建OkHttpClient.Builder
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        if (null != headers) {
            clientBuilder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    LogUtils.logInfo("HHSoftRetrofitManager", "getOkHttpClient==intercept==");
                    Request request = chain.request();
                    Request.Builder requestBuilder = request.newBuilder();
                    Set<Map.Entry<String, String>> entrySet = headers.entrySet();
                    for (Map.Entry<String, String> header : entrySet) {
                        requestBuilder.addHeader(header.getKey(), header.getValue());
                    }
                    request = requestBuilder.build();
                    return chain.proceed(request);
                }
            });
        }
        //设置超时
        clientBuilder.callTimeout(20, TimeUnit.MINUTES);
        // With the call timeout above, the whole call and each connect, read and write phase may
        // take up to 20 minutes before OkHttp gives up.
        clientBuilder.connectTimeout(20, TimeUnit.MINUTES);
        clientBuilder.readTimeout(20, TimeUnit.MINUTES);
        clientBuilder.writeTimeout(20, TimeUnit.MINUTES);
        return clientBuilder.build();
    }

    /**
     * Every caller gets the same manager, so the per-URL cache is shared across the app.
     */
    public static RetrofitManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public <T> T create2(String baseUrl, Class<T> clazz) {
        // A null or empty base URL returns null instead of a service, so callers must check the
        // result.
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        if (!retrofits.containsKey(baseUrl)) {
            // Lenient parsing accepts JSON that strict mode rejects, such as unquoted names or
            // single-quoted strings.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            // Retrofit's baseUrl throws IllegalArgumentException when the URL's path does not end
            // in '/'.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(buildClient(null))
                    // Callbacks run on the main thread, as Retrofit's own Android platform does.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(baseUrl).build();
            retrofits.put(baseUrl, retrofit);
        }
        // A new proxy is created on every call, while the Retrofit and its client stay shared.
        return retrofits.get(baseUrl).create(clazz);
    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        static RetrofitManager INSTANCE = new RetrofitManager();
    }
}
