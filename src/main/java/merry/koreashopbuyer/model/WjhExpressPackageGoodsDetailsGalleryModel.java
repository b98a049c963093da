/*
 * One gallery image of package goods, serving both the publish-gallery interface and the small/big
 * image viewer interface. The publish methods read goods_thumb_img and gallery_id. The viewer
 * methods read goods_big_img.
 */
package merry.koreashopbuyer.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import merry.koreashopbuyer.imp.CommonPublishGalleryImp;

public class WjhExpressPackageGoodsDetailsGalleryModel implements HHSmallBigImageImp,CommonPublishGalleryImp{

    private String goods_thumb_img;
    private String gallery_id;
    private String goods_big_img;

    /**
     * With the no-argument constructor all three fields stay null until their setters are called.
     */
    public WjhExpressPackageGoodsDetailsGalleryModel() {
    }

    /**
     * The thumbnail is copied into goods_big_img as well, so the viewer shows the same image as
     * the publish grid until setGoods_big_img replaces it.
     */
    public WjhExpressPackageGoodsDetailsGalleryModel(String goods_thumb_img, String gallery_id) {
        this.gallery_id = gallery_id;
        this.goods_thumb_img = goods_thumb_img;
        this.goods_big_img = goods_thumb_img;
    }

    public String getGoods_big_img() {
        return goods_big_img;
    }

    public void setGoods_big_img(String goods_big_img) {
        this.goods_big_img = goods_big_img;
    }

    public String getGallery_id() {
        return gallery_id;
    }

    public void setGallery_id(String gallery_id) {
        this.gallery_id = gallery_id;
    }

    public String getGoods_thumb_img() {
        return goods_thumb_img;
    }

    public void setGoods_thumb_img(String goods_thumb_img) {
        this.goods_thumb_img = goods_thumb_img;
    }

    @Override
    public String getPublishImage() {
        return goods_thumb_img;
    }

    @Override
    public String getPublishImageId() {
        return gallery_id;
    }

    /**
     * Both viewer methods return goods_big_img; there is no fallback to the thumbnail when it is
     * null.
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
