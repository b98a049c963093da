/*
 * Response converter that returns the body text unparsed, so it fits only service methods whose
 * declared result is String.
 */
package com.zenvirix.hhsoftsdkkit.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final MediaType MEDIA_TYPE = MediaType
            .parse("application/json; charset=UTF-8");
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * string() reads the whole body as text and closes it; the cast to T is unchecked, so a method
     * declared with another type fails with ClassCastException where the result is used.
     */
    @Override
    public T convert(ResponseBody value) throws IOException {
        // 直接返回响应的原始字符串
        return (T) value.string();
    }
}
