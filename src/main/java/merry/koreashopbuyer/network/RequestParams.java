/*
 * Holds the app-wide locale for requests as an eagerly created singleton. setLocale swaps the
 * locale, and the two getters give the Accept-Language tag and the bare language code.
 */
package merry.koreashopbuyer.network;

import java.util.Locale;

/**
 * 公共请求参数：当前语言环境，用于 Accept-Language 请求头和翻译接口的目标语言。
 * 应用在系统语言变化时通过 setLocale 更新。
 */
public class RequestParams {

    private static final RequestParams INSTANCE = new RequestParams();

    private Locale locale = Locale.getDefault();

    public static RequestParams getInstance() {
        return INSTANCE;
    }

    public void setLocale(Locale locale) {
        // Null is ignored, so locale is never null and both getters cannot throw; new Locale("zh",
        // "TW") gives "zh-TW" and "zh".
        if (locale != null) {
            this.locale = locale;
        }
    }

    /** Accept-Language 值，BCP 47 语言标签，如 "zh-CN"、"ko-KR"。 */
    public String getAcceptLanguage() {
        return locale.toLanguageTag();
    }

    /** 语言代码，如 "zh"、"ko"、"en"。 */
    public String getLocaleLanguage() {
        return locale.getLanguage();
    }
}
