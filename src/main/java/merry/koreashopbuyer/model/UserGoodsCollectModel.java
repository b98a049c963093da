/*
 * Describes one collected product: name, serial, thumbnail, add time and several prices, plus the
 * ids needed to refer back to it. Every value is a string with a getter only.
 */
package merry.koreashopbuyer.model;

/**
 * 收藏的商品
 */
public class UserGoodsCollectModel {

    private String goods_name;
    private String goods_sn;
    /**
     * Four price fields are kept side by side, and none is computed from another here. They are
     * text, so a caller parses them before comparing or summing.
     */
    private String goods_price;
    private String goods_price_rmb;
    private String goods_price_hx;
    private String goods_price_hxmin;
    private String add_time;
    private String goods_thumbImg;
    /**
     * collect_id identifies the favourite entry, while goods_id and db_index identify the product
     * itself. These are independent values.
     */
    private String collect_id;
    private String goods_id;
    private String db_index;

    public String getGoods_id() {
        return goods_id;
    }

    public String getDb_index() {
        return db_index;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_price_rmb() {
        return goods_price_rmb;
    }

    public String getGoods_price_hx() {
        return goods_price_hx;
    }

    public String getGoods_price_hxmin() {
        return goods_price_hxmin;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getGoods_thumbImg() {
        return goods_thumbImg;
    }

    public String getCollect_id() {
        return collect_id;
    }
}
