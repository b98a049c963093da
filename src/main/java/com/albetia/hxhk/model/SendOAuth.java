/*
 * Groups the plain data holders for the OAuth flow. OAuthCode and OAuthToken are requests that
 * HHApiEntity completes with the client id and fixed constants before sending. RespCode, RespToken
 * and RespUserInfo are results tagged by getType 0, 1 and 2. Fields are public and unchecked, so
 * callers must set whatever the request methods do not.
 */
package com.albetia.hxhk.model;

import com.albetia.hxhk.model.base.HHBaseResq;

public final class SendOAuth {

    public static class OAuthCode {

        public String cliendId;
        public String responseType;
        public String scope;
        public String redirectUri;
        public String state;
        public String nonce;
        public String platform;
        public String prompt;
        public String responseMode;

        /**
         * Returns a fresh request that carries only this object's state; every other field starts
         * null until sendOAuthCode fills some of them.
         */
        public OAuthCode newOAuthCode() {
            OAuthCode oauthCode = new OAuthCode();
            oauthCode.state = this.state;
            return oauthCode;
        }

    }

    public static class RespCode extends HHBaseResq {

        /**
         * 臨時授權碼
         */
        public String code;

        /**
         * 華信號
         */
        public String hxq;

        @Override
        public int getType() {
            return 0;
        }
    }

    public static class OAuthToken {

        /**
         * 授權登入的客戶端ID
         */
        public String cliendId;

        /**
         * clientSecret, code and redirectUri must come from the caller, because getOAuthToken sets
         * only cliendId and grantType.
         */
        public String clientSecret;
        /**
         * 授權方式：authorization_code
         */
        public String grantType;

        /**
         * 請求中code
         */
        public String code;

        public String redirectUri;

    }

    public static class RespToken extends HHBaseResq {

        /**
         * 令牌
         */
        public String token;

        @Override
        public int getType() {
            return 1;
        }
    }

    /**
     * Filled by the user-info handler in HHApiEntity only when the server code is ERR_OK.
     * isCertificate holds the server's integer as text, so a missing value reads "0".
     */
    public static class RespUserInfo extends HHBaseResq {

        /**
         * 國別
         */
        public String country;
        /**
         * 國別碼
         */
        public String countryCode;
        /**
         * 稱呼
         */
        public String userName;
        /**
         * 是否認證
         */
        public String isCertificate;
        /**
         * 手机号码
         */
        public String userPhone;
        /**
         * 华信码
         */
        public String hxCode;
        /**
         * 頭像
         */
        public String userHeadImg;

        @Override
        public int getType() {
            return 2;
        }
    }

}
