// Stand-in for the Weibo share SDK (com.sina.weibo.sdk.*, not served by any registry here):
// only generateGUID, the id the app gives each shared web page.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {

    private Utility() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
