/*
 * Pairs a merchant id with its name; both are read-only strings.
 */
package merry.koreashopbuyer.model;

/**
 * 商家列表
 */
public class WjhBusinessListModel {

    private String merchant_id;
    private String merchant_name;

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }
}
