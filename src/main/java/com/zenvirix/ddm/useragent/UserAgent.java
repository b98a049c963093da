/*
 * Builds once, when the class loads, the WebView default user agent followed by " DDM/" and the
 * app version name, using the context that KShopBuyerApplacation stores during its onCreate.
 */
package com.zenvirix.ddm.useragent;

import android.webkit.WebSettings;

import com.albetia.hhbaseutils.AppInfoUtils;
import com.zenvirix.ddm.base.KShopBuyerApplacation;

public class UserAgent {

    public final static String USER_AGENT = WebSettings.getDefaultUserAgent(KShopBuyerApplacation.getAppContext2())
            + " DDM/" + AppInfoUtils.getVersionName(KShopBuyerApplacation.getAppContext2());
}
