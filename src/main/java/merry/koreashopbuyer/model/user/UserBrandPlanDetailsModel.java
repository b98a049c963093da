/*
 * Describes a goods item of the brand library with its parts and gallery. It is Serializable so it
 * can travel in an Intent, which in turn requires the part and gallery element types to be
 * Serializable too.
 */
package merry.koreashopbuyer.model.user;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 品牌库商品详情;Serializable,经 Intent 传给完善页面
 */
public class UserBrandPlanDetailsModel implements Serializable {

    private String goods_id;
    private String goods_name;
    private String goods_memo;
    private ArrayList<UserBrandPlanDetailsPartModel> goods_part;
    private ArrayList<UserBrandPlanDetailsGalleryModel> goods_gallery;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_memo() {
        return goods_memo;
    }

    public ArrayList<UserBrandPlanDetailsPartModel> getGoods_part() {
        return goods_part;
    }

    public ArrayList<UserBrandPlanDetailsGalleryModel> getGoods_gallery() {
        return goods_gallery;
    }
}
