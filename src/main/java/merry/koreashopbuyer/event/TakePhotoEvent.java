/*
 * Carries one photo path, fixed at construction and read through getImgPath.
 */
package merry.koreashopbuyer.event;

/**
 * EventBus event posted by the camera page with the path of the photo it took.
 */
public class TakePhotoEvent {

    private String imgPath;

    public TakePhotoEvent(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath;
    }
}
