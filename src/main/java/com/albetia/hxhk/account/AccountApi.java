/*
 * Makes the two blocking HTTP calls of the login flow: one trades an authorization code for a
 * token response, and the other fetches user details with that token. Both return the raw response
 * string from HttpUtils.post without parsing it. HxApiImpl.ResultCallback parses the string later,
 * on the main thread.
 */
package com.albetia.hxhk.account;

import android.util.Log;

import com.albetia.hxhk.model.Responses;
import com.albetia.hxhk.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountApi {



    public static String requestAccessToken(final Responses.ResponseData data) {

        Map<String, String> post = new HashMap<>();
        post.put("client_id", data.clientId);
        post.put("client_secret", data.clientSecret);
        post.put("grant_type", data.grantType); // authorization_code
        post.put("code", data.code);
        post.put("redirect_uri", data.redirectUri);


        // The null check below only changes the log text. The result is returned unchanged, and
        // ResultCallback turns a null or empty value into errCode -1.
        String result = HttpUtils.post("https://auth.messenger.example/connect/token", post, null);
        // 响应中包含 access_token，不写入日志
        Log.i("HHDataManager", "getAccessToken==" + (result == null ? "null" : "received"));
        return result;
    }

    public static String requestUserInfo(String accessToken,String hxCode) {

        Map<String, String> head = new HashMap<>();
        head.put("Authorization", "Bearer " + accessToken);

        Map<String, String> post = new HashMap<>();
        post.put("hxq", hxCode);

        String result = HttpUtils.post("https://api.messenger.example/usr/user",post,head);
        Log.i("HHDataManager", "getUserInfo==" + result);
        return result;
    }



}
