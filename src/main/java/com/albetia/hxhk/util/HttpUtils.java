/*
 * Blocking HTTP helpers over HttpURLConnection: post joins a map into a form body for doPost, get
 * reads a URL, and both return the whole response body as a string, or null when any exception
 * occurs. Each call opens its own connection with a 10-second connect timeout.
 */
package com.albetia.hxhk.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public class HttpUtils {

    public static String post(String url, Map<String, String> map,
            Map<String, String> headers) {
        String data = null;
        // A null or empty map leaves data null, so doPost sends no body.
        if (null != map && !map.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            Set<String> set = map.keySet();
            String value = null;
            for (String key : set) {
                value = map.get(key);
                // Keys and values go in as given, in the map's iteration order; {a=1, b=2} builds
                // "a=1&b=2&" before the last '&' is removed.
                sb.append(key).append("=").append(value).append("&");

            }
            sb.deleteCharAt(sb.length() - 1);
            data = sb.toString();
        }
        return doPost(url, data, headers);
    }

    public static String get(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            Log.i("wu", "responseCode==" + conn.getResponseCode());
            InputStream is = conn.getInputStream();
            return StreamUtils.readStream(is);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String doPost(String url, String data,
            Map<String, String> headers) {
        try {
            URL uri = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("POST");
            // Supplied headers replace the default entirely, so a caller passing any header must
            // set Content-Type itself if one is wanted.
            if (null != headers && !headers.isEmpty()) {
                Set<String> set = headers.keySet();
                for (String key : set) {
                    conn.setRequestProperty(key, headers.get(key));
                }
            } else {
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded;charset=utf-8");
            }
            conn.setDoInput(true);
            if (!TextUtils.isEmpty(data)) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(data.getBytes("utf-8"));
                out.flush();
                out.close();
            }
            Log.i("wu", "responseCode==" + conn.getResponseCode());
            // For an error status HttpURLConnection throws from getInputStream, so the catch
            // returns null and the error body is not read.
            InputStream is = conn.getInputStream();
            return StreamUtils.readStream(is);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
