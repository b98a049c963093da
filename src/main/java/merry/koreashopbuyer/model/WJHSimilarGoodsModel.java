/*
 * Carries the two values needed to show and open a similar product: its thumbnail URL and its
 * goods id, both as Strings. It is Serializable, so an instance can be passed on in serialized
 * form.
 */
package merry.koreashopbuyer.model;

import java.io.Serializable;

/**
 * 相似商品的model
 */
public class WJHSimilarGoodsModel implements Serializable {
    private String goods_thumb_img;
    private String goods_id;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_thumb_img() {
        return goods_thumb_img;
    }

    public void setGoods_thumb_img(String goods_thumb_img) {
        this.goods_thumb_img = goods_thumb_img;
    }
}
