/*
 * Carries one hot-style group-buy item as plain strings: cut totals and counts, buyer and group
 * counts, status, publisher identifiers, prices, source details, names and ids, plus an ordered
 * gallery of image pairs. Every value, numeric ones included, is a String, so any arithmetic or
 * comparison needs parsing by the caller, which must also cope with null or non-numeric text. The
 * class only stores values; nothing here computes one field from another.
 */
package merry.koreashopbuyer.model.exclusive;

import java.util.ArrayList;

public class ExclusiveHotStyleModel {
    // 砍掉总价格
    private String cut_amount;
    // 砍价次数
    private String cut_num;
    // 购买总人数
    private String buy_total_num;
    // 状态
    private String group_status;
    private String publish_user_hxcode;
    private String publish_user_id;
    private String sold_num;
    /**
     * The spelling markrt_price is shared by the field and both accessors, so a rename has to
     * change all three together.
     */
    private String markrt_price;
    private String goods_source;
    private String source_linkurl;
    /**
     * group_total_num and buy_total_num are separate strings; no count here is derived from the
     * others.
     */
    private String group_total_num;
    /**
     * group_price_rmb and goods_price are independent strings; nothing here converts or checks one
     * against the other.
     */
    private String group_price_rmb;
    private String goods_price;
    private String group_goods_name;
    private String group_goods_id;
    private String goods_title;
    /**
     * Stays null until setGoodsgallery is called; each element gives a thumbnail as its default
     * image and a source image as its big image.
     */
    private ArrayList<ExclusiveHotStyleGalleryModel> goodsgallery;

    public String getCut_amount() {
        return cut_amount;
    }

    public void setCut_amount(String cut_amount) {
        this.cut_amount = cut_amount;
    }

    public String getCut_num() {
        return cut_num;
    }

    public void setCut_num(String cut_num) {
        this.cut_num = cut_num;
    }

    public String getBuy_total_num() {
        return buy_total_num;
    }

    public void setBuy_total_num(String buy_total_num) {
        this.buy_total_num = buy_total_num;
    }

    public String getGroup_status() {
        return group_status;
    }

    public void setGroup_status(String group_status) {
        this.group_status = group_status;
    }

    public String getPublish_user_hxcode() {
        return publish_user_hxcode;
    }

    public void setPublish_user_hxcode(String publish_user_hxcode) {
        this.publish_user_hxcode = publish_user_hxcode;
    }

    public String getPublish_user_id() {
        return publish_user_id;
    }

    public void setPublish_user_id(String publish_user_id) {
        this.publish_user_id = publish_user_id;
    }

    public String getSold_num() {
        return sold_num;
    }

    public void setSold_num(String sold_num) {
        this.sold_num = sold_num;
    }

    public String getMarkrt_price() {
        return markrt_price;
    }

    public void setMarkrt_price(String markrt_price) {
        this.markrt_price = markrt_price;
    }

    public String getSource_linkurl() {
        return source_linkurl;
    }

    public void setSource_linkurl(String source_linkurl) {
        this.source_linkurl = source_linkurl;
    }

    public String getGoods_source() {
        return goods_source;
    }

    public void setGoods_source(String goods_source) {
        this.goods_source = goods_source;
    }

    public String getGroup_total_num() {
        return group_total_num;
    }

    public void setGroup_total_num(String group_total_num) {
        this.group_total_num = group_total_num;
    }

    public String getGroup_price_rmb() {
        return group_price_rmb;
    }

    public void setGroup_price_rmb(String group_price_rmb) {
        this.group_price_rmb = group_price_rmb;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGroup_goods_name() {
        return group_goods_name;
    }

    public void setGroup_goods_name(String group_goods_name) {
        this.group_goods_name = group_goods_name;
    }

    public String getGroup_goods_id() {
        return group_goods_id;
    }

    public void setGroup_goods_id(String group_goods_id) {
        this.group_goods_id = group_goods_id;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through the result changes
     * this model.
     */
    public ArrayList<ExclusiveHotStyleGalleryModel> getGoodsgallery() {
        return goodsgallery;
    }

    /**
     * Keeps the caller's list reference without copying, and accepts null, which getGoodsgallery
     * then returns.
     */
    public void setGoodsgallery(ArrayList<ExclusiveHotStyleGalleryModel> goodsgallery) {
        this.goodsgallery = goodsgallery;
    }
}
