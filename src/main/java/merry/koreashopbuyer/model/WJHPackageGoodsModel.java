/*
 * Describes one product inside a package: ids, serial, source, thumbnail, chosen colour and size,
 * quantity, price, an operation note, invoice details, a story URL and a rebate flag. Only
 * is_need_invoice has a setter, so it is the one field a screen can change after the object is
 * filled. Every other field stays as received.
 */
package merry.koreashopbuyer.model;

/**
 * 包裹中的商品
 */
public class WJHPackageGoodsModel {

    private String package_goods_id;
    private String schedule_id;
    private String goods_sn;
    private String goods_source;
    private String goods_thumb_img;
    private String goods_color_name;
    private String goods_size_name;
    /**
     * Quantity and price are text. They need parsing before they can be multiplied, and a null or
     * blank value fails at that parse.
     */
    private String goods_num;
    private String shop_price;
    private String operate_desc;
    private String is_need_invoice;
    private String invoice_img_url;
    private String goods_story_url;
    private String is_rebate_goods;

    public String getPackage_goods_id() {
        return package_goods_id;
    }

    public String getSchedule_id() {
        return schedule_id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public String getGoods_source() {
        return goods_source;
    }

    public String getGoods_thumb_img() {
        return goods_thumb_img;
    }

    public String getGoods_color_name() {
        return goods_color_name;
    }

    public String getGoods_size_name() {
        return goods_size_name;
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

    public String getIs_need_invoice() {
        return is_need_invoice;
    }

    public String getInvoice_img_url() {
        return invoice_img_url;
    }

    public String getGoods_story_url() {
        return goods_story_url;
    }

    public String getIs_rebate_goods() {
        return is_rebate_goods;
    }

    /**
     * Changing the invoice flag doesn't touch invoice_img_url. A caller that clears the flag still
     * gets the old image URL from getInvoice_img_url.
     */
    public void setIs_need_invoice(String is_need_invoice) {
        this.is_need_invoice = is_need_invoice;
    }
}
