/*
 * Holds one return request as tracked for the user. It covers the ids, quantity, refund amount,
 * courier number, order number, reason, current status with its time and a notes text, and the
 * item's image, size, color and number. It is a plain holder of String fields with matching
 * getters and setters. Nothing is computed, validated or converted, and fields that were never set
 * are null.
 */
package merry.koreashopbuyer.model;

// 追踪退货申请的实体类
public class WJHMyReturnGoodsModel {

    private String add_time;//申请时间
    private String return_id;//退货id
    private String return_goods_id;//退货商品id
    /**
     * The quantity is text. Totalling it over several requests needs parsing, since "2" + "3" on
     * Strings gives "23", not 5.
     */
    private String return_num;//商品数
    /**
     * The refund amount is kept as a String exactly as received. Any sum or comparison must parse
     * it first, and null must be treated as not set rather than as zero.
     */
    private String return_totalfees_rmb;//退货金额
    private String logistics_no;//物流单号
    private String order_sn;//订单编号
    private String return_reason;//退货原因
    /**
     * Stored and returned unchanged. This class does not check the status against any fixed set of
     * values.
     */
    private String return_user_status;//退货状态
    private String deal_care_str;//用户注意事项
    /**
     * Stored as text in the format it was given. Sorting requests by it requires parsing first.
     */
    private String return_user_status_time;//退货状态时间
    private String goods_color_name;//颜色
    private String goods_img;//商品图片
    private String goods_size_name;//尺码
    private String goods_sn;//商品货号

    /**
     * Returns the notes text as set, which may be null. A view that shows it must guard against
     * null itself.
     */
    public String getDeal_care_str() {
        return deal_care_str;
    }

    public void setDeal_care_str(String deal_care_str) {
        this.deal_care_str = deal_care_str;
    }

    public String getReturn_reason() {
        return return_reason;
    }

    public void setReturn_reason(String return_reason) {
        this.return_reason = return_reason;
    }

    public String getReturn_user_status() {
        return return_user_status;
    }

    public void setReturn_user_status(String return_user_status) {
        this.return_user_status = return_user_status;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getLogistics_no() {
        return logistics_no;
    }

    public void setLogistics_no(String logistics_no) {
        this.logistics_no = logistics_no;
    }

    /**
     * Hands back the raw amount text, so formatting such as a currency symbol or decimal places is
     * left to the caller.
     */
    public String getReturn_totalfees_rmb() {
        return return_totalfees_rmb;
    }

    public void setReturn_totalfees_rmb(String return_totalfees_rmb) {
        this.return_totalfees_rmb = return_totalfees_rmb;
    }

    public String getReturn_num() {
        return return_num;
    }

    public void setReturn_num(String return_num) {
        this.return_num = return_num;
    }

    public String getReturn_goods_id() {
        return return_goods_id;
    }

    public void setReturn_goods_id(String return_goods_id) {
        this.return_goods_id = return_goods_id;
    }

    public String getReturn_id() {
        return return_id;
    }

    public void setReturn_id(String return_id) {
        this.return_id = return_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getGoods_size_name() {
        return goods_size_name;
    }

    public void setGoods_size_name(String goods_size_name) {
        this.goods_size_name = goods_size_name;
    }

    public String getGoods_color_name() {
        return goods_color_name;
    }

    public void setGoods_color_name(String goods_color_name) {
        this.goods_color_name = goods_color_name;
    }

    public String getReturn_user_status_time() {
        return return_user_status_time;
    }

    public void setReturn_user_status_time(String return_user_status_time) {
        this.return_user_status_time = return_user_status_time;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }
}
