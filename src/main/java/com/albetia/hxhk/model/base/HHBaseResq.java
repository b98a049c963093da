/*
 * Base for all results. errCode and errStr are filled by subclasses or by fromBundle, and ErrCode
 * lists the values in use.
 */
package com.albetia.hxhk.model.base;

import android.os.Bundle;

public abstract class HHBaseResq {

    public int errCode;
    public String errStr;

    public HHBaseResq() {
    }

    public HHBaseResq(Bundle bundle) {
    }

    public abstract int getType();

    /**
     * Maps the result extra: "success" gives ERR_OK, "cancel" gives ERR_USER_CANCEL and "fail"
     * gives ERR_FAILED. Any other or missing value leaves errCode unchanged, which is 0 on a new
     * object. errStr always takes the response extra.
     */
    public void fromBundle(Bundle bundle) {
        String result = bundle.getString("result");
        if ("success".equals(result)){
            errCode = ErrCode.ERR_OK;
        }else if ("cancel".equals(result)){
            errCode = ErrCode.ERR_USER_CANCEL;
        }else if ("fail".equals(result)){
            errCode = ErrCode.ERR_FAILED;
        }
        errStr = bundle.getString("response");
    }

    public interface ErrCode {
        public static final int ERR_OK = 100;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_AUTH_DENIED = -4;
        public static final int ERR_UNSUPPORT = -5;
        public static final int ERR_FAILED = -6;
        public static final int ERR_SENT_FAILED = -3;
        public static final int ERR_NET_ERROR = -1;
    }

}
