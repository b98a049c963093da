/*
 * Describes one product the user has published: id, name, serial, thumbnail, price in two
 * currencies, add time and audit state.
 */
package merry.koreashopbuyer.model;

/**
 * 已发布的采购商品
 */
public class WjhAlreadyPublishGoodsModel {

    private String goods_id;
    private String goods_name;
    private String goods_sn;
    private String goods_thumb_img;
    private String goods_price;
    private String goods_price_rmb;
    private String add_time;
    /**
     * The audit state is a string status, so screens compare its text. It is null if never
     * assigned.
     */
    private String is_audit;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public String getGoods_thumb_img() {
        return goods_thumb_img;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_price_rmb() {
        return goods_price_rmb;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getIs_audit() {
        return is_audit;
    }
}
