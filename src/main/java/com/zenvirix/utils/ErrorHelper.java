/*
 * Handles a failed request: it always closes the shared loading dialog, then shows a network-error
 * toast unless the call was canceled.
 */
package com.zenvirix.utils;

import android.content.Context;

import com.albetia.hhbaseutils.MessageHelper;

import merry.koreashopbuyer.R;
import retrofit2.Call;

/**
 * 请求失败的统一处理：关闭加载对话框；请求不是被主动取消的，就提示网络错误。
 */
public class ErrorHelper {

    public static void handleError(Context context, Call call) {
        // The dialog is closed first, so a canceled request does not leave a spinner on screen
        // either.
        MessageHelper.getInstance().dismissDialog();
        // A null call comes from a request that could not be built (e.g. no token); it still
        // counts as a failure.
        if (call == null || !call.isCanceled()) {
            MessageHelper.getInstance().showToast(context, R.string.hh_net_error);
        }
    }
}
