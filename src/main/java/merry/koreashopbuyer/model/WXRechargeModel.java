/*
 * Bundles the seven values a WeChat payment request needs: app id, partner id, prepay id, package
 * value, nonce, timestamp and signature. The field is called packageValue because package is a
 * reserved word in Java. None of the fields has a setter, so the values reach the payment call as
 * received.
 */
package merry.koreashopbuyer.model;

/**
 * 微信支付参数
 */
public class WXRechargeModel {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
