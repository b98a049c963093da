/*
 * Groups the share request and response under one command type. Req checks and writes its message
 * and scene into a Bundle, and Resp rebuilds itself from a returned Bundle.
 */
package com.albetia.hxhk.model.msg;

import android.os.Bundle;

import com.albetia.hxhk.model.base.BaseRequest;
import com.albetia.hxhk.model.base.BaseResponse;

/**
 * 分享消息到华信的请求和响应
 * @see com.albetia.hxhk.api.callback.HxApi#shareContent(BaseRequest)
 */
public final class SendMessageToHX {

    /**
     * 分享的命令类型，与 handleResponseIntent 中的 command_type 对应
     */
    public static final int COMMAND_TYPE = 3;

    /**
     * Only a namespace for Req and Resp, so it is never instantiated.
     */
    private SendMessageToHX() {
    }

    public static class Req extends BaseRequest {

        /**
         * 分享到好友
         */
        public static final int SCENE_SESSION = 0;
        /**
         * 分享到朋友圈
         */
        public static final int SCENE_TIMELINE = 1;

        public HXMediaMessage message;
        /**
         * Holds SCENE_SESSION or SCENE_TIMELINE; its default of 0 means session.
         */
        public int scene;

        @Override
        public int getType() {
            return COMMAND_TYPE;
        }

        @Override
        public boolean checkArgs() {
            // Must pass before toBundle, because toBundle dereferences message without a null
            // check.
            return message != null && message.checkArgs();
        }

        @Override
        public void toBundle(Bundle bundle) {
            // Base fields go first, then the message keys, then the scene, all into the same
            // Bundle.
            super.toBundle(bundle);
            message.toBundle(bundle);
            bundle.putInt("_hxapi_sendmessagetohx_req_scene", scene);
        }
    }

    public static class Resp extends BaseResponse {

        public Resp() {
        }

        /**
         * Fills the response fields from a Bundle using the base class's fromBundle.
         */
        public Resp(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            return COMMAND_TYPE;
        }
    }
}
