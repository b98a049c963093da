/*
 * Implements HHAPI on top of Android's package manager and the OAuth and pay helpers. Feature
 * calls first look up the HX package and its versionCode. They then stamp the stored client id and
 * fixed constants onto the request before handing it to OAuthTools or PayTools. Token and
 * user-info calls wrap the caller's HHUIListener in a TempRequestListener, which parses the JSON
 * on the main looper and calls back with a RespToken or RespUserInfo.
 */
package com.albetia.hxhk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.albetia.hxhk.constant.HHConstants;
import com.albetia.hxhk.model.HHPayResq;
import com.albetia.hxhk.model.SendOAuth;
import com.albetia.hxhk.model.base.HHBaseResq;
import com.albetia.hxhk.openapi.imp.HHAPI;
import com.albetia.hxhk.openapi.imp.HHAPIEventHandler;
import com.albetia.hxhk.openapi.imp.HHRequestListener;
import com.albetia.hxhk.openapi.imp.HHUIListener;
import com.albetia.hxhk.tools.OAuthTools;
import com.albetia.hxhk.tools.PayTools;
import com.albetia.hxhk.utils.HHCommonUtils;
import com.albetia.hxhk.util.JsonUtils;
import com.albetia.hxhk.util.Logger;
import com.albetia.hxhk.utils.HHUIListenerManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class HHApiEntity implements HHAPI {

    private static final String TAG = HHApiEntity.class.getSimpleName();

    private Context context;
    /**
     * Holds the appId given to the factory, which is copied into every OAuthCode and OAuthToken as
     * cliendId.
     */
    private String clientId;

    HHApiEntity(Context context, String appId) {
        this.context = context;
        this.clientId = appId;
    }

    @Override
    public boolean isHXAppInstalled() {
        // Stays null when the lookup throws NameNotFoundException, which is how a missing app is
        // detected.
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = this.context.getPackageManager();
            packageInfo = pm.getPackageInfo(HHConstants.Build.HX_PACKAGE_NAME, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null;
    }

    @Override
    public boolean isHXAppSupportAPI() {
        // True only when the installed versionCode is at least 8. A missing app yields 0 and a
        // failed lookup yields -1, and both fall below that.
        return getHXAppSupportAPI() >= HHConstants.Build.HX_OAUTH_SUPPORTED_VERCODE;
    }

    @Override
    public int getHXAppSupportAPI() {
        // Returns 0 when the app is missing, -1 if the second lookup throws, and otherwise the
        // versionCode.
        int result = 0;
        if (!isHXAppInstalled()) {
            Logger.warn(TAG, "open wx app failed, not installed or signature check failed");
        } else {
            result = -1;
            try {
                PackageManager pm = this.context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(HHConstants.Build.HX_PACKAGE_NAME, 0);
                result = packageInfo.versionCode;
            } catch (Exception e) {
                Logger.error(TAG, "getHXAppSupportAPI==" + e);
            }
            Logger.info(TAG, "HXAppSupportAPI==" + result);
        }
        return result;
    }

    @Override
    public boolean sendOAuthCode(SendOAuth.OAuthCode oauthCode) {
        boolean result = false;
        // When either check fails, nothing is sent and the request object is left untouched.
        if (isHXAppInstalled() && isHXAppSupportAPI()) {
            oauthCode.cliendId = this.clientId;
            oauthCode.platform = HHConstants.OAuthCode.PLATFORM;
            oauthCode.prompt = HHConstants.OAuthCode.PROMPT;
            oauthCode.responseMode = HHConstants.OAuthCode.RESPONSE_MODE;
            // A new GUID per call serves as the nonce and overwrites whatever the caller set.
            oauthCode.nonce = HHCommonUtils.createGuid();
            result = OAuthTools.oauthCode(context, oauthCode);
        }
        return result;
    }

    @Override
    public boolean onActivityResultData(int requestCode, int resultCode, Intent data, HHUIListener uiListener) {
        return HHUIListenerManager.getInstance()
                .onActivityResult(requestCode, resultCode, data, uiListener);
    }

    @Override
    public void getOAuthToken(SendOAuth.OAuthToken oauthToken, HHUIListener uiListener) {
        // Overwrites any caller-set cliendId and grantType; code, clientSecret and redirectUri
        // must already be filled.
        oauthToken.cliendId = this.clientId;
        oauthToken.grantType = HHConstants.OAuthToken.GRANT_TYPE;
        // The wrapper posts the outcome to the main looper, so uiListener is called on the main
        // thread.
        TempRequestListener listener = new TempRequestListener(uiListener);
        OAuthTools.oauthToken(oauthToken, listener);
    }

    @Override
    public void userInfo(String hxq, String accessToken, HHUIListener uiListener) {
        TempRequestListener listener = new TempRequestListener(uiListener);
        OAuthTools.userInfo(hxq, accessToken, listener);
    }

    @Override
    public boolean handleIntent(Intent intent, HHAPIEventHandler handler) {
        boolean result = false;
        // A null intent returns false; any other intent returns true, even when its command is not
        // handled.
        if (intent == null) {
            result = false;
        } else {
            Bundle bundle = intent.getExtras();
            int command = bundle.getInt("command_type");
            result = true;
            // Only COMMAND_PAY_BY_HX is dispatched, as an HHPayResq built from the extras; login
            // and unknown commands fall through silently.
            switch (command) {
                case HHConstants.CommandType.COMMAND_PAY_BY_HX:
                    handler.onResq(new HHPayResq(bundle));
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Bridges HHRequestListener to HHUIListener. Whatever thread calls onComplete, the Handler
     * bound to the main looper runs the parsing and the callback. The Bundle's what value picks
     * the parser: 0 for the token response and 1 for user info.
     */
    public class TempRequestListener implements HHRequestListener {

        private Handler handler;
        private HHUIListener listener;

        public TempRequestListener(HHUIListener listener) {
            this.listener = listener;
            this.handler = new Handler(context.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            String token = (String) msg.obj;
                            SendOAuth.RespToken resp = new SendOAuth.RespToken();
                            // An empty or null body counts as a network failure and leaves token
                            // null.
                            if (TextUtils.isEmpty(token)) {
                                resp.errCode = HHBaseResq.ErrCode.ERR_NET_ERROR;
                            } else {
                                // ERR_OK is set before parsing. A body that is not JSON therefore
                                // still reports success with a null token, and a body without
                                // access_token gives an empty string.
                                resp.errCode = HHBaseResq.ErrCode.ERR_OK;
                                try {
                                    JSONObject obj = new JSONObject(token);
                                    token = obj.optString("access_token");
                                    resp.token = token;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Logger.warn(TAG, "User Info Json Parse Error");
                                }
                            }
                            listener.onComplete(resp);
                            break;
                        case 1:
                            String userInfo = (String) msg.obj;
                            // The code that JsonUtils.getCode extracts decides success. Fields are
                            // read only when it equals ERR_OK (100); otherwise they stay null and
                            // the code is passed through.
                            int code = JsonUtils.getCode(userInfo);
                            SendOAuth.RespUserInfo resp1 = new SendOAuth.RespUserInfo();
                            resp1.errCode = code;
                            if (code == HHBaseResq.ErrCode.ERR_OK) {
                                try {
                                    JSONObject objs = new JSONObject(userInfo);
                                    JSONObject obj = objs.optJSONObject("result");
                                    resp1.userName = obj.optString("userName");
                                    resp1.hxCode = obj.optString("hxCode");
                                    resp1.userHeadImg = obj.optString("userHeadImg");
                                    // isCertificate is read as an integer and stored as text, so 1
                                    // becomes "1" and a missing key becomes "0".
                                    resp1.isCertificate = obj.optInt("isCertificate") + "";
                                    resp1.userPhone = obj.optString("userPhone");
                                    resp1.country = obj.optString("country");
                                    resp1.countryCode = obj.optString("countryCode");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Logger.warn(TAG, "User Info Json Parse Error");
                                }
                            }
                            listener.onComplete(resp1);
                            break;

                        default:
                            break;
                    }
                }
            };
        }

        @Override
        public void onComplete(Object response) {
            sendHandlerMsg(response);
        }

        /**
         * The response must be a Bundle carrying an int what and, for what 0 or 1, a string
         * result.
         */
        private void sendHandlerMsg(Object response) {
            Bundle bundle = (Bundle) response;
            // A missing what defaults to -1, which handleMessage ignores, so the caller's listener
            // is then never called.
            int what = bundle.getInt("what", -1);
            Message msg = handler.obtainMessage();
            msg.what = what;
            switch (what) {
                case 0:
                case 1:
                    String result = bundle.getString("result");
                    msg.obj = result;
                    break;
                default:
                    break;
            }
            handler.sendMessage(msg);
        }
    }

    @Override
    public boolean sendPayReq(String info) {
        boolean result = false;
        // Payment needs versionCode 9 or higher. A missing app returns 0 and fails this check too,
        // with no separate install test.
        if (getHXAppSupportAPI() < HHConstants.Build.HX_PAY_SUPPORTED_VERCODE) {
            Logger.info(TAG, "payment function not supported");
        } else {
            result = PayTools.pay(context, info);
        }
        return result;
    }
}
