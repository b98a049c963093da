/*
 * Gathers the full detail of one purchase product. It holds name, price, description and
 * thumbnail, and the category, building, floor and merchant each as an id/name pair. It also holds
 * an audit state with a rejection reason, and two lists: sizes as WJHSizeModel and gallery images
 * as UserBrandPlanDetailsGalleryModel. Every field is read-only from outside, and the list getters
 * return the held lists themselves.
 */
package merry.koreashopbuyer.model;

import java.util.ArrayList;
import merry.koreashopbuyer.model.user.UserBrandPlanDetailsGalleryModel;

/**
 * 采购商品详情
 */
public class WjhPurchaseGoodsInfoModel {

    private String goods_id;
    private String goods_name;
    private String goods_price;
    private String goods_desc;
    private String goods_thumb_img;
    private String class_id;
    private String class_name;
    private String building_id;
    private String building_name;
    private String layer_id;
    private String layer_name;
    private String merchant_id;
    private String merchant_name;
    /**
     * nopass_reason sits beside is_audit as the text explaining a failed audit. Both are plain
     * strings and null when never assigned.
     */
    private String is_audit;
    private String nopass_reason;
    /**
     * Each WJHSizeModel in goods_size keeps its own isChooseIgnore value. A selection made on an
     * entry therefore stays on that object inside this list.
     */
    private ArrayList<WJHSizeModel> goods_size;
    private ArrayList<UserBrandPlanDetailsGalleryModel> goods_gallery;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public String getGoods_thumb_img() {
        return goods_thumb_img;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getBuilding_id() {
        return building_id;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public String getLayer_id() {
        return layer_id;
    }

    public String getLayer_name() {
        return layer_name;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getIs_audit() {
        return is_audit;
    }

    public String getNopass_reason() {
        return nopass_reason;
    }

    public ArrayList<WJHSizeModel> getGoods_size() {
        return goods_size;
    }

    public ArrayList<UserBrandPlanDetailsGalleryModel> getGoods_gallery() {
        return goods_gallery;
    }
}
