/*
 * Public style defaults that callers edit directly: primary colour, title, subtitle and content
 * text settings, paddings and a top margin. Colours are hex strings and sizes are plain ints.
 */
package com.zenvirix.hhsoftsdkkit.model;

public class StyleConfig {
    public String primaryColor = "#008577";
    public int titleHeight = 48;
    public int titleTextSize = 18;
    public String titleColor = "#323232";
    public int leftPadding = 0;
    public int rightPadding = 0;

    public int subTitleTextSize = 14;
    public String subTitleColor = "#323232";

    public String contentColor = "#323232";
    public int maxLines = 1;
    public int contentTextSize = 12;
    public int paddingTop = 0;
    public int paddingBottom = 0;
    public int marginTop = 0;
}
