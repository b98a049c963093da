/*
 * Holds one gallery picture as two address strings, a thumbnail and a full source image, and hands
 * them to the library's image pager and small/big image interfaces.
 */
package merry.koreashopbuyer.model.exclusive;

import com.albetia.hhbaseutils.imp.HHImageViewPagerImp;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

public class ExclusiveHotStyleGalleryModel implements HHImageViewPagerImp, HHSmallBigImageImp {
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
     * The default image is the thumbnail; getBigImage below gives the source image instead.
     */
    @Override
    public String getDefaultImage() {
        return thumb_img;
    }

    @Override
    public String getBigImage() {
        return source_img;
    }
}
