/*
 * Holds one followed shop: its ids, name, location by building, floor and door, contact numbers,
 * picture and goods counts. It implements Serializable, and every field is a String, so an
 * instance can be written out and read back through Java serialization. The getters and setters
 * store and return values unchanged, and fields that were never set are null.
 */
package merry.koreashopbuyer.model;

import com.albetia.hhbaseutils.imp.Ignore;

import java.io.Serializable;

/**
 * 商店收藏(关注)的model
 */
public class WJHShopCollectModel implements Serializable {

    private String merchant_id;//商店的id
    private String collect_id;//商店实体类id
    private String add_time;//添加时间
    private String merchant_name;//商店名称
    /**
     * The count is text. Showing a badge only when it is above zero means parsing it first and
     * treating null as not set.
     */
    private String new_goods_count;//最新商品数量
    private String room_img;//房间的图片
    /**
     * Kept separate from phone_number. Each has its own setter, so either can be present while the
     * other is null.
     */
    private String merchant_tel;//商店电话
    private String building_name;//楼馆名字
    private String layer_name;//楼层名字
    private String door_name;//门牌号码
    /**
     * Also text. Comparing it with new_goods_count needs both values parsed.
     */
    private String goods_total_count;//商店的总商品
    /**
     * This is a String, not a boolean. A selection state is stored as whatever text the caller
     * chooses, and it is null until setIsChooseIgnore is called.
     */
    @Ignore
    private String isChooseIgnore;//是否被选择
    private String hx_code;
    private String wechat_id;//微信号
    private String phone_number;//手机号

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getHx_code() {
        return hx_code;
    }

    public void setHx_code(String hx_code) {
        this.hx_code = hx_code;
    }

    public String getWechat_id() {
        return wechat_id;
    }

    public void setWechat_id(String wechat_id) {
        this.wechat_id = wechat_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getNew_goods_count() {
        return new_goods_count;
    }

    public void setNew_goods_count(String new_goods_count) {
        this.new_goods_count = new_goods_count;
    }

    public String getRoom_img() {
        return room_img;
    }

    public void setRoom_img(String room_img) {
        this.room_img = room_img;
    }

    public String getMerchant_tel() {
        return merchant_tel;
    }

    public void setMerchant_tel(String merchant_tel) {
        this.merchant_tel = merchant_tel;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public String getLayer_name() {
        return layer_name;
    }

    public void setLayer_name(String layer_name) {
        this.layer_name = layer_name;
    }

    public String getDoor_name() {
        return door_name;
    }

    public void setDoor_name(String door_name) {
        this.door_name = door_name;
    }

    public String getGoods_total_count() {
        return goods_total_count;
    }

    public void setGoods_total_count(String goods_total_count) {
        this.goods_total_count = goods_total_count;
    }

    /**
     * Returns the selection text as stored. Code that treats it as true or false must compare it
     * against the exact text that was set, and handle null.
     */
    public String getIsChooseIgnore() {
        return isChooseIgnore;
    }

    /**
     * Accepts any string, including null, with no conversion. The meaning of a value depends only
     * on how callers agree to compare it.
     */
    public void setIsChooseIgnore(String isChooseIgnore) {
        this.isChooseIgnore = isChooseIgnore;
    }
}
