package com.albetia.hxhk.model;

import android.text.TextUtils;

import com.albetia.hxhk.model.base.BaseRequest;

public class AuthRequest extends BaseRequest {
    public String appId;
    public String redirectUri;
    public String state;
    public String nonce;
    public String loginType;

    @Override
    public boolean checkArgs() {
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
        if (TextUtils.isEmpty(loginType)) {
            return false;
        }

        if ("0".equals(loginType) || "1".equals(loginType)) {
            return true;
        }
        return false;
    }

    @Override
    public int getType() {
        return 1000;
    }
}
