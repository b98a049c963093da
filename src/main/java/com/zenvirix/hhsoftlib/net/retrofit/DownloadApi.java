/*
 * Declares one streamed GET whose Range header lets an interrupted download continue.
 */
package com.zenvirix.hhsoftlib.net.retrofit;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 安装包断点下载：GET 完整地址，Range 头指定起始字节（如 "bytes=1024-"）。
 */
public interface DownloadApi {

    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("Range") String range, @Url String url);
}
