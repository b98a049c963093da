/*
 * Groups response types and plain data holders. LoginResponse and PayResponse can be built from a
 * Bundle, but that only fills errCode and errStr through BaseResponse.fromBundle; their own fields
 * stay null until set, as AuthResultHandler does for code and hxCode. ResponseData and DetailData
 * have no behaviour and are plain string records.
 */
package com.albetia.hxhk.model;

import android.os.Bundle;

import com.albetia.hxhk.model.base.BaseResponse;

public final class Responses {

    public static class LoginResponse extends BaseResponse {
        public String code;
        public String hxCode;

        public LoginResponse() {
        }

        /**
         * Runs the no-argument BaseResponse constructor implicitly, then reads only "result" and
         * "response"; code and hxCode are not taken from the bundle.
         */
        public LoginResponse(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            return 0;
        }
    }

    public static class ShareResponse extends BaseResponse {
        public String accessToken;

        @Override
        public int getType() {
            return 1;
        }
    }

    public static class PayResponse extends BaseResponse {
        public String userName;
        public String hxCode;
        public String headImg;
        public String isCertificate;
        public String phone;
        public String country;
        public String countryCode;

        public PayResponse() {
        }

        public PayResponse(Bundle bundle) {
            fromBundle(bundle);
        }

        /**
         * Same type value that PayRequest.getType returns.
         */
        @Override
        public int getType() {
            return 2;
        }
    }

    public static class ResponseData {
        public String clientId;
        public String clientSecret;
        public String grantType;
        public String code;
        public String redirectUri;
    }

    public static class DetailData {
        public String clientId;
        public String responseType;
        public String scope;
        public String redirectUri;
        public String state;
        public String nonce;
        public String platform;
        public String prompt;
        public String responseMode;
    }
}
