package com.zenvirix.ddm.model;

import android.text.TextUtils;

import com.zenvirix.ddm.base.KShopBuyerApplacation;

import merry.koreashopbuyer.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unified API result wrapper.
 */
public class ApiResult<T> {
    /** Response code from the server; -1 when the response is empty or unparsable. */
    public int code;
    /** Human readable message. */
    public String message;
    /** Raw string payload returned by server. */
    public String result;
    /**
     * Not filled by this constructor; callers parse result into it.
     */
    public T data;

    /**
     * An empty string or invalid JSON both give code -1 with the network error message and an
     * empty result.
     */
    public ApiResult(String resultStr) {
        if (TextUtils.isEmpty(resultStr)) {
            code = -1;
            message = KShopBuyerApplacation.getAppContext2().getString(R.string.hh_net_error);
            result = "";
            return;
        }
        try {
            JSONObject object = new JSONObject(resultStr);
            // Missing fields fall back to optInt/optString defaults: code 0 and an empty message.
            this.code = object.optInt("code");
            this.message = object.optString("msg");
            this.result = object.optString("result", "");
        } catch (JSONException e) {
            e.printStackTrace();
            code = -1;
            message = KShopBuyerApplacation.getAppContext2().getString(R.string.hh_net_error);
            result = "";
        }
    }
}
