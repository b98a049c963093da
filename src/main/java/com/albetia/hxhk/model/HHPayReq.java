/*
 * Request model for one payment, whose fields arrive from an order string split elsewhere. getType
 * tags it with the pay command type, and checkArgs gates it by requiring all ten fields.
 */
package com.albetia.hxhk.model;

import android.text.TextUtils;

import com.albetia.hxhk.constant.HHConstants;
import com.albetia.hxhk.model.base.HHBaseReq;

/**
 * 支付请求参数，由服务端下发的订单串拆出
 * @see com.albetia.hxhk.tools.PayTools
 */
public class HHPayReq extends HHBaseReq {

    /**
     * Field names match the order string's keys exactly, so renaming any of them changes the
     * parameters that are carried.
     */
    public String app_id;
    public String biz_content;
    public String charset;
    public String format;
    public String method;
    public String notify_url;
    public String sign;
    public String sign_type;
    public String timestamp;
    public String version;

    @Override
    public int getType() {
        return HHConstants.CommandType.COMMAND_PAY_BY_HX;
    }

    @Override
    public boolean checkArgs() {
        // TextUtils.isEmpty treats null and "" alike, so a single missing field makes the whole
        // request invalid.
        return !TextUtils.isEmpty(app_id) && !TextUtils.isEmpty(biz_content) && !TextUtils.isEmpty(charset)
                && !TextUtils.isEmpty(format) && !TextUtils.isEmpty(method) && !TextUtils.isEmpty(notify_url)
                && !TextUtils.isEmpty(sign) && !TextUtils.isEmpty(sign_type) && !TextUtils.isEmpty(timestamp)
                && !TextUtils.isEmpty(version);
    }
}
