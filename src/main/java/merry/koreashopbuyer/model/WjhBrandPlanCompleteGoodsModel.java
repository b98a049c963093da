/*
 * Holds a product's merchant id, name and price. The price is text that callers must parse before
 * any arithmetic.
 */
package merry.koreashopbuyer.model;

/**
 * 品牌库商品基本信息
 */
public class WjhBrandPlanCompleteGoodsModel {

    private String merchant_id;
    private String goods_name;
    private String goods_price;

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }
}
