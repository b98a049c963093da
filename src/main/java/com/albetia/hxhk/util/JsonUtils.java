/*
 * Reads one field of a JSON object string as an int, giving -1 for empty input or a JSON error.
 */
package com.albetia.hxhk.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static int getCode(String json) {
        return parseIntField(json, "code");
    }

    public static int parseIntField(String json, String field) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                // getString also accepts numbers, so {"code":200} yields 200; a missing field ends
                // at -1.
                return Integer.valueOf(obj.getString(field));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }
}
