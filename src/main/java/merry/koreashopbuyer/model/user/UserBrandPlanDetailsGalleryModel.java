/*
 * Serializable holder for one image entry: an id string plus a thumbnail and a large image string.
 * Each value is kept exactly as set, with no checks, and is read and written through a plain
 * getter and setter pair.
 */
package merry.koreashopbuyer.model.user;

import java.io.Serializable;

public class UserBrandPlanDetailsGalleryModel implements Serializable {

    private String gallery_id;
    private String goods_thumb_img   ;
    private String goods_big_img     ;

    public String getGallery_id() {
        return gallery_id;
    }

    public void setGallery_id(String gallery_id) {
        this.gallery_id = gallery_id;
    }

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
}
