package merry.koreashopbuyer.imp;

/**
 * 公共的删除图片内容
 */
public interface CommonDelGalleryImp {

    /**
     * 根据传入删除的图片ID来进行处理
     *
     * @param imageId 删除的图片ID
     */
    void deletedGalleryId(String imageId);
}
