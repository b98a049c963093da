/*
 * Checks a server for a newer app version and downloads the APK under a progress notification.
 * getNewVersion runs the subclass's getNewVersionInfo on a worker thread and posts the result to
 * the handler. The handler compares version_num with the installed version code and, if it is
 * newer, adds a confirmation overlay. Confirming posts the notification and starts getNewApk on
 * another thread. That thread writes the file to savePath and reports progress, completion or
 * failure back to the handler, which updates the notification, installs, or calls uploadFinish.
 * The VersionUtils downloading flag keeps a second confirm from starting another download.
 */
package merry.koreashopbuyer.utils.version;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.MessageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.VersionModel;

/**
 * 通知栏下载新版本客户端
 */
public abstract class NewVersionUtils {
    public static final String tag = NewVersionUtils.class.getName();

    private Context context;

    /**
     * One ID serves every notification here, so each progress, finish or cancel call replaces or
     * removes the same entry.
     */
    public static final int NOTIFY_ID = 10000;

    private NotificationManager manager;
    private int processBarID;
    private int processTextID;
    private String savePath;
    private Notification notification;

    /**
     * Read-loop switch. It is set true when a download starts and cleared by stopUpdate, which
     * makes getNewApk stop reading and skip the completion message.
     */
    private boolean flag = false;
    private boolean isShow;// 是否显示下载提示信息
    private boolean installDirect = false;//下载完成后是否自动安装，false为否，true为是
    /**
     * What codes for handler messages. Subclasses also receive APP_DOWNLOAD_COMPLETE and
     * APP_DOWNLOAD_FAILED as uploadFinish's argument.
     */
    public static final int GET_NEW_VERSION = 2000;
    public static final int APP_DOWNLOAD_COMPLETE = 2001;
    public static final int APP_DOWNLOAD_ING = 2002;
    public static final int APP_DOWNLOAD_FAILED = 2003;

    /**
     * Set by the handler when version info arrives and read later by the download thread for its
     * URL, so a download only starts after a successful check.
     */
    private VersionModel versionModel;


    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object.
     * Instances must therefore be created on a thread with a Looper, normally the main thread, and
     * every case below runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_NEW_VERSION:// 获取新版本信息之后判断是否需要升级

                    // Dismisses the wait dialog shown by getNewVersion, whether or not the check
                    // succeeded.
                    MessageHelper.getInstance().dismissDialog();
                    // A null result from getNewVersionInfo only produces the network-error toast,
                    // and only when isShow is set.
                    if (msg.obj == null) {
                        if (isShow) {
                            int errorID = SystemUtils.getResourceId(context, "net_error", "string");
                            MessageHelper.getInstance().showToast(context, errorID);
                        }
                    } else {
                        versionModel = (VersionModel) msg.obj;
                        String code = versionModel.getVersion_num();
                        Log.i(tag, "get new vertion.version code is===" + code);
                        if (TextUtils.isEmpty(code)) {
                            if (isShow) {
                                int versionNullID = SystemUtils.getResourceId(context, "version_null", "string");
                                MessageHelper.getInstance().showToast(context, versionNullID);
                            }
                        } else {
                            int oldCode = SystemUtils.getVersionCode(context);
                            int newCode = Integer.valueOf(versionModel.getVersion_num());
                            // For example, with installed code 12, a server value of "13" shows
                            // the overlay. A value of "12" or lower only toasts that this is the
                            // latest version, and only when isShow is set.
                            if (newCode > oldCode) {
                                getVersionUpdateDialog(versionModel);
                            } else {
                                if (isShow) {
                                    int newVersionID = SystemUtils.getResourceId(context, "new_last_version", "string");
                                    MessageHelper.getInstance().showToast(context, newVersionID);
                                }
                            }
                        }
                    }
                    break;
                case APP_DOWNLOAD_COMPLETE:
                    // uploadFinish runs before the install or notification, so the subclass sees
                    // completion first.
                    uploadFinish(APP_DOWNLOAD_COMPLETE);
                    if (installDirect) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.parse("file://" + savePath);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        context.startActivity(intent);
                    } else {
                        int downFinishID = SystemUtils.getResourceId(context, "down_finish", "string");
                        int clickID = SystemUtils.getResourceId(context, "click_install", "string");
                        // Moves the custom progress view to 100% before the notification is
                        // replaced.
                        RemoteViews contentView = notification.contentView;
                        String downFinish = context.getString(downFinishID);
                        contentView.setTextViewText(processTextID, downFinish);
                        contentView.setProgressBar(processBarID, 100, 100, false);
                        // 3.点击安装
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        notification.defaults = Notification.DEFAULT_SOUND| Notification.DEFAULT_VIBRATE;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.parse("file://" + savePath);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        PendingIntent pendingIntent = PendingIntent.getActivity(
                                context.getApplicationContext(), 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
                        builder.setContentTitle(context.getString(downFinishID));
                        builder.setContentText(context.getString(clickID));
                        builder.setSmallIcon(R.drawable.logo);
                        builder.setContentIntent(pendingIntent);
                        // The ongoing progress notification is swapped for this builder one under
                        // the same NOTIFY_ID.
                        notification = builder.getNotification();
                        manager.notify(NOTIFY_ID, notification); //发出通知
                    }
                    break;
                case APP_DOWNLOAD_ING:
                    // msg.obj is the whole percentage from getNewApk. showNotification creates the
                    // notification before the download thread starts, so it is set by the time
                    // this runs.
                    RemoteViews contentViewing = notification.contentView;
                    contentViewing.setTextViewText(processTextID, getProgressString((Integer) msg.obj));
                    contentViewing.setProgressBar(processBarID, 100, (Integer) msg.obj, false);
                    manager.notify(NOTIFY_ID, notification); //发出通知
                    break;
                case APP_DOWNLOAD_FAILED:
                    // Clears the shared downloading flag so a later confirm can start a new
                    // download, then removes the progress notification.
                    VersionUtils.getInstence().setVariableValue(false);
                    uploadFinish(APP_DOWNLOAD_FAILED);
                    manager.cancel(NOTIFY_ID);
                    break;
            }
        }
    };

    /**
     * Leaves context, manager, savePath and the view ids unset.
     */
    protected NewVersionUtils() {
    }

    /**
     * @param context
     * @param savePath  下载文件路径
     * @param isShow    是否显示下载提示信息
     */
    public NewVersionUtils(Context context, String savePath, boolean isShow) {
        // The notification view ids are resolved by name once here and reused by every progress
        // update.
        this.context = context;
        this.isShow = isShow;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        processTextID = SystemUtils.getResourceId(context, "tv_progress", "id");
        processBarID = SystemUtils.getResourceId(context, "pb_version_count", "id");
        this.savePath = savePath;
    }

    // 显示更新提示框
    private void getVersionUpdateDialog(final VersionModel model) {
        // Layout and view ids are looked up by name at run time rather than through R.
        int viewID = SystemUtils.getResourceId(context, "dialog_version_update", "layout");
        int cancelID = SystemUtils.getResourceId(context, "tv_update_cancel", "id");
        int contentID = SystemUtils.getResourceId(context, "tv_update_content", "id");
        int sureID = SystemUtils.getResourceId(context, "tv_update_sure", "id");
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final View view = View.inflate(context, viewID, null);
        TextView cancelTextView = (TextView) view.findViewById(cancelID);
        TextView sureTextView = (TextView) view.findViewById(sureID);
        TextView contentTextView = (TextView) view.findViewById(contentID);
        contentTextView.setText(model.getUpdate_content());
        // The overlay is added to the WindowManager instead of a Dialog, so each button has to
        // call removeView itself.
        cancelTextView.setOnClickListener(new View.OnClickListener() {

            // When is_must_update is "1", context is cast to Activity and finished. On a forced
            // update, the constructor's context therefore has to be an Activity.
            @Override
            public void onClick(View arg0) {
                // 移除添加的view
                windowManager.removeView(view);
                // 如果是强制升级,关闭当前界面
                if ("1".equals(model.getIs_must_update())) {
                    ((Activity) context).finish();
                }
            }
        });
        sureTextView.setOnClickListener(new View.OnClickListener() {

            // The shared flag is set before showNotification, so a second confirm does not start a
            // parallel download. The current screen is still closed on a forced update.
            @Override
            public void onClick(View arg0) {
                // 移除添加的view
                windowManager.removeView(view);
                // 显示通知栏
                if (!VersionUtils.getInstence().getVariableValue()) {
                    VersionUtils.getInstence().setVariableValue(true);
                    showNotification();
                }
                // 如果是强制升级,关闭当前界面
                if ("1".equals(model.getIs_must_update())) {
                    ((Activity) context).finish();
                }
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        // For example, a 1080x1920 screen at density 3 gives an overlay 1080 − 120 = 960px wide
        // and 960px tall, with the content behind it dimmed by half.
        params.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 40);
        params.height = ScreenUtils.getScreenHeight(context) / 2;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        //设置背景的暗度
        params.dimAmount = 0.5f;
        windowManager.addView(view, params);
    }

    protected void showNotification() {
        int downID = SystemUtils.getResourceId(context, "downloading", "string");
        int removeViewID = SystemUtils.getResourceId(context, "dialog_version_notify", "layout");
        int imageID = SystemUtils.getResourceId(context, "img_app_icon", "id");
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        applicationInfo.icon = R.drawable.logo;
        // 1.创建一个通知(图标、概要、时间)
        notification = new Notification(applicationInfo.icon, context.getString(downID), System.currentTimeMillis());
        // Ongoing and not clearable, so the user cannot swipe it away while the download runs.
        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

        // 指定自定义显示的视图
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), removeViewID);
        // Starts at 0%; later percentages arrive through APP_DOWNLOAD_ING.
        remoteViews.setTextViewText(processTextID, getProgressString(0));
        remoteViews.setProgressBar(processBarID, 100, 0, false);
        remoteViews.setImageViewResource(imageID, applicationInfo.icon);
        // 使用PendingIntent将Intent封装
        Intent intent = new Intent("xxx");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.contentView = remoteViews;
        notification.contentIntent = pendingIntent;
        manager.notify(NOTIFY_ID, notification);
        // The notification is posted before the download begins, so progress messages always find
        // it.
        downLoadApk();
    }

    private void downLoadApk() {
        // With no download URL, the notification is removed and no thread starts.
        if (TextUtils.isEmpty(versionModel.getItunes_url())) {
            manager.cancel(NOTIFY_ID);
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    getNewApk();
                }
            }).start();
        }
    }

    private void getNewApk() {
        try {
            flag = true;
            URL url = new URL(versionModel.getItunes_url());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Six-second read timeout. A longer stall throws and ends in APP_DOWNLOAD_FAILED.
            conn.setReadTimeout(6 * 1000);
            conn.setRequestMethod("GET");
            Log.i(tag, "启动下载111----------");
            // 1.获取文件总大小
            int filecount = conn.getContentLength();
            // getContentLength returns -1 when the server sends no length. The loop below then
            // writes the data without reporting progress.
            Log.i(tag, "启动下载----------file：" + filecount);
            InputStream is = conn.getInputStream();
            // 2.保存文件
            File file = new File(savePath);
            // 配置下载路径和文件名
            FileOutputStream fos = new FileOutputStream(file);

            // 3.读取数据
            byte[] buf = new byte[1024];
            int len;
            long down = 0;
            int pass = 0;
            // read runs before flag is checked, so after stopUpdate one more chunk may be read but
            // is not written.
            while ((len = is.read(buf)) != -1 && flag) {
                // 文件总大小未知时不计算进度
                if (filecount <= 0) {
                    down += len;
                    fos.write(buf, 0, len);
                    continue;
                }
                // 计算进度
                pass = (int) (down * 100 / filecount);
                down += len;
                int now = (int) (down * 100 / filecount);
                Log.i(tag, "下载进度==" + now);
                if (now % 2 == 0 && pass != now) {
                    Message msg = handler.obtainMessage();
                    msg.what = APP_DOWNLOAD_ING;
                    msg.obj = now;
                    handler.sendMessage(msg);
                }
                fos.write(buf, 0, len);
            }
            // Completion needs the loop not to have been stopped and, when the size is known,
            // every byte to have been received. A short body or stopUpdate sends nothing.
            if (flag && (filecount <= 0 || down == filecount)) {
                handler.sendEmptyMessage(APP_DOWNLOAD_COMPLETE);
            }

            // 关流
            is.close();
            fos.close();
            conn.disconnect();
        } catch (Exception e) {
            Log.i(tag, "下载文件异常===" + e.getMessage() + "==" + e.getClass());
            handler.sendEmptyMessage(APP_DOWNLOAD_FAILED);
            e.printStackTrace();
        }
    }

    private String getProgressString(int progress) {
        int downCountID = SystemUtils.getResourceId(context, "version_down_count", "string");
        // The resource string is used as a format pattern with the percentage as its argument, and
        // then "%" is appended.
        String now = String.format(context.getString(downCountID), progress);
        return now + "%";
    }

    /**
     * 得到最新版本信息
     */
    public void getNewVersion() {
        // The wait dialog shown here is dismissed in the GET_NEW_VERSION case.
        if (isShow) {
            int tipID = SystemUtils.getResourceId(context, "check_version_update", "string");
            MessageHelper.getInstance().showDialog(context, tipID);
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = GET_NEW_VERSION;
                // getNewVersionInfo runs on this worker thread, so subclass implementations may
                // block on the network.
                msg.obj = getNewVersionInfo();
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * true makes completion open the installer at once; false leaves a tap-to-install notification
     * instead.
     */
    public void installDirect(boolean installDirect) {
        this.installDirect = installDirect;
    }

    /**
     * Removes every notification of the app, not only NOTIFY_ID, and ends the read loop on its
     * next pass without a completion message.
     */
    public void stopUpdate() {
        manager.cancelAll();
        flag = false;
    }

    /**
     * 获取最新版本信息
     *
     * @return VersionModel
     */

    public abstract VersionModel getNewVersionInfo();

    /**
     * 下载结束
     *
     * @param finishType 结束是完成还是失败类型
     */
    public abstract void uploadFinish(int finishType);
}
