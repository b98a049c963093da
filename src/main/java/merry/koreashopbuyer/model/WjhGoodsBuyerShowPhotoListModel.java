/*
 * A buyer-show photo with a source image and a thumbnail. It is Serializable and works with the
 * small/big image interface.
 */
package merry.koreashopbuyer.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.Serializable;

public class WjhGoodsBuyerShowPhotoListModel implements HHSmallBigImageImp,Serializable {

    private String source_img;
    private String thumb_img;

    public String getSource_img() {
        return source_img;
    }

    public void setSource_img(String source_img) {
        this.source_img = source_img;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    /**
     * Both interface methods return source_img, so the viewer never uses thumb_img, and null stays
     * null.
     */
    @Override
    public String getDefaultImage() {
        return source_img;
    }

    @Override
    public String getBigImage() {
        return source_img;
    }
}
