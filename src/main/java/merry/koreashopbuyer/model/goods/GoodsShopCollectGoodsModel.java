/*
 * Holds one collected goods item and serves it both as an image pair and as a goods list entry.
 */
package merry.koreashopbuyer.model.goods;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import merry.koreashopbuyer.imp.GoodsListClazz;

public class GoodsShopCollectGoodsModel implements HHSmallBigImageImp, GoodsListClazz {
    private String db_index;
    private String goods_id;
    private String goods_thumb_img;
    private String goods_big_img;

    public String getDb_index() {
        return db_index;
    }

    public void setDb_index(String db_index) {
        this.db_index = db_index;
    }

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

    public String getGoods_big_img() {
        return goods_big_img;
    }

    public void setGoods_big_img(String goods_big_img) {
        this.goods_big_img = goods_big_img;
    }

    /**
     * The default and big image are both goods_big_img; goods_thumb_img is used by none of the
     * interface methods.
     */
    @Override
    public String getDefaultImage() {
        return goods_big_img;
    }

    @Override
    public String getBigImage() {
        return goods_big_img;
    }

    /**
     * getGoodsID, getGoodsImage and getDbIndex map straight to goods_id, goods_big_img and
     * db_index, so the list entry also shows the big image.
     */
    @Override
    public String getGoodsID() {
        return goods_id;
    }

    @Override
    public String getGoodsImage() {
        return goods_big_img;
    }

    @Override
    public String getDbIndex() {
        return db_index;
    }
}
