/*
 * Serializes a request value to JSON with the given TypeAdapter and wraps the bytes as an
 * application/json UTF-8 RequestBody.
 */
package com.zenvirix.hhsoftsdkkit.net.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.zenvirix.hhsoftsdkkit.util.LogUtils;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * gson数据转化，继承Converter
 */
final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType
            .parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // Logs the value's toString before serialization.
        LogUtils.logInfo("xiao", "RequestBody==convert==" + value);
        okio.Buffer buffer = new okio.Buffer();
        // The writer's UTF-8 encoding matches the charset declared in MEDIA_TYPE.
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the OutputStreamWriter into the okio Buffer; without it the tail of the
        // JSON could still sit in the writer when the bytes are read.
        jsonWriter.close();
        // readByteString drains the buffer into an immutable byte string that the request body
        // wraps.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
