// Stand-in for the Weibo share SDK (com.sina.weibo.sdk.*, not served by any registry here):
// one share: a web page and an image. Only the fields the app fills.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public WebpageObject mediaObject;
    public ImageObject imageObject;
}
