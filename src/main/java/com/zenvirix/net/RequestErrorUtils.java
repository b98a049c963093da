/*
 * Gives one place to report a failed request with a toast. A canceled call is ignored, and any
 * other failure shows the shared network-error message.
 */
package com.zenvirix.net;

import android.content.Context;

import com.albetia.hhbaseutils.MessageHelper;

import merry.koreashopbuyer.R;

import retrofit2.Call;

/**
 * 请求失败的统一提示：请求被取消（页面已关闭）时不提示，否则提示网络错误。
 */
public class RequestErrorUtils {

    public static void handleError(Context context, Call call) {
        // Only a call that exists and was canceled is skipped. A null call still shows the toast.
        // Unlike ErrorHelper, this does not close any loading dialog.
        if (call != null && call.isCanceled()) {
            return;
        }
        MessageHelper.getInstance().showToast(context, R.string.zenvirix_net_error);
    }
}
