/*
 * Holds a merchant's id, its name and the first-letter spelling of that name. That spelling is the
 * text the grouping works from.
 */
package merry.koreashopbuyer.model;

/**
 * 品牌中心商家,按首字母分组
 */
public class WjhBrandMerchantListModel {

    private String merchant_id;
    private String merchant_name;
    private String merchant_name_firstspell;

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getMerchant_name_firstspell() {
        return merchant_name_firstspell;
    }
}
