/*
 * Holds fixed values shared across the SDK. Two endpoints are built once from one host. The
 * command codes are read from an intent's command_type extra, the package name and version codes
 * gate features, and literal OAuth parameters are copied into outgoing requests.
 */
package com.albetia.hxhk.constant;

public class HHConstants {

    private static final String URL = "login.example";

    /**
     * Both endpoints are concatenated from URL when the class loads, and the user-info one adds
     * port 1001.
     */
    public static final String METHOD_GET_ACCESS_TOKEN = "http://" + URL + "/connect/token";
    public static final String METHOD_GET_USER_INFO = "http://" + URL + ":1001/user";

    public static final class CommandType {
        public static final int COMMAND_LOGIN_BY_HX = 1;
        public static final int COMMAND_PAY_BY_HX = 2;
    }

    public static final class RequestCode {
        public static final int REQUEST_LOGIN = 11101;
        public static final int REQUEST_PAY = 11102;
    }

    public static final class Build {
        public static final String HX_PACKAGE_NAME = "com.albetia.business.im";
        /**
         * OAuth needs versionCode 8 or higher and payment needs 9, so an installed versionCode of
         * 8 allows login but not payment.
         */
        public static final int HX_OAUTH_SUPPORTED_VERCODE = 8;

        public static final int HX_PAY_SUPPORTED_VERCODE = 9;
    }

    public static final class OAuthCode {
        /**
         * 申请此功能的应用程序类型，统一为：android
         */
        public static final String PLATFORM = "android";
        /**
         * 登录方式和参数（目前只传一个登录参数）
         */
        public static final String PROMPT = "login";
        /**
         * 回调方式，统一为：fragment
         */
        public static final String RESPONSE_MODE = "fragment";
    }

    public static final class OAuthToken {
        /**
         * 目前只支持授权码验证：authorization_code
         */
        public static final String GRANT_TYPE = "authorization_code";
    }
}
