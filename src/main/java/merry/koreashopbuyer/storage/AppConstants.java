/*
 * Works out the storage directories the app writes to. It chooses between public, app-specific and
 * internal fallback paths by storage state and Android version. The four path fields, and those in
 * PictureDirs, are computed once when their class is first loaded, so later changes in storage
 * state do not update them.
 */
package merry.koreashopbuyer.storage;

import android.os.Environment;

import com.albetia.hhbaseutils.PathValidator;
import com.albetia.hhbaseutils.SdkVersion;
import com.albetia.hhbaseutils.SystemUtils;
import com.zenvirix.ddm.base.KShopBuyerApplacation;
import com.zenvirix.hhsoftsdkkit.util.BitmapFileUtil;

/**
 * 说明：应用常量
 */
public class AppConstants {

    /**
     * The APK path sits in the app-specific Downloads folder when storage is ready.
     */
    public static final String apkFile = downloadRoot() + "KShopBuyer.apk";

    /**
     * imageDir uses the public Pictures folder whenever the card is mounted, on any Android
     * version; voiceDir and publicImageDir switch to the app-specific Pictures folder on Android Q
     * and later.
     */
    public static final String imageDir = publicPicturesRoot() + "saveImage/";
    public static final String voiceDir = picturesRoot() + "saveVoice/";
    public static final String publicImageDir = imagesRoot() + "saveImage/";

    private static String downloadRoot() {
        // Only this root passes its path to PathValidator.ensurePath; the other roots return
        // theirs as they are.
        if (PathValidator.isStorageReady()) {
            String path = KShopBuyerApplacation.getAppContext2().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/";
            PathValidator.ensurePath(path);
            return path;
        } else {
            // Without ready storage, every root falls back to the same internal app folder.
            return "/data/data/merry.koreashopbuyer/KShopBuyer/";
        }
    }

    private static String picturesRoot() {
        if (PathValidator.isStorageReady()) {
            if (SdkVersion.isAndroidQ()) {
                return KShopBuyerApplacation.getAppContext2().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/KShopBuyer/";
            } else {
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/KShopBuyer/";
            }
        } else {
            return "/data/data/merry.koreashopbuyer/KShopBuyer/";
        }
    }

    /**
     * Returns the same paths as picturesRoot in every case.
     */
    private static String imagesRoot() {
        if (PathValidator.isStorageReady()) {
            if (SdkVersion.isAndroidQ()) {
                return KShopBuyerApplacation.getAppContext2().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/KShopBuyer/";
            } else {
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/KShopBuyer/";
            }
        } else {
            return "/data/data/merry.koreashopbuyer/KShopBuyer/";
        }
    }

    private static String publicPicturesRoot() {
        if (SystemUtils.isSdCardMounted()) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/KShopBuyer/";
        } else {
            return "/data/data/merry.koreashopbuyer/KShopBuyer/";
        }
    }

    public static String dirForType(int type) {
        // Type 1 is the Pictures root on Android R and later and the app subfolder before that;
        // types 3 and 4 are the app-specific Downloads and Pictures folders; type 2 and every
        // other value give the Pictures/merry.koreashopbuyer/ folder.
        if (BitmapFileUtil.isAvailable()) {
            if (1 == type) {
                if (SdkVersion.isAndroidR()) {
                    return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/";
                } else {
                    return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/merry.koreashopbuyer/";
                }
            } else if (2 == type) {
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/merry.koreashopbuyer/";
            } else if (3 == type) {
                return KShopBuyerApplacation.getAppContext2().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/";
            } else if (4 == type) {
                return KShopBuyerApplacation.getAppContext2().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/";
            } else {
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/merry.koreashopbuyer/";
            }
        } else {
            // When BitmapFileUtil.isAvailable() returns false, every type maps to the same
            // internal Pictures path.
            return "/data/data/merry.koreashopbuyer" + "/Pictures/";
        }
    }

    public static class PictureDirs {
        public static final String rootPictureDir = AppConstants.dirForType(1);
        /**
         * Type 0 falls into the default branch, so defaultPictureDir and appPictureDir always end
         * up equal.
         */
        public static final String defaultPictureDir = AppConstants.dirForType(0);
        public static final String appPictureDir = AppConstants.dirForType(2);
    }
}
