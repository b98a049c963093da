/*
 * Base for responses that maps a Bundle's "result" string onto errCode and copies "response" into
 * errStr.
 */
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
            this.errCode = HHBaseResq.ErrCode.ERR_OK;
        } else if ("cancel".equals(result)) {
            this.errCode = HHBaseResq.ErrCode.ERR_USER_CANCEL;
        } else if ("fail".equals(result)) {
            this.errCode = HHBaseResq.ErrCode.ERR_FAILED;
        }
        // An unknown or missing result leaves errCode as it was (0 on a new object); errStr is
        // always overwritten, possibly with null.
        this.errStr = bundle.getString("response");
    }
}
