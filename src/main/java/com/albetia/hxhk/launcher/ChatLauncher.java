/*
 * Opens a chat screen in the client by starting its agent activity with a parameter map built from
 * an AuthRequest. A null chatInfo or a failed checkArgs returns false before anything is started.
 */
package com.albetia.hxhk.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.albetia.hxhk.constant.HHConstants;
import com.albetia.hxhk.model.AuthRequest;
import com.albetia.hxhk.util.Logger;

import java.util.HashMap;

/**
 * 打开华信聊天界面的逻辑
 */
public class ChatLauncher {


    private static final String TAG = ChatLauncher.class.getSimpleName();

    /**
     * 打开华信聊天界面
     *
     * @param context
     * @param chatInfo
     * @return
     */

    public static synchronized boolean startChat(Context context, AuthRequest chatInfo) {

        if (chatInfo == null) {
            Logger.info(TAG, "chat info is null or empty");
            return false;
        }

        Intent intent = new Intent();
        intent.setClassName(HHConstants.Build.HX_PACKAGE_NAME,
                "com.albetia.business.im.tools.common.AgentActivity");

        intent.putExtra("key_action", 1000);

        //判断请求操作对象是否有效
        if (!chatInfo.checkArgs()) {
            Logger.info(TAG, "checkArgs fail,param invalid");
            return false;
        }else {
            // The five fields are copied over, and a null field becomes a null map value instead
            // of being left out.
            HashMap<String, String> post = new HashMap<>();
            post.put("conversationType", chatInfo.conversationType);
            post.put("targetId", chatInfo.targetId);
            post.put("title", chatInfo.title);
            post.put("loginName",chatInfo.loginName);
            post.put("sex",chatInfo.sex);
            intent.putExtra("param", post);
        }

        // Tells the client which app sent the request; ComponentLauncher and PaymentLauncher add
        // the same extra.
        intent.putExtra("app_package", context.getPackageName());

        // The Activity cast is inside the try, so a non-Activity context is logged and returns
        // false. startActivity is not for result, so no reply reaches onActivityResult.
        try {
            ((Activity)context).startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "send fail, " + e.getMessage());
            return false;
        }
    }
}
