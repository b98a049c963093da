/*
 * Represents one gallery photo and adapts it to HHSmallBigImageImp, where both image methods
 * return thumb_img. It offers plain accessors for its id, big image and main-gallery flag.
 */
package merry.koreashopbuyer.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.imp.Ignore;

public class WjhShowImagePhotoListModel implements HHSmallBigImageImp {

    private String big_img;
    private String gallery_id;
    private String thumb_img;

    public String getGallery_id() {
        return gallery_id;
    }

    public void setGallery_id(String gallery_id) {
        this.gallery_id = gallery_id;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    /**
     * Sets only the id and thumbnail, so big_img and is_main_gallery stay null.
     */
    public WjhShowImagePhotoListModel(String gallery_id, String thumb_img) {
        this.gallery_id = gallery_id;
        this.thumb_img = thumb_img;
    }

    public WjhShowImagePhotoListModel() {
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    @Override
    public String getDefaultImage() {
        // Supplies the thumbnail as the default image. This is null if it was never set.
        return thumb_img;
    }

    @Override
    public String getBigImage() {
        // Returns the same thumb_img as getDefaultImage, not big_img.
        return thumb_img;
    }

    //商品详情
    @Ignore
    private String is_main_gallery;

    public String getIs_main_gallery() {
        return is_main_gallery;
    }

    public void setIs_main_gallery(String is_main_gallery) {
        this.is_main_gallery = is_main_gallery;
    }
}
