/*
 * Receives push callbacks from the GTIntentService base class and turns pass-through messages into
 * a local status-bar notification. A payload is decoded to text, parsed into a PushModel and
 * stored with the calling Context in fields. showNotification then reads those fields to build the
 * notification, buildClickIntent picks the screen a tap opens from the push type, and
 * applyRingerPolicy fits sound and vibration to the phone's ringer mode. The client id is saved to
 * preferences, and the remaining callbacks only log.
 */
package merry.koreashopbuyer.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.albetia.hhbaseutils.ModelParser;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UserNoticeListActivity;
import merry.koreashopbuyer.UsingHelpActivity;
import merry.koreashopbuyer.WJHGoodsDetailsActivity;
import merry.koreashopbuyer.WjhShopCollectActivity;
import merry.koreashopbuyer.activity.order.OrderListActivity;
import merry.koreashopbuyer.activity.order.OrderPackageListActivity;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.PushModel;

/**
 * 继承 GTIntentService 接收来自个推的消息, 所有消息在线程中回调, 如果注册了该服务, 则务必要在 AndroidManifest中声明,
 * 否则无法接受消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class GeTuiIntentService extends GTIntentService {

    /**
     * Context and parsed model of the latest pass-through message, set in onReceiveMessageData
     * before showNotification runs; showNotification and buildClickIntent take no arguments and
     * read only these fields.
     */
    private Context context;
    private PushModel pushModel;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d("GetuiSdkDemo", "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        msg.getAppid();
        msg.getTaskId();
        msg.getMessageId();
        // A null payload skips everything, so nothing is shown and pushModel keeps whatever value
        // it held before.
        byte[] payload = msg.getPayload();
        msg.getPkgName();
        msg.getClientId();
        this.context = context;
        Log.i("pushlog", "payload==" + payload);
        if (payload != null) {
            // The bytes are decoded with the platform default charset.
            String data = new String(payload);
            Log.i("pushlog", "data==" + data);
            try {
                // Any parse or notification failure, including a null custom content read in
                // buildClickIntent, lands in the catch below and is only printed, so a bad payload
                // is dropped; a null parse result also shows nothing.
                pushModel = ModelParser.parseJson(PushModel.class, data, false);
                if (pushModel != null) {
                    showNotification();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GetuiSdkDemo", "onReceiveClientId -> " + "clientid = " + clientid);
        // Saved under the key push_token, so each new client id overwrites the earlier one.
        UserPrefs.putValue(context, "push_token", clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d("GetuiSdkDemo", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d("GetuiSdkDemo", "onReceiveCommandResult -> " + cmdMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        Log.d("GetuiSdkDemo", "onNotificationMessageArrived -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        Log.d("GetuiSdkDemo", "onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    private void showNotification() {
        // Builds an auto-cancelling notification from the push title and content, with the app
        // logo as both icons and the current time, then attaches the tap intent and ringer
        // settings before posting it under the fixed id 1, which replaces any notification already
        // posted with that id.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        Notification notification = builder.setAutoCancel(true).setContentTitle(pushModel.getTitle()).setContentText(pushModel.getContent()).setSmallIcon(R.mipmap.logo)
                .setLargeIcon(
                        BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo)).setWhen(
                        System.currentTimeMillis()).getNotification(); // 需要注意build()是在API level
        // 16及之后增加的，在API11中可以使用getNotificatin()来代替
        notification.contentIntent = PendingIntent.getActivity(context, 0, buildClickIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 按照铃声模式设置声音和振动
        notification = applyRingerPolicy(context, notification);
        notificationManager.notify(1, notification); // 通过通知管理器来发起通知。如果id不同，则每click，在status哪里增加一个提示
    }

    /**
     * Maps custom_content.type to a target screen. Example: type "5" shares the case with 3 and
     * opens the goods details screen, with logid passed as the id extra. An empty type or a number
     * with no case here returns null.
     */
    private Intent buildClickIntent() {
        Intent it = null;
        String type = pushModel.getCustom_content().getType();
        if (!TextUtils.isEmpty(type)) {
            switch (NumberUtils.parseInt(type, 0)) {
                // Type 0 opens the help page, passing the push link as url and the push title as
                // title.
                case 0 :
                    it = new Intent(context, UsingHelpActivity.class);
                    it.putExtra("url", pushModel.getCustom_content().getLink_url());
                    it.putExtra("title", pushModel.getTitle());
                    break;
                // Types 1, 6 and 7 all open the notice list.
                case 1 :
                    it = new Intent(context, UserNoticeListActivity.class);
                    break;
                case 2 :
                    it = new Intent(context, WjhShopCollectActivity.class);
                    break;
                case 3 :
                case 5 :
                    it = new Intent(context, WJHGoodsDetailsActivity.class);
                    it.putExtra("id", pushModel.getCustom_content().getLogid());
                    break;
                case 4 :
                    it = new Intent(context, OrderPackageListActivity.class);
                    break;
                case 8 :
                    it = new Intent(context, OrderListActivity.class);
                    break;
                case 6 :
                case 7 :
                    it = new Intent(context, UserNoticeListActivity.class);
                    break;
                default :
                    break;
            }
        }
        return it;
    }

    /**
     * Edits the notification in place and returns the same object. Normal mode adds the default
     * vibration and sound, silent mode clears both, and vibrate mode adds the default vibration
     * and clears the sound. Any other mode leaves the notification unchanged.
     */
    private Notification applyRingerPolicy(Context context, Notification notification) {
        AudioManager audioManager = (AudioManager) context.getSystemService(AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_NORMAL :
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.defaults |= Notification.DEFAULT_SOUND;
                break;
            case AudioManager.RINGER_MODE_SILENT :
                notification.sound = null;
                notification.vibrate = null;
                break;
            case AudioManager.RINGER_MODE_VIBRATE :
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.sound = null;
                break;
        }
        return notification;
    }
}
