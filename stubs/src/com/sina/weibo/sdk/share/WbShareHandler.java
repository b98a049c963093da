// Stand-in for the Weibo share SDK (com.sina.weibo.sdk.*, not served by any registry here).
// There is no Weibo client to talk to, so a share is handed on to Android's own share sheet
// (ACTION_SEND) with the page's text and address; the user picks where it goes.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private final Activity activity;
    private int progressColor;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    /**
     * Opens the system share sheet with the page's text and address. Safe to call off the main
     * thread: the sheet is started on the activity's UI thread.
     */
    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        // onlyClient and message.imageObject are ignored here, unlike the Weibo SDK, which shares
        // the image too and, when onlyClient is true, shares only through the Weibo app.
        if (activity == null || message == null || message.mediaObject == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(message.mediaObject.defaultText)) {
            text.append(message.mediaObject.defaultText);
        }
        if (!TextUtils.isEmpty(message.mediaObject.actionUrl)) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(message.mediaObject.actionUrl);
        }
        final Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, message.mediaObject.title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(Intent.createChooser(send, null));
            }
        });
    }
}
