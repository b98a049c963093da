/*
 * Declares generic Retrofit endpoints that take the full or relative target URL on each call
 * through @Url and return the response as Call<String>. Each request shape has a plain form and a
 * WithHeaders form that adds per-call headers from a map. The shapes are GET with query
 * parameters, and POST or PUT with a raw RequestBody, form-encoded fields, or multipart fields
 * plus file parts. Relative @Url values are resolved against the base URL of the Retrofit that
 * created the implementation, for example one from RetrofitManager.create2.
 */
package com.zenvirix.hhsoftsdkkit.network;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * Each map entry becomes a query parameter; Retrofit throws if any key or value is null.
     */
    @GET
    Call<String> get(@Url String url, @QueryMap Map<String, String> params);

    /**
     * These headers apply to this request only, on top of any the client itself adds.
     */
    @GET
    Call<String> getWithHeaders(@Url String url,
                                @QueryMap Map<String, String> params,
                                @HeaderMap Map<String, String> headers);

    /**
     * A RequestBody is sent without conversion, with the content type it carries.
     */
    @POST
    Call<String> post(@Url String url, @Body RequestBody requestBody);

    @POST
    Call<String> postWithHeaders(@Url String url,
                                 @HeaderMap Map<String, String> headers,
                                 @Body RequestBody requestBody);

    /**
     * Fields are URL-encoded into the body, which is sent as application/x-www-form-urlencoded; a
     * null key or value makes Retrofit throw.
     */
    @POST
    @FormUrlEncoded
    Call<String> postForm(@Url String url, @FieldMap Map<String, String> params);

    @POST
    @FormUrlEncoded
    Call<String> postFormWithHeaders(@Url String url,
                                     @HeaderMap Map<String, String> headers,
                                     @FieldMap Map<String, String> params);

    @PUT
    Call<String> put(@Url String url, @Body RequestBody requestBody);

    @PUT
    Call<String> putWithHeaders(@Url String url,
                                @HeaderMap Map<String, String> headers,
                                @Body RequestBody requestBody);

    @PUT
    @FormUrlEncoded
    Call<String> putForm(@Url String url, @FieldMap Map<String, String> params);

    @PUT
    @FormUrlEncoded
    Call<String> putFormWithHeaders(@Url String url,
                                    @HeaderMap Map<String, String> headers,
                                    @FieldMap Map<String, String> params);

    /**
     * Each params entry becomes a part named by its key. Every MultipartBody.Part in files is
     * added as given, so each one must already carry its own name and filename.
     */
    @POST
    @Multipart
    Call<String> postMultipart(@Url String url,
                               @PartMap Map<String, RequestBody> params,
                               @Part List<MultipartBody.Part> files);

    @POST
    @Multipart
    Call<String> postMultipartWithHeaders(@Url String url,
                                          @HeaderMap Map<String, String> headers,
                                          @PartMap Map<String, RequestBody> params,
                                          @Part List<MultipartBody.Part> files);

    @PUT
    @Multipart
    Call<String> putMultipart(@Url String url,
                              @PartMap Map<String, RequestBody> params,
                              @Part List<MultipartBody.Part> files);

    @PUT
    @Multipart
    Call<String> putMultipartWithHeaders(@Url String url,
                                         @HeaderMap Map<String, String> headers,
                                         @PartMap Map<String, RequestBody> params,
                                         @Part List<MultipartBody.Part> files);
}
