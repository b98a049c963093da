/*
 * Describes one goods line of an offline bill. Quantity and price are kept as strings, so callers
 * must convert them before doing arithmetic.
 */
package merry.koreashopbuyer.model.order;

/**
 * 线下账单详情中的商品
 */
public class OrderPackageOfflineBillDetailsGoodsModel {

    private String goods_thumb_img;
    private String goods_num;
    private String shop_price;
    private String operate_desc;

    public String getGoods_thumb_img() {
        return goods_thumb_img;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getOperate_desc() {
        return operate_desc;
    }
}
