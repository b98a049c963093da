/*
 * Payment request made of app, order and callback strings; checkArgs passes only when every field
 * except remark is non-empty, and getType returns 2, the same value PayResponse reports.
 */
package com.albetia.hxhk.model;

import android.text.TextUtils;

import com.albetia.hxhk.model.base.BaseRequest;

public class PayRequest extends BaseRequest {
    public String appId;
    public String redirectUri;
    public String state;
    public String nonce;
    public String scope;
    public String merchantId;
    public String orderId;
    public String amount;
    public String currency;
    public String notifyUrl;
    /**
     * Starts as an empty string and checkArgs skips it, so it is the only optional field; null or
     * "" here never fails validation.
     */
    public String remark = "";

    @Override
    public boolean checkArgs() {
        // Checks stop at the first empty field; TextUtils.isEmpty treats null and "" alike, but a
        // string of spaces passes.
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        if (TextUtils.isEmpty(redirectUri)) {
            return false;
        }
        if (TextUtils.isEmpty(state)) {
            return false;
        }
        if (TextUtils.isEmpty(nonce)) {
            return false;
        }
        if (TextUtils.isEmpty(scope)) {
            return false;
        }
        if (TextUtils.isEmpty(merchantId)) {
            return false;
        }
        if (TextUtils.isEmpty(orderId)) {
            return false;
        }
        if (TextUtils.isEmpty(amount)) {
            return false;
        }
        if (TextUtils.isEmpty(currency)) {
            return false;
        }
        if (TextUtils.isEmpty(notifyUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public int getType() {
        return 2;
    }
}
