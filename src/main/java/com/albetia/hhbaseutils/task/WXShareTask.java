/*
 * Builds a WeChat SDK message from an HHShareModel and hands it to IWXAPI.sendReq, then reports
 * the outcome to an optional Handler. The message is either a web page with a thumbnail or an
 * image, chosen in run from getWxShareType. Both branches take the thumbnail from the image URL
 * when one is set, otherwise from the model's bitmap, and scale it to 100×100. Any exception
 * inside a branch is caught and reported as a failure carrying its message.
 */
package com.albetia.hhbaseutils.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.albetia.hhbaseutils.StreamUtils;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.ShareablePageActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.net.URL;

/**
 * Reports to the handler with what 2000 (ShareablePageActivity.SHARE_RESULT_SUCCESS) for success or
 * 2001 (SHARE_RESULT_FAILED) for failure, and arg1 1 for timeline or 0 for a friend chat. Does
 * network I/O, so it must run off the main thread.
 */
public final class WXShareTask implements Runnable {

    private static final String TAG = WXShareTask.class.getSimpleName();
    private IWXAPI wxApi;// 微信SDK的
    private Handler handler;
    private HHShareModel shareModel;
    private boolean timeline;// 分享位置,false为分享到朋友,true为朋友圈

    public WXShareTask(HHShareModel shareModel, boolean timeline, IWXAPI wxApi, Handler handler) {
        this.shareModel = shareModel;
        this.timeline = timeline;
        this.wxApi = wxApi;
        this.handler = handler;
    }

    @Override
    public void run() {
        // 0:网页分享 1:图片分享
        switch (shareModel.getWxShareType()) {
        // Type values other than 0 and 1 do nothing and send no result to the handler.
        case 0:
            shareWebpage();
            break;
        case 1:
            shareImage();
            break;
        }
    }

    /**
     * 图片分享到微信
     */
    private void shareImage() {
        try {
            Bitmap thumpBmp;
            // A null or empty URL selects the bitmap already held by the model.
            if (TextUtils.isEmpty(shareModel.getImageUrl())) {
                thumpBmp = shareModel.getThumpBitmap();
                if (thumpBmp == null) {
                    // Returns without calling sendResult, so the handler receives neither success
                    // nor failure.
                    return;
                }

                // Example: a 300×200 bitmap becomes a filtered 100×100 copy. The source is
                // recycled, so the copy is stored back into the model to replace it.
                if (thumpBmp.getWidth() != 100 || thumpBmp.getHeight() != 100) {
                    Bitmap objBmp = Bitmap.createScaledBitmap(thumpBmp, 100, 100, true);
                    thumpBmp.recycle();
                    thumpBmp = objBmp;
                }
                shareModel.setThumpBitmap(thumpBmp);
            } else {
                // Blocking network download on the thread running this task. decodeStream yields
                // null when the stream cannot be decoded.
                thumpBmp = BitmapFactory.decodeStream((new URL(shareModel.getImageUrl()).openStream()));
                if (thumpBmp == null) {// 如果没有下载到网络中取到的图片，使用默认的图片
                    thumpBmp = shareModel.getThumpBitmap();
                }
                if (thumpBmp.getWidth() != 100 || thumpBmp.getHeight() != 100) {
                    Bitmap objBmp = Bitmap.createScaledBitmap(thumpBmp, 100, 100, true);
                    thumpBmp.recycle();
                    thumpBmp = objBmp;
                }
                shareModel.setThumpBitmap(thumpBmp);
            }

            // The same 100×100 bitmap is used both as the shared image and, converted to bytes, as
            // the thumbnail.
            WXImageObject imageObject = new WXImageObject(shareModel.getThumpBitmap());

            WXMediaMessage mediaMsg = new WXMediaMessage();
            mediaMsg.mediaObject = imageObject;

            mediaMsg.thumbData = StreamUtils.bitmapToBytes(shareModel.getThumpBitmap(), true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = mediaMsg;
            req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);// 发送消息

            // Sent as soon as sendReq returns; its return value does not affect the code sent to
            // the handler.
            sendResult(ShareablePageActivity.SHARE_RESULT_SUCCESS, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "shareToWX分享错误" + e.getMessage());
            sendResult(ShareablePageActivity.SHARE_RESULT_FAILED, e.getMessage());
        }
    }

    /**
     * 网页分享到微信
     */
    private void shareWebpage() {
        try {
            WXWebpageObject webObj = new WXWebpageObject();
            webObj.webpageUrl = shareModel.getLinkUrl();
            WXMediaMessage mediaMsg = new WXMediaMessage(webObj);
            mediaMsg.title = shareModel.getTitle();
            mediaMsg.description = shareModel.getDescription();

            Bitmap thumpBmp;
            if (TextUtils.isEmpty(shareModel.getImageUrl())) {
                thumpBmp = shareModel.getThumpBitmap();
                if (thumpBmp == null) {
                    return;
                }

                if (thumpBmp.getWidth() != 100 || thumpBmp.getHeight() != 100) {
                    Bitmap objBmp = Bitmap.createScaledBitmap(thumpBmp, 100, 100, true);
                    thumpBmp.recycle();
                    thumpBmp = objBmp;
                }
                shareModel.setThumpBitmap(thumpBmp);

                mediaMsg.setThumbImage(shareModel.getThumpBitmap());
            } else {
                thumpBmp = BitmapFactory.decodeStream(new URL(shareModel.getImageUrl()).openStream());
                if (thumpBmp == null) {// 如果没有下载到网络中取到的图片，使用默认的图片
                    thumpBmp = shareModel.getThumpBitmap();
                }
                if (thumpBmp.getWidth() != 100 || thumpBmp.getHeight() != 100) {
                    Bitmap objBmp = Bitmap.createScaledBitmap(thumpBmp, 100, 100, true);
                    // Unlike the image branch, the model's own fallback bitmap is not recycled
                    // here, and the scaled copy is not stored back in the model.
                    if (thumpBmp != shareModel.getThumpBitmap()) {
                        thumpBmp.recycle();
                    }
                    thumpBmp = objBmp;
                }
                mediaMsg.setThumbImage(thumpBmp);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = mediaMsg;
            req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            wxApi.sendReq(req);// 发送消息

            sendResult(ShareablePageActivity.SHARE_RESULT_SUCCESS, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "shareToWX分享错误" + e.getMessage());
            sendResult(ShareablePageActivity.SHARE_RESULT_FAILED, e.getMessage());
        }
    }

    /***
     * 构造并发送给Handler的消息
     * 
     * @param type
     *            2000为分享成功，2001为分享失败
     * @param content
     *            错误信息，为空时不设置
     */
    private void sendResult(int type, String content) {
        // Without a handler the result is simply dropped.
        if (handler == null) {
            return;
        }

        Message msg = handler.obtainMessage();
        msg.what = type;
        msg.arg1 = timeline ? 1 : 0;// 1:朋友圈 0:朋友
        // obj stays null for a success and for an exception whose message is empty or null.
        if (!TextUtils.isEmpty(content)) {
            msg.obj = content;
        }
        handler.sendMessage(msg);
    }

    private String buildTransaction(final String type) {
        // The result is the type followed by the current millisecond count, e.g. "img" with 12345
        // gives "img12345". Two requests of the same type in the same millisecond get the same
        // value.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
