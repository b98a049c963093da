/*
 * Supplies the client-credentials token request. getTokenServerUrl chooses where the request goes,
 * getTokenParams builds its form body, and getTokenCachePath names the file that caches the
 * result. All three use the application context. The two request helpers read manifest meta-data
 * through metaData, which never returns null.
 */
package com.zenvirix.ddm.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zenvirix.ddm.base.KShopBuyerApplacation;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * OAuth token 缓存与取 token 用的参数（按 baseUrl 区分）。
 * <p>
 * The token server address and the client id and secret are not kept in code. They are read from
 * the application's manifest meta-data: "token_server_url", "token_client_id",
 * "token_client_secret" and, optionally, "token_scope".
 */
public class FileCacheUtil {

    /**
     * 该 baseUrl 的 token 缓存文件路径（应用私有缓存目录，每个 host 一个文件）。
     */
    public static String getTokenCachePath(String baseUrl) {
        // The directory is created on demand, and the mkdirs result is not checked, so a failure
        // only appears when the caller writes the file.
        File dir = new File(KShopBuyerApplacation.getAppContext2().getCacheDir(), "token");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Each distinct hashCode of baseUrl gets its own file. A negative hash becomes eight hex
        // digits, so -1 gives token_ffffffff.json, and a null baseUrl hashes the text "null".
        return new File(dir, "token_" + Integer.toHexString(String.valueOf(baseUrl).hashCode()) + ".json").getPath();
    }

    /**
     * connect/token 的表单参数（client credentials 方式）。
     */
    public static Map<String, String> getTokenParams(String baseUrl) {
        Bundle meta = metaData();
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "client_credentials");
        // A missing id or secret is sent as an empty string rather than left out.
        params.put("client_id", meta.getString("token_client_id", ""));
        params.put("client_secret", meta.getString("token_client_secret", ""));
        String scope = meta.getString("token_scope");
        if (scope != null) {
            params.put("scope", scope);
        }
        return params;
    }

    /**
     * token 服务器地址（Retrofit baseUrl，以 "/" 结尾）；未配置时为 baseUrl 本身。
     */
    public static String getTokenServerUrl(String baseUrl) {
        String url = metaData().getString("token_server_url");
        if (url == null || url.length() == 0) {
            return baseUrl;
        }
        // Adds the trailing slash that Retrofit requires of a base URL, so "api/v1" becomes
        // "api/v1/". An empty or missing value falls back to baseUrl unchanged.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Falls back to an empty Bundle when the package lookup fails or the manifest has no
     * meta-data, so every lookup returns its default instead of throwing on null.
     */
    private static Bundle metaData() {
        Context context = KShopBuyerApplacation.getAppContext2();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }
}
