/*
 * Retrofit converter factory. For each requested type it hands out a request converter that writes
 * JSON through Gson and a response converter from GsonResponseBodyConverter. Both are built with
 * the type's Gson TypeAdapter. Instances come only from create, which rejects a null Gson.
 */
package com.zenvirix.hhsoftsdkkit.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.zenvirix.hhsoftsdkkit.util.LogUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 添加builldr用于实例化出不同的转换器
 */
public final class GsonConverterFactory extends Converter.Factory {
    public static GsonConverterFactory create(Gson gson) {
        // Failing here, at setup, keeps a null Gson from surfacing later inside a request.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    /**
     * 创建GsonConverterFactory的时候需要传入一个gson对象
     */
    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * 返回网络数据的转换器
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                    Retrofit retrofit) {
        // Logs when a converter is created for a type, not on each response body.
        LogUtils.logInfo("xiao", "开始响应==");
        // The adapter is resolved from the declared type and handed to the converter together with
        // the Gson instance.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    /**
     * 获得请求网络数据的转换器
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                  Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        LogUtils.logInfo("xiao", "开始请求==");
        // Adapter for the declared parameter type, used by the request converter to write JSON.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
