/*
 * Starts an update check from an Activity. checkVersion builds an AppUpdater, passing the context
 * to the checker and navigator objects and the showTip flag to the checker, then calls checkUpdate
 * once. refresh only forwards to checkVersion, so a launch-time check and a manual check differ
 * only in showTip.
 */
package com.zenvirix.ddm.util;

import android.app.Activity;
import android.content.Context;

import com.zenvirix.appupdate.AppUpdater;
import com.zenvirix.module.update.UpdateChecker;
import com.zenvirix.module.update.UpdateConfig;
import com.zenvirix.module.update.UpdateNavigator;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新检查入口：AppUpdater + UpdateChecker（请求、比较版本）+ UpdateNavigator（打开 UpdateActivity）。
 */
public class AppUtils {

    /**
     * The update check endpoint name is not in the source; "getsoftversion" (with version_id 5) is
     * the legacy update check of BasicDataManager.chechUpdate, and the fields UpdateChecker parses
     * (version_num, is_must_update, download_page ...) are that service's. Host: the user (mapi)
     * host of UserApi.
     */
    private static final String UPDATE_BASE_URL = "https://user-api.example/";
    private static final String UPDATE_ACTION = "getsoftversion";

    /**
     * 启动时检查更新；showTip 为 false 时不显示检查中的对话框，也不提示"已是最新版本"。
     */
    public static void refresh(Context context, boolean showTip) {
        checkVersion(context, showTip);
    }

    /**
     * 检查更新；有新版本时打开更新页面。showTip 为 true（手动检查）时显示进度和"已是最新版本"。
     */
    public static void checkVersion(Context context, boolean showTip) {
        // The builder needs an Activity, so any other Context, such as an application context,
        // returns here without a check and without any message to the user.
        if (!(context instanceof Activity)) {
            return;
        }
        // The map is rebuilt on every call, so no parameters carry over from one check to the
        // next.
        Map<String, String> params = new HashMap<>();
        params.put("version_id", "5");
        // The update host and the action name reach the builder through its app id and app key
        // slots, and the header map is always empty.
        AppUpdater updater = new AppUpdater.Builder()
                .setActivity((Activity) context)
                .setListener(new UpdateConfig())
                .setRepository(new UpdateChecker(context, showTip))
                .setHandler(new UpdateNavigator(context))
                .setAppId(UPDATE_BASE_URL)
                .setAppKey(UPDATE_ACTION)
                .setPlatform("android")
                .setParams(params)
                .setHeaders(new HashMap<String, String>())
                .build();
        updater.checkUpdate();
    }
}
