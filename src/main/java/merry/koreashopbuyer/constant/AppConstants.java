package merry.koreashopbuyer.constant;

/**
 * 说明：图片相关的目录。The image loader and compressor take the image cache directory; the
 * several names for it are kept because callers use all of them. Every directory ends in "/".
 */
public class AppConstants {

    /**
     * 图片缓存目录
     */
    public static final String IMAGE_CACHE_DIR = merry.koreashopbuyer.constants.AppConstants.BASE_DIR + "imageCache/";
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
