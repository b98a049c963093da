/*
 * A lazily created singleton that holds no state besides its own instance and forwards every call
 * to MessageHelper. Several names are aliases: show(String) and showTip both end in a toast, and
 * dismiss and dismissProgressDialog both end in dismissDialog. Callers can therefore use any of
 * the matching names with the same effect.
 */
package com.zenvirix.hhsoftsdkkit.util;

import android.content.Context;

import com.albetia.hhbaseutils.MessageHelper;

/**
 * 提示工具（Toast 与加载对话框），单例；显示由 MessageHelper 完成。
 */
public class PermissionTipHelper {

    private static PermissionTipHelper instance;

    private PermissionTipHelper() {
    }

    /**
     * synchronized stops two threads from each creating an instance on first use.
     */
    public static synchronized PermissionTipHelper getInstance() {
        if (instance == null) {
            instance = new PermissionTipHelper();
        }
        return instance;
    }

    /** 显示 Toast。 */
    public void showToast(Context context, String content) {
        MessageHelper.getInstance().showToast(context, content);
    }

    /** 显示 Toast。 */
    public void showToast(Context context, int resId) {
        MessageHelper.getInstance().showToast(context, resId);
    }

    /** 显示提示文字（Toast）。 */
    public void show(Context context, String content) {
        showToast(context, content);
    }

    /** 显示加载对话框。 */
    public void show(Context context, int resId, boolean cancelable) {
        showDialog(context, resId, cancelable);
    }

    /** 显示提示（Toast），如权限被拒绝的说明。 */
    public void showTip(Context context, int resId) {
        showToast(context, resId);
    }

    /** 显示加载对话框。 */
    public void showDialog(Context context, int resId, boolean cancelable) {
        MessageHelper.getInstance().showDialog(context, resId, cancelable);
    }

    /** 显示加载对话框（可取消）。 */
    public void showProgressDialog(Context context, int resId) {
        MessageHelper.getInstance().showDialog(context, resId);
    }

    /** 关闭加载对话框。 */
    public void dismiss() {
        dismissDialog();
    }

    /** 关闭加载对话框。 */
    public void dismissProgressDialog() {
        dismissDialog();
    }

    /** 关闭加载对话框。 */
    public void dismissDialog() {
        MessageHelper.getInstance().dismissDialog();
    }
}
