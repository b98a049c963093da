/*
 * Turns the Intent returned to an Activity into calls on an ApiCallback, choosing the branch by
 * the "key_action" extra. A login result is parsed from the query string in "response", its state
 * is checked against the Intent's "state" extra, and it is delivered as a LoginResponse. A pay
 * result passes the raw "response" string to onSuccess or wraps it in a UiError. One lazily
 * created shared instance is reached through getInstance.
 */
package com.albetia.hxhk.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.albetia.hxhk.api.callback.ApiCallback;
import com.albetia.hxhk.model.UiError;
import com.albetia.hxhk.model.Responses.LoginResponse;

import java.util.HashMap;
import java.util.Map;

public class AuthResultHandler {
    private static final String TAG = AuthResultHandler.class.getSimpleName();

    private static AuthResultHandler instance = null;

    public static AuthResultHandler getInstance() {
        if (null == instance) {
            instance = new AuthResultHandler();
        }
        return instance;
    }

    /**
     * Returns false when there is no callback or no data, and after onError when a login success
     * fails parsing or the state check; every other path returns true, including an action that is
     * neither login nor pay, which calls no callback at all.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data,
                                    ApiCallback callback) {
        Logger.info(TAG, "onActivityResult");
        if (callback == null) {
            Logger.info(TAG, "onActivityResult can't find the listener");
            return false;
        } else {
            // Whatever resultCode is, null data ends here with false and no callback, so
            // resultCode never changes the outcome.
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    Logger.info(TAG, "onActivityResult intent data is null");
                    return false;
                }
            } else if (data == null) {
                Logger.info(TAG, "onActivityResult intent data is null");
                return false;
            }
            String action = data.getStringExtra("key_action");
            Logger.info(TAG, "action==" + action);
            if ("action_login".equals(action)) {
                String result = data.getStringExtra("result");
                // For login, any result other than "success", including "fail", is reported as
                // onCancel.
                if ("success".equals(result)) {
                    String response = data.getStringExtra("response");
                    if (TextUtils.isEmpty(response)) {
                        callback.onError(new UiError(-3, null, null));
                        return false;
                    }
                    Logger.info(TAG, "response==" + response);
                    Map<String, String> map = parseQuery(response);
                    // An empty map means no "key=value" pair survived parsing, for example a
                    // response with no '=' at all.
                    if (map.size() == 0) {
                        callback.onError(new UiError(-3, null, null));
                        return false;
                    }
                    String code = map.get("code");
                    String state = map.get("state");
                    String reqState = data.getStringExtra("state");
                    // A missing state on either side, or any difference, yields error -4; code
                    // itself is not checked and may be null.
                    if (state == null || !state.equals(reqState)) {
                        callback.onError(new UiError(-4, null, null));
                        return false;
                    }
                    String hxCode = data.getStringExtra("hxcode");
                    LoginResponse respData = new LoginResponse();
                    respData.code = code;
                    respData.hxCode = hxCode;
                    callback.onSuccess(respData);
                } else {
                    callback.onCancel();
                }
            } else if ("action_pay".equals(action)) {
                String result = data.getStringExtra("result");
                if ("success".equals(result)) {
                    String response = data.getStringExtra("response");
                    callback.onSuccess(response);
                } else if ("fail".equals(result)) {
                    String description = data.getStringExtra("response");
                    callback.onError(new UiError(0, description, ""));
                } else {
                    callback.onCancel();
                }
            }
        }
        return true;
    }

    // Splits the query part after '?' into key/value pairs
    private Map<String, String> parseQuery(String response) {
        Map<String, String> map = new HashMap<>();
        String query = response.substring(response.indexOf("?") + 1);
        String q[] = query.split("&");
        if (q.length > 0) {
            String p[];
            for (int i = 0; i < q.length; i++) {
                p = q[i].split("=");
                // Only exact pairs are kept: "a=b=c" splits into three parts and "flag" or "a="
                // into one, so all are dropped; a repeated key keeps its last value.
                if (p.length == 2) {
                    Logger.info(TAG, "getLoginMap====" + p[0] + "==" + p[1]);
                    map.put(p[0], p[1]);
                }
            }
        }
        return map;
    }
}
