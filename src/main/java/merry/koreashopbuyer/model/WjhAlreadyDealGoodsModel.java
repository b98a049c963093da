/*
 * Holds one already-dealt goods entry as plain strings: what the goods are, a thumbnail, and the
 * unit price, total and earned amount, each given in both Korean won and RMB. The class is only a
 * getter and setter for each field, with no parsing or checks. Amounts stay text exactly as set,
 * so a caller must convert them before doing arithmetic. Any field never set stays null.
 */
package merry.koreashopbuyer.model;

/**
 * Amounts come in won/RMB pairs: goods_price with goods_price_rmb, total_amount with
 * total_amount_rmb, and earn_amount with earn_amount_rmb. The class never derives one from the
 * other, so each side of a pair must be set on its own and the two can disagree.
 */
public class WjhAlreadyDealGoodsModel {
    private String goods_thumb_img;     //商品图片
    private String goods_price_rmb;     //商品价格（人民币）
    private String goods_price;         //商品价格（韩币）
    private String order_sn;            //订单编号
    private String goods_sn;            //商品编号
    private String goods_name;          //商品名称
    private String goods_id;            //商品ID
    private String total_amount;        //总金额（韩币）
    private String total_amount_rmb;    //总金额（人民币）
    private String earn_amount;         //已赚取金额（韩币）
    private String earn_amount_rmb;     //已赚取金额（人民币）

    /**
     * Getters hand back the stored string unchanged; a missing value comes back as null, not as an
     * empty string or "0".
     */
    public String getEarn_amount_rmb() {
        return earn_amount_rmb;
    }

    public void setEarn_amount_rmb(String earn_amount_rmb) {
        this.earn_amount_rmb = earn_amount_rmb;
    }

    public String getEarn_amount() {
        return earn_amount;
    }

    public void setEarn_amount(String earn_amount) {
        this.earn_amount = earn_amount;
    }

    public String getTotal_amount_rmb() {
        return total_amount_rmb;
    }

    public void setTotal_amount_rmb(String total_amount_rmb) {
        this.total_amount_rmb = total_amount_rmb;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getGoods_thumb_img() {
        return goods_thumb_img;
    }

    public void setGoods_thumb_img(String goods_thumb_img) {
        this.goods_thumb_img = goods_thumb_img;
    }

    public String getGoods_price_rmb() {
        return goods_price_rmb;
    }

    public void setGoods_price_rmb(String goods_price_rmb) {
        this.goods_price_rmb = goods_price_rmb;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
