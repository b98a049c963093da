/*
 * Holds one static colour that TitleBar reads when it is built. White is used if the text does not
 * parse.
 */
package com.zenvirix.hhsoftsdkkit.loading;

/**
 * 标题栏（TitleBar）全局配置，在 Application 中设置。
 */
public class LoadBarConfig {

    public static class Defaults {
        /** 标题栏背景色，Color.parseColor 可解析的字符串。 */
        public static String loadBarBackgroundColor = "#FFFFFF";
    }
}
