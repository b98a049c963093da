/*
 * Request holding conversation and user fields; checkArgs accepts it only when all five strings
 * are non-empty and sex is exactly "0" or "1", and getType gives the value BaseRequest.toBundle
 * writes as the command type.
 */
package com.albetia.hxhk.model;

import android.text.TextUtils;

import com.albetia.hxhk.model.base.BaseRequest;

public class AuthRequest extends BaseRequest {
    public String conversationType;
    public String targetId;
    public String title;
    public String loginName;
    public String sex;

    @Override
    public boolean checkArgs() {
        if (TextUtils.isEmpty(conversationType)) {
            return false;
        }
        if (TextUtils.isEmpty(targetId)) {
            return false;
        }
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        if (TextUtils.isEmpty(loginName)) {
            return false;
        }
        if (TextUtils.isEmpty(sex)) {
            return false;
        }

        // Any other non-empty value, such as "2" or " 0", still fails.
        if ("0".equals(sex) || "1".equals(sex)) {
            return true;
        }
        return false;
    }

    @Override
    public int getType() {
        return 1000;
    }
}
