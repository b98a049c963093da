/*
 * Resolves the app's root file directory once, at class initialisation, choosing external app
 * storage when it is available and an internal fallback otherwise.
 */
package merry.koreashopbuyer.constants;

import android.os.Environment;

import com.albetia.hhbaseutils.PathValidator;
import com.zenvirix.ddm.base.KShopBuyerApplacation;

/**
 * 说明：应用的文件路径。Resolved once, when the class is first used; every directory ends in "/".
 */
public class AppConstants {

    /**
     * Root directory of the app's own files; SplashAcivity creates it on start.
     */
    public static final String BASE_DIR = baseDir();

    /**
     * Where the update screen saves the downloaded apk (the same file as storage.AppConstants.apkFile).
     */
    public static final String apkFilePath = merry.koreashopbuyer.storage.AppConstants.apkFile;

    private static String baseDir() {
        // The result is fixed for the process, so storage that becomes ready or unavailable later
        // is not picked up. The external choice sits under the Documents folder of the app's
        // external files directory.
        if (PathValidator.isStorageReady()) {
            return KShopBuyerApplacation.getAppContext2().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/KShopBuyer/";
        } else {
            return "/data/data/merry.koreashopbuyer/KShopBuyer/";
        }
    }
}
