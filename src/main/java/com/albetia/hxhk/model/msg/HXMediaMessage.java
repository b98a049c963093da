/*
 * Holds the content of one share: optional title, description and JPEG thumbnail bytes, plus a
 * required media object. checkArgs validates only the media object. toBundle flattens everything
 * into flat Bundle keys and has the media object add its own keys.
 */
package com.albetia.hxhk.model.msg;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

/**
 * 分享到华信的消息：标题、描述、缩略图和一个媒体对象（如网页）
 */
public class HXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    /**
     * 设置缩略图，以JPEG压缩成字节
     */
    public final void setThumbImage(Bitmap bitmap) {
        // Recompresses at JPEG quality 85 and replaces any earlier thumbData; the bitmap must be
        // non-null.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }

    final boolean checkArgs() {
        // Title, description and thumbnail are optional, so only the media object decides
        // validity.
        return mediaObject != null && mediaObject.checkArgs();
    }

    final void toBundle(Bundle bundle) {
        // Empty title or description are left out of the bundle entirely rather than stored as "".
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("_hxobject_title", title);
        }
        if (!TextUtils.isEmpty(description)) {
            bundle.putString("_hxobject_description", description);
        }
        // Written even when null, so the key is always present after toBundle.
        bundle.putByteArray("_hxobject_thumbdata", thumbData);
        if (mediaObject != null) {
            // The type id is stored beside the object's own keys so a reader can tell which object
            // type the bundle holds.
            bundle.putInt("_hxobject_type", mediaObject.type());
            mediaObject.serialize(bundle);
        }
    }

    /**
     * 消息中的媒体对象
     */
    public interface IMediaObject {

        /**
         * Type id written under _hxobject_type for webpage objects.
         */
        int TYPE_URL = 5;

        int type();

        boolean checkArgs();

        void serialize(Bundle bundle);
    }
}
