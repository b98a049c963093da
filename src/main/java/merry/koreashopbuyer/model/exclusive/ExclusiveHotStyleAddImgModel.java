/*
 * Wraps one image chosen for publishing and exposes it through CommonPublishGalleryImp.
 * getPublishImage returns img unchanged, so a placeholder's empty path reaches the gallery as-is,
 * while getPublishImageId always returns an empty id.
 */
package merry.koreashopbuyer.model.exclusive;

import merry.koreashopbuyer.imp.CommonPublishGalleryImp;

/**
 * 发布时选择的图片:img 为本地路径,空串表示"添加"占位
 */
public class ExclusiveHotStyleAddImgModel implements CommonPublishGalleryImp {

    private String img;
    private String big_img;
    private String thumb_img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public String getPublishImage() {
        return img;
    }

    /**
     * A local picture has no server id yet.
     */
    @Override
    public String getPublishImageId() {
        return "";
    }
}
