/*
 * Shows a dialog saying the HX app is not installed. Confirming opens the download page in a
 * browser if one can handle it, and otherwise shows a toast; cancelling only closes the dialog.
 */
package com.zenvirix.ddm.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.SystemUtils;

import merry.koreashopbuyer.R;

/**
 * 打开华信（外部应用）页面失败时的处理：提示未安装，确认后去下载页。
 */
public class AppLauncher {

    /** 华信下载页，与 LiveHelpActivity 的下载链接相同。 */
    private static final String HX_DOWNLOAD_URL = "http://download.ethnicchinese.com/down/huaxin.html";

    /**
     * 提示未安装华信；点确定用浏览器打开下载页，没有可用浏览器时给出提示。
     */
    public static void showInstallPrompt(final Context context) {
        // The context must be able to host a dialog window, which in practice means an Activity.
        new AlertDialog.Builder(context)
                .setMessage(R.string.not_installed_hx)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(HX_DOWNLOAD_URL));
                        // Checking first avoids the exception startActivity throws when no app can
                        // handle the intent.
                        if (SystemUtils.isIntentAvailable(context, intent)) {
                            context.startActivity(intent);
                        } else {
                            MessageHelper.getInstance().showToast(context, R.string.no_useable_browse);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
