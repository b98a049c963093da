/*
 * Supplies the image and the image id of a published item.
 */
package merry.koreashopbuyer.imp;

public interface CommonPublishGalleryImp {

    String getPublishImage();

    String getPublishImageId();
}
