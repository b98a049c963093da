/*
 * Implements HxApi by checking the installed client's versionCode and then handing work to the
 * launcher classes, which start activities in the client or run network calls. The app drives
 * login in stages, in order. sendAuthRequest opens the auth screen, handleActivityResult passes
 * the returned Intent to AuthResultHandler, fetchAccessToken exchanges the code, and fetchUserInfo
 * uses the token. The two network stages finish on background threads and come back through
 * ResultCallback, which moves them onto the main looper before calling the app's ApiCallback.
 * Every call shares context and appId, while appSecret is set only by the three-argument
 * constructor.
 */
package com.albetia.hxhk.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.albetia.hxhk.api.callback.ApiCallback;
import com.albetia.hxhk.api.callback.HxApi;
import com.albetia.hxhk.api.callback.ResponseListener;
import com.albetia.hxhk.api.callback.ResultListener;
import com.albetia.hxhk.constant.HHConstants;
import com.albetia.hxhk.launcher.AuthLauncher;
import com.albetia.hxhk.launcher.ChatLauncher;
import com.albetia.hxhk.launcher.ComponentLauncher;
import com.albetia.hxhk.launcher.PaymentLauncher;
import com.albetia.hxhk.model.AuthRequest;
import com.albetia.hxhk.model.Responses;
import com.albetia.hxhk.model.Responses.LoginResponse;
import com.albetia.hxhk.model.Responses.PayResponse;
import com.albetia.hxhk.model.base.BaseRequest;
import com.albetia.hxhk.model.base.HHBaseResq;
import com.albetia.hxhk.model.msg.SendMessageToHX;
import com.albetia.hxhk.util.JsonUtils;
import com.albetia.hxhk.util.Logger;
import com.albetia.hxhk.util.UuidUtils;
import com.albetia.hxhk.util.AuthResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app请求并获取华信接口的数据
 * @see ApiFactory
 */
public final class HxApiImpl implements HxApi {

    private static final String TAG = HxApiImpl.class.getSimpleName();
    /**
     * Must be an Activity for sendAuthRequest, startPayment and startChat, because those launchers
     * cast it. shareContent works with any Context.
     */
    private Context context;
    private String appId;
    private String appSecret;

    HxApiImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    HxApiImpl(Context context, String appId, String appSecret) {
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /**
     * Any lookup failure, such as NameNotFoundException when the package is absent, is logged and
     * becomes false instead of being thrown.
     */
    @Override
    public boolean isAppInstalled() {

        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(HHConstants.Build.HX_PACKAGE_NAME, 0);
        } catch (Exception e) {
            Log.e("dev", "isHXAppInstalled==" + Log.getStackTraceString(e));
        }

        return info != null;
    }

    /**
     * 判断华信客户端的版本是否不低于指定版本
     *
     * @param versionCode 华信的API版本号
     * @return true 支持，false 不支持
     */
    @Override
    public boolean isApiVersionAtLeast(int versionCode) {

        // Example: with versionCode 40 installed, an argument of 33 gives true and 117 gives
        // false. With the client absent the version is 0, so any positive argument fails.
        return getApiVersion() >= versionCode;
    }


    /**
     * 判断华信客户端是否支持第三方华信的API
     * 只有当华信客户端版本号 >= 8 时才支持
     *
     * @return true 支持，false 不支持
     */
    @Override
    public boolean isBaseApiSupported() {
        return getApiVersion() >= HHConstants.Build.HX_OAUTH_SUPPORTED_VERCODE;
    }

    /**
     * Returns 0 when the client is not installed and -1 when the second package lookup throws, so
     * both count as unsupported against any positive threshold. The package is queried twice: once
     * in isAppInstalled and once here.
     */
    public int getApiVersion() {

        // 华信未安装的情况下请求APP版本，将返回0
        if (!isAppInstalled()) {
            Logger.warn(TAG, "open wx app failed, not installed or signature check failed");
            return 0;
        }

        int code = -1;

        try {

            PackageInfo info = context.getPackageManager().getPackageInfo(HHConstants.Build.HX_PACKAGE_NAME, 0);
            code = info.versionCode;
        } catch (Exception e) {
            Logger.error(TAG, "getHXAppSupportAPI==" + e);
        }

        Logger.info(TAG, "HXAppSupportAPI==" + code);
        return code;
    }

    /**
     * app阶段1开始获取华信的授权信息
     */
    @Override
    public boolean sendAuthRequest(Responses.DetailData request) {
        // Returns false without touching the request if the client is missing or too old.
        // Otherwise the caller's DetailData is changed in place, overwriting clientId, platform,
        // prompt, responseMode and nonce.
        if (!isAppInstalled() || !isBaseApiSupported()) {
            return false;
        }else {

            ((Responses.DetailData) request).clientId =appId;
            ((Responses.DetailData) request).platform ="android";  //平台
            ((Responses.DetailData) request).prompt ="login";  //登录方式
            ((Responses.DetailData) request).responseMode ="fragment";

            // 客户端随机生成的 nonce
            ((Responses.DetailData) request).nonce = UuidUtils.randomUuid();


           // AuthLauncher starts the screen for result from the Activity. The answer therefore
           // arrives in that Activity's onActivityResult, and the app must pass it to
           // handleActivityResult.
           return AuthLauncher.startAuth(context, request);

        }

    }

    /**
     * app阶段2 将 onActivityResult 的结果交给 AuthResultHandler 处理
     */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data, ApiCallback callback) {
        // The boolean comes straight from the shared AuthResultHandler instance. The callback
        // passed here is separate from the ones the fetch methods use.
        return AuthResultHandler.getInstance().onActivityResult(requestCode, resultCode, data, callback);
    }

    /**
     * app阶段3 通过某些 华信鉴权信息 请求获取用户的令牌
     */
    @Override
    public void fetchAccessToken(Responses.ResponseData data, ApiCallback callback) {

        // The caller's ResponseData is filled in place, and clientId and grantType are always
        // overwritten. The app supplies code, redirectUri and clientSecret, which are the other
        // fields AccountApi sends.
        data.clientId = appId;
        data.grantType = "authorization_code";

        // A new ResultCallback is made for each call. If data is null, AuthLauncher starts no
        // thread and callback is never invoked.
        AuthLauncher.requestToken(data,new ResultCallback(callback));
    }

    /**
     * app阶段4 通过 华信code 和令牌 获取用户个人信息
     */
    @Override
    public void fetchUserInfo(String hxCode, String token, ApiCallback callback) {

        // If hxCode or token is empty, AuthLauncher skips the request and callback never fires.
        // Otherwise the result reaches callback on the main thread as a PayResponse.
        AuthLauncher.requestUserInfo(hxCode, token, new ResultCallback(callback));
    }



    /**
     * 处理华信客户端回调的 Intent，按 command_type 封装响应
     */
    @Override
    public boolean handleResponseIntent(Intent intent, ResponseListener listener) {

        if (intent == null) {
            return false;
        }

        // Bundle.getInt returns 0 when command_type is absent, and 0 matches no case. The listener
        // is then not called, yet the method still returns true.
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("command_type")) {
            case 1000:
                listener.onResponse(new LoginResponse(bundle));
                break;
            case 2:
                listener.onResponse(new PayResponse(bundle));
                break;
            case 3:
                listener.onResponse(new SendMessageToHX.Resp(bundle));
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * 支付
     * 华信客户端的版本低于9时不支持支付，直接返回false
     */
    @Override
    public boolean startPayment(String orderInfo) {
        // A missing client (0) or a failed lookup (-1) also falls below 9, so payment is refused.
        if (getApiVersion() < 9) {
            Logger.info(TAG, "payment function not supported");
            return false;
        }

        return PaymentLauncher.startPayment(context, orderInfo);
    }

    @Override
    public boolean startChat(BaseRequest req) {

        // Example: a client with versionCode 100 can pay (needs 9) and share (needs 33) but is
        // refused chat here.
        if (getApiVersion() < 117) {
            Logger.info(TAG, "chat function not supported");
            return false;
        }

        // Only AuthRequest is passed to ChatLauncher. Any other BaseRequest returns false even
        // after the version check passes.
        if (req instanceof AuthRequest) {
            return ChatLauncher.startChat(context, (AuthRequest) req);
        }

        return false;
    }

    @Override
    public boolean shareContent(BaseRequest req) {

        // Any request other than SendMessageToHX.Req is rejected before the version is queried.
        if (req instanceof SendMessageToHX.Req) {
            if (getApiVersion() < 33) {
                Logger.warn(TAG, "share function not supported");
                return false;
            }

            if (!req.checkArgs()) {
                Logger.warn(TAG, "sendReq checkArgs fail");
                return false;
            }

            // toBundle writes the request's fields into this Bundle. ComponentLauncher copies it
            // into the Intent extras before adding app_package and content.
            Bundle bundle = new Bundle();
            req.toBundle(bundle);

            ComponentLauncher.ComponentRequest request = new ComponentLauncher.ComponentRequest();
            request.extras = bundle;
            request.content = buildAppParamsJson();
            request.packageName = HHConstants.Build.HX_PACKAGE_NAME;
            // Sharing goes through ComponentLauncher, which starts the activity with
            // FLAG_ACTIVITY_NEW_TASK, so context need not be an Activity.
            request.className = "com.albetia.business.im.plugin.basestub.HXEntryActivity";
            return ComponentLauncher.sendComponentRequest(context, request);
        }

        return false;
    }

    /**
     * With the two-argument factory appSecret stays null, and JSONObject.put with a null value
     * removes the key, so the result holds only appId.
     */
    private String buildAppParamsJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", appId);
            json.put("appSecret", appSecret);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Connects the worker threads to the main thread. AuthLauncher calls onResult from its
     * background thread, and the Handler built in the constructor then does the parsing and runs
     * the app callback on the main looper. It is an inner class because the Handler needs the
     * outer context.
     */
    public class ResultCallback implements ResultListener {

        private ApiCallback listener;
        private Handler handler;

        public ResultCallback(ApiCallback listener) {
            this.listener = listener;
            handler = new Handler(context.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // An empty or null body sets errCode -1. Any non-empty body sets ERR_OK
                        // first, so if parsing fails the app still gets ERR_OK, with accessToken
                        // left at its default.
                        case 0: //获取token
                            String result = (String) msg.obj;

                            Responses.ShareResponse response = new Responses.ShareResponse();
                            if (TextUtils.isEmpty(result)) {
                                response.errCode = -1;
                            }else {
                                response.errCode = HHBaseResq.ErrCode.ERR_OK;
                                try {
                                    JSONObject object = new JSONObject(result);
                                    // optString returns an empty string when access_token is
                                    // absent, for example in an error body such as {"error":"x"}.
                                    response.accessToken = object.optString("access_token");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Logger.warn(TAG, "User Info Json Parse Error");
                                }

                            }

                            // Success and failure both go to onSuccess, so the app must check
                            // errCode. onError and onCancel are never called from this class.
                            ResultCallback.this.listener.onSuccess(response);

                            break;

                        // The value from JsonUtils.getCode becomes errCode unchanged. Fields are
                        // filled only when that value is 100; otherwise the PayResponse carries
                        // only errCode.
                        case 1://用户信息

                            String info = (String) msg.obj;
                            Logger.info(TAG, "handleMessage==" + info);
                            int code = JsonUtils.getCode(info);

                            Responses.PayResponse userInfo = new Responses.PayResponse();
                            userInfo.errCode =code;
                            if (code == 100) {

                                try {
                                    JSONObject object = new JSONObject(info);
                                    JSONObject jsonObject = object.optJSONObject("result");
                                    userInfo.userName = jsonObject.optString("user_name");
                                    userInfo.hxCode = jsonObject.optString("hx_code");
                                    userInfo.headImg = jsonObject.optString("user_head_img");
                                    // optInt returns 0 when is_certificate is missing, so
                                    // isCertificate becomes "0".
                                    userInfo.isCertificate = jsonObject.optInt("is_certificate")+"";
                                    userInfo.phone = jsonObject.optString("user_phone");
                                    userInfo.country = jsonObject.optString("country");
                                    userInfo.countryCode = jsonObject.optString("country_code");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Logger.warn(TAG, "User Info Json Parse Error");
                                }

                            }

                            ResultCallback.this.listener.onSuccess(userInfo);

                            break;
                    }
                }
            };
        }

        @Override
        public void onResult(Object o) {
            handleResponse(o);
        }

        private void handleResponse(Object o) {
            Bundle bundle = (Bundle) o;

            // A bundle without what yields -1, which the handler's switch ignores, so the app
            // callback is never reached.
            int what = bundle.getInt("what", -1);
            Message message = handler.obtainMessage();
            message.what = what;

            // Only the two known kinds carry a result string, but the message is still sent for
            // any other value.
            if (what == 0 || what == 1) {
                message.obj = bundle.getString("result");
            }
            handler.sendMessage(message);

        }
    }
}
