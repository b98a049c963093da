/*
 * Carries one image's thumbnail, large and source URLs plus a type string, and gives the large,
 * source and type values to the image browser through BrowsableImage.
 */
package com.zenvirix.ddm.model;

import merry.koreashopbuyer.brower.model.BrowsableImage;

/**
 * Image entry for the image browser.
 */
public class ImageItem implements BrowsableImage {

    private String thumbImage;
    private String bigImage;
    private String sourceImage;
    private String imageType;

    public ImageItem() {
    }

    /**
     * Sets only the type; the URLs come through the setters.
     */
    public ImageItem(String image_type) {
        super();
        this.imageType = image_type;
    }

    public void setThumbImage(String thumb_image) {
        this.thumbImage = thumb_image;
    }

    public void setBigImage(String big_image) {
        this.bigImage = big_image;
    }

    public void setSourceImage(String source_image) {
        this.sourceImage = source_image;
    }

    public void setImageType(String image_type) {
        this.imageType = image_type;
    }


    @Override
    public String bigImage() {
        return bigImage;
    }

    @Override
    public String sourceImage() {
        return sourceImage;
    }

    @Override
    public String imageType() {
        return imageType;
    }

}
