/*
 * Starts an explicit activity from a ComponentRequest's package, class, extras and content string.
 * HxApiImpl.shareContent uses it.
 */
package com.albetia.hxhk.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.albetia.hxhk.util.Logger;

/**
 * 包含组件启动的通用逻辑
 *
 */
public final class ComponentLauncher {

    private static final String TAG = ComponentLauncher.class.getSimpleName();

    /**
     * 发送正在打开的界面的请求
     *
     * @param context
     * @param request
     * @return
     */
    public static boolean sendComponentRequest(Context context, ComponentRequest request) {

        if (context == null || request == null) {
            return false;
        }

        // setClassName needs both names. Empty values are logged and make the call return false.
        if (TextUtils.isEmpty(request.packageName) || TextUtils.isEmpty(request.className)) {
            Logger.warn(TAG, "send fail, invalid targetPkgName, targetPkgName = " + request.packageName);
            return false;
        }

        if (TextUtils.isEmpty(request.className)) {
            Logger.warn(TAG, "send fail, invalid targetClassName, targetClassName = " + request.className);
            return false;
        }

        Intent intent = new Intent();
        intent.setClassName(request.packageName, request.className);

        // Request extras go in first, so app_package and content, written after them, replace any
        // keys of the same name from the request.
        if (request.extras != null) {
            intent.putExtras(request.extras);
        }

        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("content", request.content);

        // NEW_TASK is required when starting from a non-Activity context, so this launcher also
        // works with an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "send fail, " + e.getMessage());
            return false;
        }
    }

    public static class ComponentRequest {
        /**
         * 华信客户端的包名
         */
        public String packageName;

        /**
         * 华信的显示界面
         */
        public String className;

        public Bundle extras;
        /**
         * Sent as the "content" extra; shareContent fills it with the JSON holding appId and
         * appSecret.
         */
        public String content;
    }
}
