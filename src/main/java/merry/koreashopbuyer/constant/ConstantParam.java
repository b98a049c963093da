package merry.koreashopbuyer.constant;

/**
 * 说明：旧页面用到的路径常量
 */
public class ConstantParam {

    /**
     * 图片缓存目录
     */
    public static final String IMAGE_SAVE_CACHE = AppConstants.IMAGE_CACHE_DIR;

    /**
     * 下载的安装包
     */
    public static final String APK_DOWNLOAD_PATH = merry.koreashopbuyer.constants.AppConstants.apkFilePath;
}
