/*
 * Builds a Weibo multi-message from an HHShareModel and passes it to WbShareHandler.shareMessage.
 * The message holds a web-page object and an image object. The thumbnail comes from the model's
 * bitmap when present, otherwise it is downloaded from the image URL, and either way it is scaled
 * to 100×100 without filtering. Exceptions are printed, and no result reaches the caller.
 */
package com.albetia.hhbaseutils.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.albetia.hhbaseutils.model.HHShareModel;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import java.lang.ref.WeakReference;
import java.net.URL;

public final class WeiboShareTask implements Runnable {

    private WbShareHandler shareHandler;// 新浪SDK的
    private WeakReference<Activity> activityRef;
    private HHShareModel shareModel;

    public WeiboShareTask(HHShareModel model, WbShareHandler shareHandler, Activity baseActivity) {
        this.shareModel = model;
        this.shareHandler = shareHandler;
        this.activityRef = new WeakReference<Activity>(baseActivity);

        // Applied once at construction. The value is ARGB, with alpha 0xFF meaning fully opaque.
        this.shareHandler.setProgressColor(0xFF33B5E5);
    }

    @Override
    public void run() {
        // 0:网页分享
        if (shareModel.getSinaShareType() == 0) {
            // Only share type 0 is handled; any other value makes run do nothing.
            shareToWeibo();
        }
    }

    /**
     * 网页分享到Sina
     */
    private void shareToWeibo() {
        try {
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息

            ImageObject imageObject = new ImageObject();// 初始化ImageObject对象

            WebpageObject mediaObject = new WebpageObject();
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = shareModel.getTitle();
            mediaObject.description = shareModel.getDescription();
            mediaObject.actionUrl = shareModel.getLinkUrl();// 设置网页的链接
            // The title also serves as the default text of the page object.
            mediaObject.defaultText = shareModel.getTitle();

            if (shareModel.getThumpBitmap() != null) {
                Bitmap bitmap = shareModel.getThumpBitmap();
                if (bitmap.getWidth() != 100 || bitmap.getHeight() != 100) {
                    // Filtering is off, so the scaling picks nearest pixels rather than blending
                    // them.
                    Bitmap objBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
                    bitmap.recycle();
                    bitmap = objBitmap;
                }
                // Stored back into the model so it replaces the source bitmap recycled just above.
                shareModel.setThumpBitmap(bitmap);
                mediaObject.setThumbImage(bitmap);
                // The same 100×100 bitmap serves as both the page thumbnail and the shared image.
                imageObject.setImageObject(bitmap);
            } else {
                // Reached only when the model has no bitmap. This is a blocking download on the
                // thread running this task.
                Bitmap bitmap = BitmapFactory.decodeStream(new URL(shareModel.getImageUrl()).openStream());
                if (bitmap.getWidth() != 100 || bitmap.getHeight() != 100) {
                    Bitmap objBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
                    bitmap.recycle();
                    bitmap = objBitmap;
                }
                mediaObject.setThumbImage(bitmap);
                imageObject.setImageObject(bitmap);
            }
            weiboMessage.mediaObject = mediaObject;
            weiboMessage.imageObject = imageObject;

            shareHandler.shareMessage(weiboMessage, true);
        } catch (Exception e) {
            // The failure is only printed, and shareMessage is not called.
            e.printStackTrace();
        }
    }
}
