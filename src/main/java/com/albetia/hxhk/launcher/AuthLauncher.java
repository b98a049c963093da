/*
 * Starts the client's authorization screen and runs the token and user-info requests on new
 * background threads. Each network call puts AccountApi's raw string into a Bundle whose "what" is
 * 0 for the token and 1 for user info. HxApiImpl.ResultCallback switches on those two values, so
 * they must stay in step.
 */
package com.albetia.hxhk.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.albetia.hxhk.account.AccountApi;
import com.albetia.hxhk.api.HxApiImpl;
import com.albetia.hxhk.api.callback.ResultListener;
import com.albetia.hxhk.constant.HHConstants;
import com.albetia.hxhk.model.Responses;
import com.albetia.hxhk.util.Logger;
import com.albetia.hxhk.util.UrlEncoder;

import java.util.HashMap;

/**
 * App请求华信的授权逻辑
 */
public class AuthLauncher {

    private static final String TAG = AuthLauncher.class.getSimpleName();

    /**
     * The Activity cast is inside the try, so a plain Context raises ClassCastException and the
     * method returns false. The result comes back to that Activity's onActivityResult under
     * REQUEST_LOGIN.
     */
    public static boolean startAuth(Context context, Responses.DetailData request) {

        if (context != null && request != null) {
            final Intent intent = new Intent();
            intent.setClassName(HHConstants.Build.HX_PACKAGE_NAME, "com.albetia.business.im.tools.common.AgentActivity");//华信操作包名

            HashMap<String, String> post = new HashMap<>();
            post.put("client_id", request.clientId);
            post.put("response_type", request.responseType);
            post.put("scope", request.scope);
            // Only redirect_uri goes through UrlEncoder. Other values go into the map as given,
            // and a null field is stored as a null map value.
            post.put("redirect_uri", UrlEncoder.encode(request.redirectUri));
            post.put("state", request.state);
            post.put("nonce", request.nonce);
            post.put("platform", request.platform);

            intent.putExtra("param", post);
            intent.putExtra("key_action", 1);

            try {
                ((Activity) context).startActivityForResult(intent, HHConstants.RequestCode.REQUEST_LOGIN);

            } catch (Exception e) {
                Logger.error(TAG, "send fail," + e.getMessage());
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * 请求令牌
     * 1. 在子线程中发起网络请求
     * 2. 将返回的数据交给回调
     *
     * @param data
     * @param callback
     */
    public static void requestToken(final Responses.ResponseData data, final HxApiImpl.ResultCallback callback) {

        // Null data or callback makes this a silent no-op. Each call starts its own thread, with
        // no cancellation and no ordering between calls.
        if (data != null && callback != null) {

            new Thread(new Runnable() {
                @Override
                public void run() {

                    String result = AccountApi.requestAccessToken(data);

                    Bundle bundle = new Bundle();
                    bundle.putInt("what", 0);
                    // result may be null; ResultCallback treats that like an empty body and
                    // reports errCode -1.
                    bundle.putString("result", result);
                    callback.onResult(bundle);

                }
            }).start();
        }
    }

    /**
     * 请求用户信息
     * <br/>1. 在子线程中发起网络请求
     * <br/>2. 将返回的数据交给回调
     * @param code 华信用户代码
     * @param token 通过 {@link com.albetia.hxhk.launcher.AuthLauncher#requestToken(Responses.ResponseData, HxApiImpl.ResultCallback)}  获取
     * @param listener
     */
    public static void requestUserInfo(final String code, final String token, final ResultListener listener) {

        // An empty token or code skips the request without calling the listener. The arguments are
        // passed to AccountApi in its (accessToken, hxCode) order, the reverse of this method's.
        if (!TextUtils.isEmpty(token) && listener != null && !TextUtils.isEmpty(code)) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    String result = AccountApi.requestUserInfo(token, code);

                    Bundle bundle = new Bundle();
                    bundle.putInt("what", 1);
                    bundle.putString("result", result);
                    listener.onResult(bundle);
                }
            }).start();
        }
    }

}
