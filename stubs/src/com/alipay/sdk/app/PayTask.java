// Stand-in for Alipay's pay SDK (com.alipay.sdk.app.PayTask, not served by any registry here).
// There is no Alipay to pay through: every payment answers unpaid, with resultStatus 6001
// ("cancelled by the user"), never 9000 (success).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers in Alipay's result format, fields separated by ';' with values in braces. Blocks
     * nothing; callers may still run it off the main thread.
     */
    public String pay(String orderInfo, boolean showLoading) {
        // Ignores both arguments; the real pay starts Alipay's checkout from orderInfo.
        return "resultStatus={6001};memo={Alipay is not available (stand-in SDK)};result={}";
    }
}
