/*
 * Holds one quality-issue record for an ordered item. It records what went wrong, when it was
 * raised and when handled, the handling result, the customer's decision, and the item's id,
 * number, size, color, count and image. Every field is a String with a plain getter and setter
 * that do no checking, so times, counts and status codes go in and come out as text. Fields that
 * were never set are null.
 */
package merry.koreashopbuyer.model;

/**
 * 我的品质异常实体类
 */
public class WJHMyBadModel{

    private String order_goods_memo;//货品状态说明
    /**
     * Stored as text in whatever format it was given. Ordering by time or comparing times requires
     * parsing it first.
     */
    private String add_time;//发起时间
    private String deal_time;//处理时间
    private String adverse_desc;//异常描述
    /**
     * The setter accepts any string, so codes other than the listed ones are kept as given.
     * Comparisons must use the exact text, such as "2", not the number 2.
     */
    private String operate_status;//处理结果 1未处理 2已经处理 3错误代码
    private String adverse_memo;//客户处理意见
    private String invoice_id;
    /**
     * The count is text. Summing counts from several records needs parsing, because adding Strings
     * concatenates them.
     */
    private String goods_num;//商品数
    private String goods_source_img;
    private String goods_id;//商品id
    private String key_id;
    private String goods_sn;//货号
    private String goods_size_name;//尺码
    private String goods_color_name;//颜色

    public String getAdverse_memo() {
        return adverse_memo;
    }

    public void setAdverse_memo(String adverse_memo) {
        this.adverse_memo = adverse_memo;
    }

    /**
     * Returns the raw code text. This class does not map the code to a label, so a caller that
     * shows it must do the mapping and handle null.
     */
    public String getOperate_status() {
        return operate_status;
    }

    public void setOperate_status(String operate_status) {
        this.operate_status = operate_status;
    }

    public String getAdverse_desc() {
        return adverse_desc;
    }

    public void setAdverse_desc(String adverse_desc) {
        this.adverse_desc = adverse_desc;
    }

    /**
     * Returns null if setDeal_time was never called. Display code must handle that case before
     * formatting the value.
     */
    public String getDeal_time() {
        return deal_time;
    }

    public void setDeal_time(String deal_time) {
        this.deal_time = deal_time;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getOrder_goods_memo() {
        return order_goods_memo;
    }

    public void setOrder_goods_memo(String order_goods_memo) {
        this.order_goods_memo = order_goods_memo;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    /**
     * Returns text, not a number. Compare it with another quantity only after converting it.
     */
    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_source_img() {
        return goods_source_img;
    }

    public void setGoods_source_img(String goods_source_img) {
        this.goods_source_img = goods_source_img;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getKey_id() {
        return key_id;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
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
}
