/*
 * Webpage media object: valid only with a non-empty webpageUrl, and it serializes that URL under
 * its own bundle key.
 */
package com.albetia.hxhk.model.msg;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * 网页类型的媒体对象
 */
public class HXWebpageObject implements HXMediaMessage.IMediaObject {

    public String webpageUrl;

    @Override
    public int type() {
        return TYPE_URL;
    }

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(webpageUrl);
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("_hxwebpageobject_webpageUrl", webpageUrl);
    }
}
