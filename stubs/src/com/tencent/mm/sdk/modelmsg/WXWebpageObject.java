// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.*, not served by any registry here):
// a web page to share. Only the field the app uses.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
