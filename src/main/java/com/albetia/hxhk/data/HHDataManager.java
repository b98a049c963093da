/*
 * Performs the blocking HTTP calls behind the OAuth flow through HttpUtils: a fixed consent
 * request, the code-for-token exchange and the user-info lookup. Each method builds its argument
 * and header maps, sends them and logs. It then returns the raw response body unparsed, so JSON
 * parsing is left to callers.
 */
package com.albetia.hxhk.data;

import android.util.Log;

import com.albetia.hxhk.constant.HHConstants;
import com.albetia.hxhk.model.SendOAuth;
import com.albetia.hxhk.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class HHDataManager {

    private static final String TAG = HHDataManager.class.getSimpleName();

    /**
     * Issues a GET to a fixed URL whose query string is already percent-encoded, and returns the
     * body as received.
     */
    public static String requestAuthorization() {
        String data = HttpUtils.get("http://auth-test.example:3001/consent?returnUrl=%2Fconnect%2Fauthorize%2Fconsent%3Fclient_id%3DYOUR_CLIENT_ID%26response_type%3Dcode%2520id_token%26scope%3Dopenid%2520profile%2520hxapi%2520offline_access%26redirect_uri%3Dhttp%253A%252F%252Fdownload.example%252Fdown%252Fhuaxin.html%26state%3D8f7b1249e4ee9921eeb1bade1b65c733ec725c8e82c6f90e66d290587030d850%26nonce%3D2e43708a172af74428ab779be9d8f8331f5bce45f3178666abc39f6d95f99995%26response_mode%3Dfragment%26platform%3Dmobile%26hxcode%3D0000000"
        );
        Log.i(TAG, "result==" + data);
        return data;
    }

    /**
     * Maps the OAuthToken fields onto the form keys the token endpoint expects. cliendId must
     * already be set, as HHApiEntity.getOAuthToken does, and no extra headers are sent.
     */
    public static String getAccessToken(SendOAuth.OAuthToken token) {
        Map<String, String> arguments = new HashMap<String, String>();
        arguments.put("client_id", token.cliendId);
        arguments.put("client_secret", token.clientSecret);
        arguments.put("grant_type", token.grantType);
        arguments.put("code", token.code);
        arguments.put("redirect_uri", token.redirectUri);
        String data = HttpUtils.post(HHConstants.METHOD_GET_ACCESS_TOKEN, arguments, null);
        // The response carries the access token, so only its presence is logged
        Log.i(TAG, "getAccessToken==" + (data != null));
        return data;
    }

    public static String getUserInfo(String token, String hxq) {
        Map<String, String> headers = new HashMap<String, String>();
        // The access token goes in a Bearer Authorization header, while hxq travels as a form
        // argument.
        headers.put("Authorization", "Bearer " + token);
        Map<String, String> arguments = new HashMap<String, String>();
        arguments.put("hxq", hxq);
        String data = HttpUtils.post(HHConstants.METHOD_GET_USER_INFO, arguments, headers);
        Log.i(TAG, "getUserInfo==" + data);
        return data;
    }

}
