package com.albetia.hxhk.model.base;

import android.os.Bundle;

public abstract class BaseResponse {

    public abstract int getType();

    public BaseResponse() {
    }

    public BaseResponse(Bundle bundle) {
    }

    public int errCode;
    public String errStr;

    public void fromBundle(Bundle bundle) {
        String result = bundle.getString("result");
        if ("success".equals(result)) {
            this.errCode = 100;
        } else if ("cancel".equals(result)) {
            this.errCode = -2;
        } else if ("fail".equals(result)) {
            this.errCode = -6;
        }
        this.errStr = bundle.getString("response");
    }
}
