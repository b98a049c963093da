/*
 * Sets up process-wide state when the application starts. It keeps the application context in a
 * static field and builds an application-info object whose values come from two abstract methods
 * that a subclass supplies. During creation, the subclass's load-state page settings are merged
 * into the shared LoadViewInfoMap table, where other screens can look them up by state. A helper
 * also tells whether a given pid belongs to the process named after the package.
 */
package com.albetia.hhbaseutils.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.albetia.hhbaseutils.constants.LoadViewInfoMap;
import com.albetia.hhbaseutils.model.HHApplicationInfo;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;

import java.util.List;
import java.util.Map;

public abstract class BaseApplication extends Application {
    //应用最外层context
    private static Context appContext;
    //应用信息实体类
    private HHApplicationInfo appInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // Static so that getAppContext works without an instance; it stays null until onCreate has
        // run.
        appContext = getApplicationContext();
        appInfo = new HHApplicationInfo() {
            @Override
            public int getMainColor() {
                // Calls the subclass on each call, so the colour is never cached here.
                return provideMainColor();
            }

            @Override
            public void setAppLoadViewInfo() {
                Map<HHLoadState, HHLoadViewInfo> hhLoadViewInfoMap = provideLoadViewInfo();
                //防止手残写空指针，做一个判断，如果有初始化信息再把它添加进map
                if (hhLoadViewInfoMap != null && !hhLoadViewInfoMap.isEmpty()) {
                    // Entries with the same state key replace whatever the shared table already
                    // held for that state.
                    LoadViewInfoMap.loadViewInfos.putAll(hhLoadViewInfoMap);
                }
            }
        };
        appInfo.setAppLoadViewInfo();
    }

    /**
     * 获取应用信息实体类，保存着应用初始化信息
     *
     * @return 应用信息实体类
     */
    public HHApplicationInfo getAppInfo() {
        return appInfo;
    }

    /**
     * 给外部获取应用context的方法
     *
     * @return 应用最外层上下文
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Whether the process with this pid is the app's main process, whose name is the package name
     * (and not, say, the push service's own process).
     */
    protected boolean isMainProcess(ActivityManager activityManager, int pid) {
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    // A pid found under another process name gives false, as does a null process
                    // list or a pid not in it.
                    return getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }

    /**
     * 提供应用主题色
     *
     * @return 应用主题色
     */
    protected abstract int provideMainColor();

    /**
     * 提供应用异常页面的信息
     *
     * @return 异常页信息实体类map
     */
    protected abstract Map<HHLoadState, HHLoadViewInfo> provideLoadViewInfo();
}
