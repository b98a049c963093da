/*
 * Process-wide entry point for version updates. A lazily created singleton holds the downloading
 * flag that NewVersionUtils reads and sets. updateNewVersion builds a NewVersionUtils whose check
 * calls BasicDataManager.chechUpdate and whose finish callback clears the flag or shows a failure
 * toast. Auto-install is switched on before the check starts.
 */
package merry.koreashopbuyer.utils.version;

import android.content.Context;

import com.albetia.hhbaseutils.AppInfoUtils;
import com.albetia.hhbaseutils.LogUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.data.BasicDataManager;
import merry.koreashopbuyer.model.VersionModel;

public class VersionUtils {

    /**
     * Set true on confirm and false on failure, both by NewVersionUtils, and set false on
     * completion in uploadFinish below.
     */
    private boolean isDownloading = false; //是否正在下载，防止重复下载

    private NewVersionUtils versionUtils;
    public static final String tag = VersionUtils.class.getName();

    private static VersionUtils mVersionUtils;

    /**
     * Created on the first call; every later call returns the same instance.
     */
    public static VersionUtils getInstence() {
        if (mVersionUtils == null) {
            mVersionUtils = new VersionUtils();
        }
        return mVersionUtils;
    }

    public void setVariableValue(boolean isDownLoad) {
        this.isDownloading = isDownLoad;
    }

    public boolean getVariableValue() {
        return isDownloading;
    }

    public String getVersionName(Context context) {
        return AppInfoUtils.getVersionName(context);
    }

    /**
     * Reaches only the most recent NewVersionUtils, because each updateNewVersion call replaces
     * it.
     */
    public void stopUpdate() {
        LogUtils.info("chen", "stopUpdate==" + (versionUtils == null ? 0 : versionUtils));
        if (versionUtils != null) {
            versionUtils.stopUpdate();
        }
    }

    /**
     * 检查并下载新版本
     *
     * @param context
     * @param isShow  是否显示下载提示信息
     */
    public void updateNewVersion(final Context context, boolean isShow) {
        versionUtils = new NewVersionUtils(context, ConstantParam.APK_DOWNLOAD_PATH, isShow) {
            @Override
            public VersionModel getNewVersionInfo() {
                Class<VersionModel> c = VersionModel.class;
                String result = BasicDataManager.chechUpdate();
                // Parses the response with "code" and "result" as keys. A null return leads to the
                // network-error toast when isShow is set.
                return ModelParser.parseModelIfCode("code", "result", c,
                        result, true);
            }

            @Override
            public void uploadFinish(int finishType) {
                // Failure needs no flag change here, because the handler clears the flag before
                // calling this.
                switch (finishType) {
                    case APP_DOWNLOAD_COMPLETE://下载完成
                        isDownloading = false;
                        break;
                    case APP_DOWNLOAD_FAILED:
                        MessageHelper.getInstance().showToast(context, R.string.version_download_failed);
                        break;
                }
            }
        };
        // A finished download then opens the installer directly instead of posting a
        // tap-to-install notification.
        versionUtils.installDirect(true);
        versionUtils.getNewVersion();
    }
}
