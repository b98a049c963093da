package com.albetia.hxhk.model;

import android.os.Bundle;

import com.albetia.hxhk.model.base.BaseResponse;

public final class Responses {

    public static class LoginResponse extends BaseResponse {
        public String code;
        public String hxCode;

        public LoginResponse() {
        }

        public LoginResponse(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            return 0;
        }
    }

    public static class ShareResponse extends BaseResponse {
        public String shareUrl;

        @Override
        public int getType() {
            return 1;
        }
    }

    public static class PayResponse extends BaseResponse {
        public String payId;
        public String payStatus;
        public String payAmount;
        public String payCurrency;
        public String payTime;
        public String payMessage;
        public String payExtra;

        public PayResponse() {
        }

        public PayResponse(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            return 2;
        }
    }

    public static class ResponseData {
        public String dataA;
        public String dataB;
        public String dataC;
        public String dataD;
        public String dataE;
    }

    public static class DetailData {
        public String detailA;
        public String detailB;
        public String detailC;
        public String detailD;
        public String detailE;
        public String detailF;
        public String detailG;
        public String detailH;
        public String detailI;
    }
}
