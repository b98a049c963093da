/*
 * Keeps a process-wide stack of live activities so that finishActivities can close a run of pages
 * beneath the current one. The stack stays accurate only if every addActivity is matched by a
 * removeActivity.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理打开的Activity（BaseActivity创建时加入，销毁时移除）
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activities = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        synchronized (AppManager.class) {
            if (instance == null) {
                instance = new AppManager();
            }
            return instance;
        }
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭当前页面下面的count个页面（当前页面由调用者自己关闭）
     *
     * @param count 要关闭的页面数量
     */
    public void finishActivities(int count) {
        // The top of the stack is the calling page; the ones below it are closed.
        int end = activities.size() - 1;
        // Example: with five entries and count 2, end is 4, so indices 3 and 2 close while the
        // caller at 4 and indices 0 and 1 stay; a count of 0 closes none.
        for (int i = end - 1; i >= 0 && i >= end - count; i--) {
            Activity activity = activities.get(i);
            // finish does not take the entry off the stack; it leaves only through removeActivity.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
