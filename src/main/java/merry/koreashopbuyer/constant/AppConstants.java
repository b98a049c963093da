/*
 * Derives the image cache, saved-image and photo directory paths from the base directory and
 * storage constants, so they follow wherever BASE_DIR resolves.
 */
package merry.koreashopbuyer.constant;

/**
 * 说明：图片相关的目录。The image loader and compressor take the image cache directory,
 * IMAGE_CACHE_DIR; IMAGE_CONFIG, IMAGE_LOADER_TYPE and appContext are other names for it that no
 * caller uses. Every directory ends in "/".
 */
public class AppConstants {

    /**
     * 图片缓存目录
     */
    public static final String IMAGE_CACHE_DIR = merry.koreashopbuyer.constants.AppConstants.BASE_DIR + "imageCache/";
    /**
     * These three equal IMAGE_CACHE_DIR, so a BASE_DIR ending in KShopBuyer/ gives a path ending
     * in KShopBuyer/imageCache/.
     */
    public static final String IMAGE_CONFIG = IMAGE_CACHE_DIR;
    public static final String IMAGE_LOADER_TYPE = IMAGE_CACHE_DIR;
    public static final String appContext = IMAGE_CACHE_DIR;

    /**
     * 保存图片的目录
     */
    public static final String imageDir = merry.koreashopbuyer.storage.AppConstants.imageDir;
    public static final String savePath = imageDir;

    public static class Paths {
        /**
         * 拍照保存的目录
         */
        public static final String PHOTO_DIR = merry.koreashopbuyer.constants.AppConstants.BASE_DIR + "photo/";
    }
}
