/*
 * Holds one goods gallery picture, with big image, thumbnail and goods id as strings.
 */
package merry.koreashopbuyer.model.goods;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

public class GoodsGalleryModel implements HHSmallBigImageImp {
    private String goods_big_img;
    private String goods_thumb_img;
    private String goods_id;

    public String getGoods_big_img() {
        return goods_big_img;
    }

    public void setGoods_big_img(String goods_big_img) {
        this.goods_big_img = goods_big_img;
    }

    public String getGoods_thumb_img() {
        return goods_thumb_img;
    }

    public void setGoods_thumb_img(String goods_thumb_img) {
        this.goods_thumb_img = goods_thumb_img;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * Both interface methods return the big image, so the thumbnail is reachable only through
     * getGoods_thumb_img and a viewer using this class gets the big image address even for its
     * default image.
     */
    @Override
    public String getDefaultImage() {
        return goods_big_img;
    }

    @Override
    public String getBigImage() {
        return goods_big_img;
    }
}
