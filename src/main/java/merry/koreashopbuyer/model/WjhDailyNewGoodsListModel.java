/*
 * Gives one daily-new goods item to the image viewer and goods-list interfaces. Each value can
 * arrive under a snake_case or a camelCase name. The interface methods read the snake_case field
 * first and fall back to the camelCase one when it is empty.
 */
package merry.koreashopbuyer.model;

import android.text.TextUtils;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import merry.koreashopbuyer.imp.GoodsListClazz;

public class WjhDailyNewGoodsListModel implements HHSmallBigImageImp,GoodsListClazz {

    private String goods_thumb_img;
    private String goods_big_img;
    private String goods_id;
    /**
     * The camelCase fields are the fallback copies; goodsThumbImg and goods_thumb_img are never
     * read by any interface method.
     */
    private String goodsThumbImg;
    private String goodsBigImg;
    private String goodsId;
    private String db_index;

    public String getDb_index() {
        return db_index;
    }

    public void setDb_index(String db_index) {
        this.db_index = db_index;
    }

    public String getGoods_id() {       return goods_id;    }

    public void setGoods_id(String goods_id) {  this.goods_id = goods_id;   }

    public String getGoods_thumb_img() {    return goods_thumb_img; }

    public void setGoods_thumb_img(String goods_thumb_img) {    this.goods_thumb_img = goods_thumb_img; }

    public String getGoods_big_img() {  return goods_big_img;   }

    public void setGoods_big_img(String goods_big_img) {    this.goods_big_img = goods_big_img; }





    @Override
    public String getDefaultImage() {
        // TextUtils.isEmpty is true for both null and "". For example, with goods_big_img null and
        // goodsBigImg "a.jpg" the result is "a.jpg"; if both are empty the camelCase value,
        // possibly null, is returned.
        return TextUtils.isEmpty(goods_big_img)?goodsBigImg:goods_big_img;
    }

    @Override
    public String getBigImage() {
        return TextUtils.isEmpty(goods_big_img)?goodsBigImg:goods_big_img;
    }

    @Override
    public String getGoodsID() {
        // The same fallback applies: goods_id wins unless it is null or empty, and then goodsId is
        // used.
        return TextUtils.isEmpty(goods_id)?goodsId:goods_id;
    }

    @Override
    public String getGoodsImage() {
        // The goods image is the big image, not the thumbnail, with the same fallback as
        // getDefaultImage.
        return TextUtils.isEmpty(goods_big_img)?goodsBigImg:goods_big_img;
    }

    @Override
    public String getDbIndex() {
        // db_index falls back to the literal "0" rather than to another field, so this method
        // never returns null or "".
        return TextUtils.isEmpty(db_index)?"0":db_index;
    }







    public String getGoodsBigImg() {
        return goodsBigImg;
    }

    public void setGoodsBigImg(String goodsBigImg) {
        this.goodsBigImg = goodsBigImg;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsThumbImg() {
        return goodsThumbImg;
    }

    public void setGoodsThumbImg(String goodsThumbImg) {
        this.goodsThumbImg = goodsThumbImg;
    }
}
